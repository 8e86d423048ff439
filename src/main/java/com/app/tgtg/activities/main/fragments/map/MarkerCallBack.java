/*
 * Glide listener tied to one marker, one image URL and one image view. When the logo load succeeds
 * while that marker's info window is open, it reloads the image into the view and reopens the
 * window so the map draws the new image. Both callbacks return false, so Glide still delivers the
 * result, or handles the failure, as usual.
 */
package com.app.tgtg.activities.main.fragments.map;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.app.tgtg.util.Util;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.maps.model.Marker;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class MarkerCallBack implements RequestListener<Drawable> {

    private Marker marker;
    private String imageUrl;
    private ImageView imageView;

    public MarkerCallBack(Marker marker, String imageUrl, ImageView imageView) {
        this.marker = marker;
        this.imageUrl = imageUrl;
        this.imageView = imageView;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        // A failure is only logged. The info window keeps its placeholder.
        Log.e(MarkerCallBack.class.getSimpleName(), "Error loading thumbnail!");
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // Nothing is scheduled without a marker, or when marker.isInfoWindowShown() is false. Returning false
        // leaves delivery to the target unchanged.
        if (marker == null || !marker.isInfoWindowShown()) {
            return false;
        }
        // refresh the shown info window on the main thread once the image is loaded
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            marker.hideInfoWindow();
            Util.loadImage((Activity) imageView.getContext(), imageUrl, imageView);
            marker.showInfoWindow();
        });
        return false;
    }
}
