/*
 * Controls an inflated error panel that starts hidden and takes its image and message from
 * resources. checkLocationPermissions picks one of three location problems: the permission is
 * blocked, the permission is not yet granted, or location is turned off. For the problem found, it
 * sets an image, a message and a tap action, then shows the panel. When no problem is found,
 * visibility stays as it was. setErrorWithAction puts one FilteredOnClickListener on both the
 * image and the message, so tapping either one runs the same action.
 */
package com.app.tgtg.customview;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.gateway.local.LibFile;
import com.app.tgtg.gateway.local.LocationManager;
import com.app.tgtg.listeners.FilteredOnClickListener;

public class FancyErrorView {

    @BindView(R.id.location_error_view)
    ConstraintLayout layout;
    @BindView(R.id.fancy_error_view_image)
    ImageView imageView;
    @BindView(R.id.fancy_error_view_message)
    TextView errorMessage;

    public FancyErrorView(View layout) {
        ButterKnife.bind(this, layout);
        // The panel starts hidden, and show is only called once an error has been set.
        this.layout.setVisibility(View.GONE);
    }

    public void hide() {
        layout.setVisibility(View.GONE);
    }

    public void show() {
        layout.setVisibility(View.VISIBLE);
    }

    public void checkLocationPermissions(Activity activity) {
        boolean shouldShowError = false;
        LibFile libFile = LibFile.getInstance(activity);
        if (!LocationManager.getInstance(activity).hasLocationPermission()) {
            // There is no rationale to show even though the app has asked before. That is treated
            // as the user refusing further prompts, so the tap action opens the app's settings
            // page instead.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                    && libFile.hasAskedForLocation()) {
                setErrorWithAction(R.drawable.gps_opt_in, R.string.fancy_error_view_no_location_permission_opens_settings,
                        () -> {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The result comes back to the activity's onActivityResult with
                            // request code 123.
                            activity.startActivityForResult(intent, 123);
                        });
                shouldShowError = true;
            } else {
                setErrorWithAction(R.drawable.gps_opt_in, R.string.fancy_error_view_no_location_permission_opens_dialog, () -> {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 201);
                    // Records that the request was made, so a later denial with no rationale is
                    // read as a blocked permission rather than a first request.
                    libFile.setHasAskedForLocation(true);
                });
                shouldShowError = true;
            }
            // No permission for location
        } else if (!LocationManager.getInstance(activity).isLocationProviderEnabled()) {
            setErrorWithAction(R.drawable.gps_opt_in, R.string.fancy_error_view_location_disabled, () ->
                    LocationManager.getInstance(activity).requestLocationSettings(activity)
            );
            shouldShowError = true;
        }
        // When location is fine, nothing changes here, and a panel that is already visible is not
        // hidden.
        if (shouldShowError) {
            show();
        }
    }

    public void setError(@DrawableRes int imageResource, @StringRes int errorMessageResource) {
        errorMessage.setText(errorMessageResource);
        imageView.setImageResource(imageResource);
    }

    public void setErrorWithAction(@DrawableRes int imageResource, @StringRes int errorMessageResource,
                                   Runnable run) {
        setError(imageResource, errorMessageResource);
        // Both views are made clickable, so a tap on either one reaches the shared listener.
        errorMessage.setClickable(true);
        imageView.setClickable(true);
        FilteredOnClickListener listener = new FilteredOnClickListener((v) -> run.run());
        errorMessage.setOnClickListener(listener);
        imageView.setOnClickListener(listener);
    }
}
