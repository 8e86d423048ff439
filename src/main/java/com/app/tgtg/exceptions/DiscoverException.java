/*
 * A checked throwable whose message goes to Throwable and is also kept in a private field.
 */
package com.app.tgtg.exceptions;

public class DiscoverException extends Throwable {
    private String message;
    public DiscoverException(String message) {
        super(message);
        this.message = message;
    }
}
