// Stand-in for the unserved Adyen checkout 2.x SDK: a decoded payment session and the payment methods it offers.
package com.adyen.checkout.core.model;

import java.util.List;

public final class PaymentSession {
    private final List<PaymentMethod> paymentMethods;

    public PaymentSession(List<PaymentMethod> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }
}
