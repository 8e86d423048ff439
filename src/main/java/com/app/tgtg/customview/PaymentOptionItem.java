package com.app.tgtg.customview;

import android.widget.ImageView;
import android.widget.LinearLayout;

public class PaymentOptionItem extends LinearLayout {

    ImageView icon;

    protected PaymentOptionItem() {
        // Only subclasses and package code can call this, and it hands LinearLayout a null
        // Context.
        super(null);
    }
}
