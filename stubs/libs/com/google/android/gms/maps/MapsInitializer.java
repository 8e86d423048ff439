// Stand-in for Google Maps (needs the Play services runtime): nothing to load, so initializing always succeeds.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    /**
     * Returns ConnectionResult.SUCCESS.
     */
    public static int initialize(Context context) {
        return 0;
    }
}
