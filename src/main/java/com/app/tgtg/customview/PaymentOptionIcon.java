/*
 * A LinearLayout holding one icon whose drawable resource id is given to the constructor.
 */
package com.app.tgtg.customview;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.app.tgtg.R;

public class PaymentOptionIcon extends LinearLayout {

    private int iconRes;

    ImageView icon;

    public PaymentOptionIcon(Context context, final int iconRes) {
        super(context);

        this.iconRes = iconRes;

        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.payment_option_icon_list_item, this);

        // icon is null until this bind, so the bind must follow inflate and come before
        // setImageResource.
        ButterKnife.bind(this);

        icon.setImageResource(iconRes);
    }
}
