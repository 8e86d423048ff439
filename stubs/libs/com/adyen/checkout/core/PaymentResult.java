// Stand-in for the unserved Adyen checkout 2.x SDK: a finished payment, whose payload the app sends to its backend.
package com.adyen.checkout.core;

import java.io.Serializable;

public final class PaymentResult implements Serializable {
    private final String payload;

    PaymentResult(String payload) {
        this.payload = payload;
    }

    public String getPayload() {
        return payload;
    }
}
