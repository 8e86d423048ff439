// Stand-in for the unserved Adyen checkout 2.x SDK: a payment method offered by a payment session.
package com.adyen.checkout.core.model;

public interface PaymentMethod {
    /**
     * For example "card" or "paywithgoogle".
     */
    String getType();
}
