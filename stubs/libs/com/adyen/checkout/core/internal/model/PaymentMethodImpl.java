// Stand-in for the unserved Adyen checkout 2.x SDK: a payment method known by its type.
package com.adyen.checkout.core.internal.model;

import com.adyen.checkout.core.model.PaymentMethod;

import java.util.List;

public final class PaymentMethodImpl implements PaymentMethod {
    private final String type;

    public PaymentMethodImpl(String type) {
        this.type = type;
    }

    /**
     * The first method of that type, or null.
     */
    public static PaymentMethod findByType(List<PaymentMethod> paymentMethods, String type) {
        for (PaymentMethod paymentMethod : paymentMethods) {
            if (paymentMethod.getType().equals(type)) {
                return paymentMethod;
            }
        }
        return null;
    }

    @Override
    public String getType() {
        return type;
    }
}
