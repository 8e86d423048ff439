// Stand-in for Google Maps (needs the Play services runtime): told when a MapView's GoogleMap can be used.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
