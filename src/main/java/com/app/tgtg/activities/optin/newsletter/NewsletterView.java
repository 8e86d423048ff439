/*
 * Extends the shared opt-in view with hasLocationPermission, which reads the ACCESS_FINE_LOCATION
 * grant state through ContextCompat using the stored context, so the presenter can choose between
 * the GPS screen and the home screen.
 */
package com.app.tgtg.activities.optin.newsletter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.app.tgtg.activities.optin.OptInView;

public class NewsletterView extends OptInView implements NewsletterContract.View {

    private final Context context;

    public NewsletterView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
    }
}
