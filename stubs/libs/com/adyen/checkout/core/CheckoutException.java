// Stand-in for the unserved Adyen checkout 2.x SDK: a failed or refused checkout step, with the payload the SDK gives for it.
package com.adyen.checkout.core;

public final class CheckoutException extends Exception {
    private final String payload;

    public CheckoutException(String message, String payload) {
        super(message);
        this.payload = payload;
    }

    /**
     * The payload of the payment attempt that failed, or null when none was made.
     */
    public String getPayload() {
        return payload;
    }
}
