// Stand-in for the unserved Adyen checkout 2.x SDK: what a decoded payment session starts payments with.
package com.adyen.checkout.core;

public final class StartPaymentParameters {
    private final PaymentReference paymentReference;

    public StartPaymentParameters(PaymentReference paymentReference) {
        this.paymentReference = paymentReference;
    }

    public PaymentReference getPaymentReference() {
        return paymentReference;
    }
}
