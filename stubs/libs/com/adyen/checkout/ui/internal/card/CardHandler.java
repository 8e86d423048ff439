// Stand-in for the unserved Adyen checkout 2.x SDK: pays with the card payment method of a session.
package com.adyen.checkout.ui.internal.card;

import android.app.Activity;

import com.adyen.checkout.core.PaymentMethodHandler;
import com.adyen.checkout.core.PaymentReference;
import com.adyen.checkout.core.model.PaymentMethod;

public final class CardHandler implements PaymentMethodHandler {
    private final PaymentReference paymentReference;
    private final PaymentMethod paymentMethod;

    public CardHandler(PaymentReference paymentReference, PaymentMethod paymentMethod) {
        this.paymentReference = paymentReference;
        this.paymentMethod = paymentMethod;
    }

    @Override
    public void handlePaymentMethodDetails(Activity activity, int requestCode) {
        paymentReference.getPaymentHandler(activity).initiatePayment(paymentMethod, requestCode);
    }
}
