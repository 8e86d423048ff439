// Stand-in for the unserved Adyen checkout 2.x SDK: a payment session from the backend, offering card and Google Pay.
package com.adyen.checkout.core;

import android.app.Activity;

import com.adyen.checkout.core.internal.model.PaymentMethodImpl;
import com.adyen.checkout.core.model.PaymentMethod;
import com.adyen.checkout.core.model.PaymentSession;

import java.util.Arrays;

public final class PaymentReference {
    private final String paymentSessionResponse;
    private final PaymentSession paymentSession;

    /**
     * paymentSessionResponse is the session string the backend created for this payment.
     */
    public PaymentReference(String paymentSessionResponse) {
        this.paymentSessionResponse = paymentSessionResponse;
        this.paymentSession = new PaymentSession(Arrays.<PaymentMethod>asList(
                new PaymentMethodImpl("card"), new PaymentMethodImpl("paywithgoogle")));
    }

    public PaymentHandler getPaymentHandler(Activity activity) {
        return new PaymentHandler(activity, paymentSessionResponse, paymentSession);
    }
}
