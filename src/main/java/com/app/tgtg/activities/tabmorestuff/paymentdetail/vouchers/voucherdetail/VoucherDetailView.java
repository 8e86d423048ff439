/*
 * Renders the voucher detail screen as a ConstraintLayout that inflates its own layout and hands
 * clicks to the presenter. The content views start fully transparent and fade in one after another
 * once the presenter has filled them. The store list appears in a centered, focusable popup sized
 * to the screen, with one text row per filtered store.
 */
package com.app.tgtg.activities.tabmorestuff.paymentdetail.vouchers.voucherdetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.customview.MaxHeightView;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.model.remote.voucher.FilteredStore;
import com.app.tgtg.util.TimeUtil;
import com.app.tgtg.util.Util;

public class VoucherDetailView extends ConstraintLayout implements VoucherDetailContract.View {

    //region views

    ImageButton ivToolbarBack;
    TextView tvToolbarTitle;

    ImageView ivImage;
    TextView tvTitle;
    TextView tvStatusBanner;
    TextView tvMealCount;
    TextView tvMaxValue;
    TextView tvValidDate;

    TextView tvDescription;
    TextView tvViewAdditionalDetails;
    TextView tvTermsLink;

    Button btnUseVoucher;

    //endregion

    private VoucherDetailContract.Presenter presenter;

    /**
     * The context must be a VoucherDetailActivity, since it is cast for the back button; any other
     * context throws ClassCastException.
     */
    public VoucherDetailView(Context context) {
        super(context);
        setupViews((VoucherDetailActivity) context);
    }

    private void setupViews(VoucherDetailActivity activity) {
        inflate(activity, R.layout.voucher_detail_view, this);
        // Binding after inflate lets ButterKnife find the layout's views and fill the view fields.
        ButterKnife.bind(this);

        ivToolbarBack.setOnClickListener(new FilteredOnClickListener(vw -> activity.onBackPressed()));
        // Listeners read the presenter field only when clicked, so setPresenter only has to run
        // before the first click, not before this wiring.
        tvViewAdditionalDetails.setOnClickListener(new FilteredOnClickListener(v -> presenter.showFilteredStores()));
        tvTermsLink.setOnClickListener(new FilteredOnClickListener(vw -> presenter.onTermsClicked()));
        btnUseVoucher.setOnClickListener(new FilteredOnClickListener(vw -> presenter.onUseVoucherClicked()));

        // Hidden until animateContentIn fades them in, so fields are not seen before the presenter
        // fills them.
        ivImage.setAlpha(0);
        tvTitle.setAlpha(0);
        tvStatusBanner.setAlpha(0);
        tvDescription.setAlpha(0);
        tvMealCount.setAlpha(0);
        tvMaxValue.setAlpha(0);
        tvValidDate.setAlpha(0);
    }

    @Override
    public void animateContentIn() {
        View[] views = { ivImage, tvTitle, tvStatusBanner, tvDescription, tvMealCount, tvMaxValue, tvValidDate };
        // Each view fades in over 200 ms with a start delay of (i + 3) * 50 ms: the logo starts at
        // 150 ms and the seventh view, the valid date, at 450 ms, finishing at 650 ms.
        for (int i = 0; i < views.length; ++i) {
            views[i].animate()
                            .alpha(1)
                            .setDuration(200)
                            .setStartDelay((i + 3) * 50)
                            .start();
        }
    }

    @Override
    public void setDescription(String description) {
        tvDescription.setText(description);
    }

    @Override
    public void setLogo(String logo) {
        Util.loadImage((Activity) getContext(), logo, ivImage);
    }

    @Override
    public void setMaxValue(String maxValue) {
        tvMaxValue.setText(maxValue);
    }

    @Override
    public void setShowButton(boolean shouldShow) {
        btnUseVoucher.setVisibility(shouldShow ? VISIBLE : GONE);
    }

    @Override
    public void setTitle(String name) {
        tvTitle.setText(name);
    }

    @Override
    public void setToolbarTitle(int titleRes) {
        tvToolbarTitle.setText(titleRes);
    }

    @Override
    public void setValidDate(String dateString) {
        tvValidDate.setText(dateString);
    }

    @Override
    public void setStatusBanner(int string, int colorResId) {
        tvStatusBanner.setText(string);
        tvStatusBanner.setBackgroundResource(colorResId);
    }

    @Override
    public void setMealCount(int string, int meals) {
        // meals serves both as the plural selector and as the format argument, so with meals 3 the
        // plural form for three is picked and 3 is inserted into it.
        tvMealCount.setText(getResources().getQuantityString(string, meals, meals));
    }

    @Override
    public void setPresenter(VoucherDetailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public String formatDate(String date) {
        return TimeUtil.formatLocalDateTime(getContext(), date);
    }

    @Override
    @SuppressLint("InflateParams")
    public void showStoreList(int regionStringRes, String country, boolean isFilteredByStores, int title, FilteredStore[] filteredStores) {
        MaxHeightView contentView = new MaxHeightView(getContext());

        Point size = new Point();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getSize(size);

        // Width is the screen width less 32 dp, capped at 400 dp; for example, if dpToPx(32)
        // returns 96 and dpToPx(400) returns 1200 on a 1080 px wide screen, maxWidth is 984, which
        // is below the cap, so width is 984.
        int maxWidth = size.x - Util.dpToPx(32);
        int maxHeight = size.y - Util.dpToPx(32);
        int width = maxWidth > Util.dpToPx(400) ? Util.dpToPx(400) : maxWidth;
        contentView.inflateWithMaxHeight(maxHeight, R.layout.voucher_detail_popup);

        // The fourth argument makes the popup focusable; the close button dismisses it.
        final PopupWindow window = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        contentView.findViewById(R.id.btClose).setOnClickListener((v) -> window.dismiss());

        TextView tvDescription = contentView.findViewById(2131362752);
        tvDescription.setText(getResources().getString(regionStringRes, country));

        TextView tvStoreListTitle = contentView.findViewById(R.id.tvStoreListTitle);
        LinearLayout llStoreList = contentView.findViewById(R.id.llStoreList);

        if (isFilteredByStores) {
            tvStoreListTitle.setText(title);
            // A null store array, as when the popup opens before the filter response has arrived,
            // adds no rows.
            for (FilteredStore store : filteredStores != null ? filteredStores : new FilteredStore[0]) {
                llStoreList.addView(createStoreTextView(store.name));
            }
        } else {
            // Without store filtering only the region text remains in the popup.
            tvStoreListTitle.setVisibility(GONE);
            llStoreList.setVisibility(GONE);
        }

        window.showAtLocation(this, Gravity.CENTER, 0, 0);

        Util.dimPopupBackground(window);
    }

    private TextView createStoreTextView(String storeName) {
        TextView textView = new TextView(getContext());
        textView.setText(storeName);
        textView.setTypeface(ResourcesCompat.getFont(getContext(), R.font.open_sans));
        textView.setTextColor(getResources().getColor(R.color.midnight_black));
        return textView;
    }

    @Override
    public void setPendingBanner(int string, String validFrom, int colorResId) {
        // The pending banner string takes the formatted start date as its format argument.
        tvStatusBanner.setText(getResources().getString(string, validFrom));
        tvStatusBanner.setBackgroundResource(colorResId);
    }

    @Override
    public void showToast(int messageRes) {
        Toast.makeText(getContext(), messageRes, Toast.LENGTH_SHORT).show();
    }

}
