/*
 * Banner view inflated from the alert_banner layout, with its title, subtext, icon and
 * voucher-title children bound by Butter Knife. Each of the three constructors runs the same
 * inflate-and-bind step, so the child views exist however the banner is created. The setters
 * return the banner so that calls can be chained.
 */
package com.app.tgtg.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;

public class AlertBanner extends ConstraintLayout {

    @BindView(R.id.tvBannerTitle)
    public TextView tvBannerTitle;
    @BindView(R.id.tvBannerSubtext)
    public TextView tvBannerSubtext;
    @BindView(R.id.ivBannerIcon)
    public ImageView ivBannerIcon;
    @BindView(R.id.ivStoreLogo2)
    public ImageView ivBannerIcon2;
    @BindView(R.id.voucherTitle)
    TextView voucherTitle;

    public AlertBanner(Context context) {
        super(context);
        initViews();
    }

    public AlertBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AlertBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.alert_banner, this);
        // Binding comes after inflate because the @BindView fields are found among the children
        // that were just added to this layout.
        ButterKnife.bind(this);
    }

    /**
     * True shows only the voucher title and hides both the title and the subtext, and false does
     * the reverse. GONE removes the hidden views from the layout instead of leaving blank space.
     */
    public AlertBanner setVoucherMode(boolean showVoucher) {
        voucherTitle.setVisibility(showVoucher ? View.VISIBLE : GONE);
        tvBannerTitle.setVisibility(showVoucher ? View.GONE : VISIBLE);
        tvBannerSubtext.setVisibility(showVoucher ? View.GONE : VISIBLE);
        return this;
    }

    public AlertBanner setSubtext(@NonNull String subtext) {
        tvBannerSubtext.setText(subtext);
        return this;
    }

    public AlertBanner setIcon(int iconRes) {
        ivBannerIcon.setImageResource(iconRes);
        return this;
    }

    public AlertBanner setVoucherTitle(int voucherTitleRes) {
        voucherTitle.setText(voucherTitleRes);
        return this;
    }

    public AlertBanner setTitle(int titleRes) {
        tvBannerTitle.setText(titleRes);
        return this;
    }

}
