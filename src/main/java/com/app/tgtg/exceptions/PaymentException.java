/*
 * A checked throwable whose message is kept in a public field and is not passed to Throwable.
 */
package com.app.tgtg.exceptions;

public class PaymentException extends Throwable {
    public String message;
    public PaymentException(String message) {
        this.message = message;
    }
}
