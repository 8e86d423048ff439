// Stand-in for Google Maps (needs the Play services runtime): a map's camera, markers, info window, style, settings and listeners, without map tiles.
package com.google.android.gms.maps;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera changes take effect at once. The move-started listener hears of them at once, the move
 * and idle listeners once the main thread is next free, as after a frame on a device.
 */
public final class GoogleMap {
    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    private final MapView mapView;
    private final float density;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable cameraSettled = this::onCameraSettled;
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private float maxZoomPreference = MAX_ZOOM;
    private boolean buildingsEnabled = true;
    private boolean myLocationEnabled;
    private MapStyleOptions mapStyle;

    private OnCameraMoveStartedListener onCameraMoveStartedListener;
    private OnCameraMoveListener onCameraMoveListener;
    private OnCameraIdleListener onCameraIdleListener;
    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;

    private Marker infoWindowMarker;
    private View infoWindow;

    GoogleMap(MapView mapView) {
        this.mapView = mapView;
        this.density = mapView.getResources().getDisplayMetrics().density;
        markerPaint.setColor(Color.rgb(0xD9, 0x3F, 0x2F));
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Projection getProjection() {
        return new Projection(cameraPosition, mapView.getWidth(), mapView.getHeight(), density);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update.apply(cameraPosition, mapView.getWidth(), mapView.getHeight(), density),
                OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    /**
     * Jumps to the new camera at once, just as moveCamera does, whereas the real map animates over
     * time and calls the move listener repeatedly during the flight.
     */
    public void animateCamera(CameraUpdate update) {
        changeCamera(update.apply(cameraPosition, mapView.getWidth(), mapView.getHeight(), density),
                OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        mapView.invalidate();
        return marker;
    }

    public void clear() {
        for (Marker marker : new ArrayList<>(markers)) {
            marker.remove();
        }
    }

    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Only stored: no location dot or button appears and no permission is checked, whereas the
        // real map throws SecurityException unless a location permission has been granted.
        myLocationEnabled = enabled;
    }

    public void setMaxZoomPreference(float maxZoomPreference) {
        this.maxZoomPreference = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, maxZoomPreference));
        if (cameraPosition.zoom > this.maxZoomPreference) {
            changeCamera(cameraPosition, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        }
    }

    /**
     * Returns whether the style was taken.
     */
    public boolean setMapStyle(MapStyleOptions style) {
        // Always returns true and the style never changes the drawing, whereas the real map
        // returns false when it cannot parse the style JSON.
        mapStyle = style;
        return true;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        onCameraMoveStartedListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        onCameraMoveListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    // Called by Marker, which lives in another package.

    public void removeMarker(Marker marker) {
        hideInfoWindow(marker);
        markers.remove(marker);
        mapView.invalidate();
    }

    /**
     * The adapter's getInfoWindow, else its getInfoContents, gives the window; with neither there
     * is none.
     */
    public void showInfoWindow(Marker marker) {
        if (!markers.contains(marker)) {
            return;
        }
        // With no adapter, or with both adapter methods returning null, no window opens here,
        // whereas the real map then shows its default window built from the marker's title and
        // snippet.
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
        }
        infoWindowMarker = window != null ? marker : null;
        infoWindow = window;
        if (window != null) {
            window.measure(View.MeasureSpec.makeMeasureSpec(Math.max(mapView.getWidth(), 1), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(Math.max(mapView.getHeight(), 1), View.MeasureSpec.AT_MOST));
            window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
        }
        mapView.invalidate();
    }

    public void hideInfoWindow(Marker marker) {
        if (infoWindowMarker == marker) {
            infoWindowMarker = null;
            infoWindow = null;
            mapView.invalidate();
        }
    }

    public boolean isInfoWindowShown(Marker marker) {
        return infoWindowMarker == marker;
    }

    // Called by MapView.

    /**
     * A tap on the info window clicks it. A tap on a marker clicks it; unless the listener takes
     * the click, the marker's info window opens and the camera centres on it. Elsewhere the info
     * window closes and the map is clicked.
     */
    void onTap(float x, float y) {
        if (infoWindow != null && infoWindowBounds().contains(x, y)) {
            if (onInfoWindowClickListener != null) {
                onInfoWindowClickListener.onInfoWindowClick(infoWindowMarker);
            }
            return;
        }
        Projection projection = getProjection();
        Marker tapped = null;
        float best = Float.MAX_VALUE;
        for (Marker marker : markers) {
            PointF point = projection.toScreenLocation(marker.getPosition());
            float dx = Math.abs(x - point.x);
            float dy = point.y - y;
            // A marker stands on its position, about 48dp tall and 32dp wide.
            if (dx <= 16 * density && dy >= -8 * density && dy <= 48 * density && dx + Math.abs(dy) < best) {
                tapped = marker;
                best = dx + Math.abs(dy);
            }
        }
        if (tapped != null) {
            if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(tapped)) {
                return;
            }
            tapped.showInfoWindow();
            changeCamera(new CameraPosition(tapped.getPosition(), cameraPosition.zoom, cameraPosition.tilt, cameraPosition.bearing),
                    OnCameraMoveStartedListener.REASON_API_ANIMATION);
            return;
        }
        if (infoWindowMarker != null) {
            infoWindowMarker.hideInfoWindow();
        }
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(projection.fromScreenLocation(x, y));
        }
    }

