// Stand-in for the unserved Adyen checkout 2.x SDK: pays with the Google Pay payment method of a session.
package com.adyen.checkout.googlepay;

import android.app.Activity;

import com.adyen.checkout.core.PaymentMethodHandler;
import com.adyen.checkout.core.PaymentReference;
import com.adyen.checkout.core.model.PaymentMethod;

public final class GooglePayHandler implements PaymentMethodHandler {
    private final PaymentReference paymentReference;
    private final PaymentMethod paymentMethod;

    public GooglePayHandler(PaymentReference paymentReference, PaymentMethod paymentMethod) {
        this.paymentReference = paymentReference;
        this.paymentMethod = paymentMethod;
    }

    @Override
    public void handlePaymentMethodDetails(Activity activity, int requestCode) {
        paymentReference.getPaymentHandler(activity).initiatePayment(paymentMethod, requestCode);
    }
}
