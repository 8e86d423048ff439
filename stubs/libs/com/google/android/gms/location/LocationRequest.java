// Stand-in for Play services fused location (needs the Play services runtime): how often and how precisely locations are wanted.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;
    public static final int PRIORITY_LOW_POWER = 104;
    public static final int PRIORITY_NO_POWER = 105;

    long interval = 3600000L;
    long fastestInterval = 600000L;
    int priority = PRIORITY_BALANCED_POWER_ACCURACY;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /**
     * The platform providers that serve this priority, most precise first.
     */
    String[] providers() {
        switch (priority) {
            case PRIORITY_HIGH_ACCURACY:
                return new String[]{android.location.LocationManager.GPS_PROVIDER, android.location.LocationManager.NETWORK_PROVIDER};
            case PRIORITY_NO_POWER:
                return new String[]{android.location.LocationManager.PASSIVE_PROVIDER};
            // Low power and balanced both get the network provider here, with no separate
            // city-level accuracy as Play services gives low power.
            default:
                return new String[]{android.location.LocationManager.NETWORK_PROVIDER};
        }
    }
}
