// Stand-in for the maps-utils clustering library (its map needs the Play services runtime): groups nearby items and has its renderer draw them.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.MarkerManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Items closer than 100dp to each other on screen form one group, placed at its first item. Set
 * as the map's camera-idle, marker-click and info-window-click listener, it groups again when the
 * zoom changes and passes clicks on to the listeners below.
 */
public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {
    private static final double GROUP_DISTANCE_DP = 100.0;

    private final GoogleMap map;
    private final MarkerManager markerManager;
    private final MarkerManager.Collection markers;
    private final MarkerManager.Collection clusterMarkers;
    private final List<T> items = new ArrayList<>();
    private DefaultClusterRenderer<T> renderer;
    private float clusteredZoom = Float.NaN;

    private OnClusterClickListener<T> onClusterClickListener;
    private OnClusterItemClickListener<T> onClusterItemClickListener;
    private OnClusterItemInfoWindowClickListener<T> onClusterItemInfoWindowClickListener;

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        markerManager = new MarkerManager(map);
        clusterMarkers = markerManager.newCollection();
        markers = markerManager.newCollection();
        renderer = new DefaultClusterRenderer<>(context, map, this);
        clusterMarkers.setOnMarkerClickListener(marker ->
                onClusterClickListener != null && onClusterClickListener.onClusterClick(renderer.getCluster(marker)));
        markers.setOnMarkerClickListener(marker ->
                onClusterItemClickListener != null && onClusterItemClickListener.onClusterItemClick(renderer.getClusterItem(marker)));
        markers.setOnInfoWindowClickListener(marker -> {
            if (onClusterItemInfoWindowClickListener != null) {
                onClusterItemInfoWindowClickListener.onClusterItemInfoWindowClick(renderer.getClusterItem(marker));
            }
        });
    }

    /**
     * The markers of single items.
     */
    public MarkerManager.Collection getMarkerCollection() {
        return markers;
    }

    /**
     * The markers of groups.
     */
    public MarkerManager.Collection getClusterMarkerCollection() {
        return clusterMarkers;
    }

    public MarkerManager getMarkerManager() {
        return markerManager;
    }

    /**
     * The markers of the previous renderer are removed, and the items drawn again.
     */
    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        markers.clear();
        clusterMarkers.clear();
        this.renderer = renderer;
        cluster();
    }

    public void addItems(Collection<T> items) {
        this.items.addAll(items);
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * Groups the items for the current zoom and draws the groups.
     */
    public void cluster() {
        // Groups and redraws at once on the calling thread, whereas the library's cluster() does
        // the grouping in a background task and has the renderer draw the result afterwards.
        clusteredZoom = map.getCameraPosition().zoom;
        // The zoom keeps its fraction here, while the library's distance-based algorithm first
        // truncates it to a whole level: at zoom 2.5 the span is 100/(256×2^2.5) ≈ 0.069 of the
        // world width here, but 100/(256×4) ≈ 0.098 there.
        double span = GROUP_DISTANCE_DP / (256.0 * Math.pow(2.0, clusteredZoom));
        Set<Cluster<T>> clusters = new LinkedHashSet<>();
        boolean[] grouped = new boolean[items.size()];
        for (int i = 0; i < items.size(); i++) {
            if (grouped[i]) {
                continue;
            }
            T first = items.get(i);
            double x = worldX(first.getPosition());
            double y = worldY(first.getPosition());
            Group<T> group = new Group<>(first.getPosition());
            for (int j = i; j < items.size(); j++) {
                T item = items.get(j);
                double dx = worldX(item.getPosition()) - x;
                dx -= Math.rint(dx);
                // An item stays in the first group that takes it, even when a later group's first
                // item is nearer; the library's algorithm moves such an item to the nearer group.
                if (!grouped[j] && Math.abs(dx) <= span / 2 && Math.abs(worldY(item.getPosition()) - y) <= span / 2) {
                    grouped[j] = true;
                    group.items.add(item);
                }
            }
            clusters.add(group);
        }
        renderer.onClustersChanged(clusters);
    }

    @Override
    public void onCameraIdle() {
        if (map.getCameraPosition().zoom != clusteredZoom) {
            cluster();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return markerManager.onMarkerClick(marker);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        markerManager.onInfoWindowClick(marker);
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        onClusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        onClusterItemClickListener = listener;
    }

    public void setOnClusterItemInfoWindowClickListener(OnClusterItemInfoWindowClickListener<T> listener) {
        onClusterItemInfoWindowClickListener = listener;
    }

    /**
     * Web Mercator, 0 to 1 from west to east.
     */
    private static double worldX(LatLng position) {
        return (position.longitude + 180.0) / 360.0;
    }

    /**
     * Web Mercator, 0 to 1 from north to south.
     */
    private static double worldY(LatLng position) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(position.latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static final class Group<T extends ClusterItem> implements Cluster<T> {
        private final LatLng position;
        private final List<T> items = new ArrayList<>();

        Group(LatLng position) {
            this.position = position;
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public Collection<T> getItems() {
            return items;
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    public interface OnClusterItemInfoWindowClickListener<T extends ClusterItem> {
        void onClusterItemInfoWindowClick(T item);
    }
}