    /**
     * Drags the map by a finger move; the camera is idle again once the finger lifts.
     */
    void onDrag(float dx, float dy, boolean started) {
        if (!uiSettings.scrollGesturesEnabled) {
            return;
        }
        if (started && onCameraMoveStartedListener != null) {
            onCameraMoveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
        }
        LatLng target = getProjection().fromScreenLocation(mapView.getWidth() / 2f - dx, mapView.getHeight() / 2f - dy);
        cameraPosition = new CameraPosition(target, cameraPosition.zoom, cameraPosition.tilt, cameraPosition.bearing);
        mapView.invalidate();
        if (onCameraMoveListener != null) {
            onCameraMoveListener.onCameraMove();
        }
    }

    void onDragEnd() {
        if (uiSettings.scrollGesturesEnabled && onCameraIdleListener != null) {
            onCameraIdleListener.onCameraIdle();
        }
    }

    /**
     * Draws each marker as a pin on its position and the info window above its marker.
     */
    void draw(Canvas canvas) {
        Projection projection = getProjection();
        float radius = 8 * density;
        // Every marker gets the same red pin here, because Marker keeps only its position, so the
        // icon and zIndex from MarkerOptions never reach drawing; the real map draws the given
        // icon and stacks markers by zIndex.
        for (Marker marker : markers) {
            PointF point = projection.toScreenLocation(marker.getPosition());
            canvas.drawCircle(point.x, point.y - 2 * radius, radius, markerPaint);
            canvas.drawLine(point.x, point.y - radius, point.x, point.y, markerPaint);
        }
        if (infoWindow != null) {
            RectF bounds = infoWindowBounds();
            canvas.save();
            canvas.translate(bounds.left, bounds.top);
            infoWindow.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Centred above the marker's pin.
     */
    private RectF infoWindowBounds() {
        PointF point = getProjection().toScreenLocation(infoWindowMarker.getPosition());
        float left = point.x - infoWindow.getWidth() / 2f;
        float top = point.y - 32 * density - infoWindow.getHeight();
        return new RectF(left, top, left + infoWindow.getWidth(), top + infoWindow.getHeight());
    }

    void restoreCamera(CameraPosition position) {
        cameraPosition = position;
    }

    private void changeCamera(CameraPosition position, int reason) {
        float zoom = Math.max(MIN_ZOOM, Math.min(maxZoomPreference, position.zoom));
        cameraPosition = new CameraPosition(position.target, zoom, position.tilt, position.bearing);
        mapView.invalidate();
        if (onCameraMoveStartedListener != null) {
            onCameraMoveStartedListener.onCameraMoveStarted(reason);
        }
        handler.removeCallbacks(cameraSettled);
        handler.post(cameraSettled);
    }

    private void onCameraSettled() {
        if (onCameraMoveListener != null) {
            onCameraMoveListener.onCameraMove();
        }
        if (onCameraIdleListener != null) {
            onCameraIdleListener.onCameraIdle();
        }
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
