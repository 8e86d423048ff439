/*
 * A checked throwable that carries only an enabled flag, read back through getEnabled, and sets no
 * message.
 */
package com.app.tgtg.exceptions;

public class LocationManagerException extends Throwable {
    private boolean enabled;
    public LocationManagerException(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
