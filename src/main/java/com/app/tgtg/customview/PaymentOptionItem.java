package com.app.tgtg.customview;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class PaymentOptionItem extends LinearLayout {

    ImageView icon;

    protected PaymentOptionItem(Context context) {
        // Only subclasses and package code can call this.
        super(context);
    }
}
