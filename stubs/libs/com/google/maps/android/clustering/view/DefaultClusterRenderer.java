// Stand-in for the maps-utils clustering library (its map needs the Play services runtime): draws groups as numbered cluster markers and other items as their own markers.
package com.google.maps.android.clustering.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Subclasses decide through the protected hooks which groups become clusters and how markers
 * look. An item drawn singly again keeps its marker, and so its open info window.
 */
public class DefaultClusterRenderer<T extends ClusterItem> {
    private final ClusterManager<T> clusterManager;
    private final float density;
    private final Map<T, Marker> itemMarkers = new HashMap<>();
    private final Map<Marker, T> markerItems = new HashMap<>();
    private final Map<Marker, Cluster<T>> markerClusters = new HashMap<>();

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.clusterManager = clusterManager;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        for (Marker marker : markerClusters.keySet()) {
            clusterManager.getClusterMarkerCollection().remove(marker);
        }
        markerClusters.clear();
        Map<T, Marker> shown = new HashMap<>();
        for (Cluster<T> cluster : clusters) {
            if (shouldRenderAsCluster(cluster)) {
                MarkerOptions markerOptions = new MarkerOptions().position(cluster.getPosition());
                onBeforeClusterRendered(cluster, markerOptions);
                markerClusters.put(clusterManager.getClusterMarkerCollection().addMarker(markerOptions), cluster);
                continue;
            }
            for (T item : cluster.getItems()) {
                Marker marker = itemMarkers.remove(item);
                if (marker == null) {
                    MarkerOptions markerOptions = new MarkerOptions().position(item.getPosition());
                    onBeforeClusterItemRendered(item, markerOptions);
                    marker = clusterManager.getMarkerCollection().addMarker(markerOptions);
                    markerItems.put(marker, item);
                    onClusterItemRendered(item, marker);
                }
                shown.put(item, marker);
            }
        }
        for (Marker stale : itemMarkers.values()) {
            markerItems.remove(stale);
            clusterManager.getMarkerCollection().remove(stale);
        }
        itemMarkers.clear();
        itemMarkers.putAll(shown);
    }

    /**
     * The item a single-item marker stands for, or null.
     */
    public T getClusterItem(Marker marker) {
        return markerItems.get(marker);
    }

    /**
     * The group a cluster marker stands for, or null.
     */
    public Cluster<T> getCluster(Marker marker) {
        return markerClusters.get(marker);
    }

    protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
        return cluster.getSize() > 4;
    }

    /**
     * From blue for small clusters to red for clusters of 300 items and more.
     */
    protected int getColor(int clusterSize) {
        float hue = 220f * (1f - Math.min(clusterSize, 300) / 300f);
        return Color.HSVToColor(new float[]{hue, 1f, 0.6f});
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    /**
     * The icon is a disc in getColor's colour with the number of items.
     */
    protected void onBeforeClusterRendered(Cluster<T> cluster, MarkerOptions markerOptions) {
        int diameter = Math.round(40 * density);
        Bitmap bitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getColor(cluster.getSize()));
        canvas.drawCircle(diameter / 2f, diameter / 2f, diameter / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(14 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf(cluster.getSize()), diameter / 2f, diameter / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
    }

    protected void onClusterItemRendered(T item, Marker marker) {
    }
}
