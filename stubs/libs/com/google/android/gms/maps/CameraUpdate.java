// Stand-in for Google Maps (needs the Play services runtime): a camera move, made by CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int width;
    private final int height;
    private final int padding;

    /**
     * A new target, with a zoom or NaN to keep the current one.
     */
    CameraUpdate(LatLng target, float zoom) {
        this(target, zoom, null, 0, 0, 0);
    }

    /**
     * Fits bounds into width x height pixels less padding on each side; a width of 0 means the
     * map's own size.
     */
    CameraUpdate(LatLngBounds bounds, int width, int height, int padding) {
        this(null, Float.NaN, bounds, width, height, padding);
    }

    private CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int width, int height, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    /**
     * The camera after this update, before the map limits its zoom.
     */
    CameraPosition apply(CameraPosition current, int mapWidth, int mapHeight, float density) {
        if (bounds == null) {
            return new CameraPosition(target, Float.isNaN(zoom) ? current.zoom : zoom, current.tilt, current.bearing);
        }
        int w = width;
        int h = height;
        if (w == 0) {
            if (mapWidth == 0 || mapHeight == 0) {
                throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0. "
                        + "Most likely, layout has not yet occured for the map view.");
            }
            w = mapWidth;
            h = mapHeight;
        }
        double west = Projection.worldX(bounds.southwest.longitude);
        double spanX = Projection.worldX(bounds.northeast.longitude) - west;
        if (spanX < 0) {
            spanX += 1.0;
        }
        double north = Projection.worldY(bounds.northeast.latitude);
        double spanY = Projection.worldY(bounds.southwest.latitude) - north;
        double scale = Math.min(Math.max(1, w - 2 * padding) / (spanX * 256.0 * density),
                Math.max(1, h - 2 * padding) / (spanY * 256.0 * density));
        float fitZoom = (float) (Math.log(scale) / Math.log(2));
        LatLng center = new LatLng(Projection.latitude(north + spanY / 2), Projection.longitude(west + spanX / 2));
        return new CameraPosition(center, fitZoom, current.tilt, current.bearing);
    }
}
