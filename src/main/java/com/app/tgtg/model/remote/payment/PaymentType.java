/*
 * Lists the payment methods by the constant names used on the wire, each bound to an icon resource
 * and a title resource for display.
 */
package com.app.tgtg.model.remote.payment;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.app.tgtg.R;

/**
 * Payment methods by their wire name, each with the icon and title the checkout shows for it.
 */
public enum PaymentType {
    CREDITCARD(R.drawable.ic_payment_card, R.string.payment_type_creditcard),
    /**
     * Several bank methods share the same bank icon and differ only in their title.
     */
    SOFORT(R.drawable.ic_payment_bank, R.string.payment_type_sofort),
    IDEAL(R.drawable.ic_payment_bank, R.string.payment_type_ideal),
    PAYPAL(R.drawable.ic_payment_paypal, R.string.payment_type_paypal),
    GOOGLEPAY(R.drawable.ic_payment_googlepay, R.string.payment_type_googlepay),
    BCMCMOBILE(R.drawable.ic_payment_bank, R.string.payment_type_bcmcmobile),
    DOTPAY(R.drawable.ic_payment_bank, R.string.payment_type_dotpay),
    VOUCHER(R.drawable.ic_payment_voucher, R.string.payment_type_voucher);

    @DrawableRes
    public final int iconResId;

    @StringRes
    public final int titleResId;

    /**
     * An enum constructor runs once per constant when the class loads, so the resource ids stay
     * fixed for the life of the process.
     */
    PaymentType(@DrawableRes int iconResId, @StringRes int titleResId) {
        this.iconResId = iconResId;
        this.titleResId = titleResId;
    }
}
