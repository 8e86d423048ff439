// Stand-in for Google Maps (needs the Play services runtime): maps screen pixels to the earth for one camera position (Web Mercator, no tilt or bearing).
package com.google.android.gms.maps;

import android.graphics.PointF;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * World coordinates run from 0 to 1 west to east and north to south; at zoom z the world is
 * 256 * 2^z density-independent pixels wide.
 */
public final class Projection {
    private final double centerX;
    private final double centerY;
    private final double worldSize;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.centerX = worldX(camera.target.longitude);
        this.centerY = worldY(camera.target.latitude);
        this.worldSize = worldSize(camera.zoom, density);
        this.width = width;
        this.height = height;
    }

    public VisibleRegion getVisibleRegion() {
        LatLng southwest = fromScreenLocation(0, height);
        LatLng northeast = fromScreenLocation(width, 0);
        if (width >= worldSize) {
            // The whole width of the world is in view.
            southwest = new LatLng(southwest.latitude, -180.0);
            northeast = new LatLng(northeast.latitude, 179.999999);
        }
        return new VisibleRegion(new LatLngBounds(southwest, northeast));
    }

    PointF toScreenLocation(LatLng point) {
        double dx = worldX(point.longitude) - centerX;
        // The nearer copy of the world is the one on screen.
        dx -= Math.floor(dx + 0.5);
        double dy = worldY(point.latitude) - centerY;
        return new PointF((float) (width / 2.0 + dx * worldSize), (float) (height / 2.0 + dy * worldSize));
    }

    LatLng fromScreenLocation(float x, float y) {
        double wx = centerX + (x - width / 2.0) / worldSize;
        double wy = Math.max(0.0, Math.min(1.0, centerY + (y - height / 2.0) / worldSize));
        return new LatLng(latitude(wy), longitude(wx));
    }

    static double worldSize(float zoom, float density) {
        return 256.0 * density * Math.pow(2.0, zoom);
    }

    static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    static double worldY(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitude(double worldX) {
        return worldX * 360.0 - 180.0;
    }

    static double latitude(double worldY) {
        return 90.0 - Math.toDegrees(2 * Math.atan(Math.exp((worldY - 0.5) * 2 * Math.PI)));
    }
}
