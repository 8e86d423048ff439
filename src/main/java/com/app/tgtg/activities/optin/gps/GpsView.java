/*
 * Adds the location-specific actions to the shared opt-in view: a custom dialog leading to
 * settings, and a permission request handed to the hosting GpsActivity.
 */
package com.app.tgtg.activities.optin.gps;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.app.tgtg.R;
import com.app.tgtg.activities.optin.OptInView;

public class GpsView extends OptInView implements GpsContract.View{
    public GpsView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void showPermissionDialog(@StringRes int title, @StringRes int description) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The layout is inflated with a null parent because the dialog, not this view, holds it.
        View dialogView = inflate(context, R.layout.alert_dialog_gps_promt_to_settings, null);
        TextView mTitle = dialogView.findViewById(R.id.title);
        TextView mDescription = dialogView.findViewById(R.id.content);
        Button settingsButton = dialogView.findViewById(R.id.btnPositive);
        Button cancelButton = dialogView.findViewById(R.id.btnNegative);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        mTitle.setText(getContext().getString(title));
        mDescription.setText(getContext().getString(description));
        // The settings tap asks the presenter to open app settings and then closes the dialog;
        // cancel only closes it.
        settingsButton.setOnClickListener(button -> {
            ((GpsContract.Presenter) presenter).onOpenSettings();
            alertDialog.dismiss();
        });

        cancelButton.setOnClickListener(button -> alertDialog.dismiss());
        alertDialog.show();
    }

    @Override
    public void requestLocationPermission() {
        // The context must be the GpsActivity; any other host makes this cast throw
        // ClassCastException.
        GpsActivity activity = ((GpsActivity) context);
        activity.checkLocationPermission();
    }
}
