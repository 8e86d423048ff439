/*
 * Shared base for the paged item lists. onCreateView records the hosting MainActivity and creates
 * the list view, and subclasses then set their own model and presenter in the inherited fields
 * after calling super. Refresh, pause and permission results all go through the presenter or view,
 * so a subclass must fill those fields before any of them runs.
 */
package com.app.tgtg.activities.main.fragments.pagedlist;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.app.tgtg.activities.main.MainActivity;
import com.app.tgtg.activities.main.fragments.FragmentBase;
import com.app.tgtg.gateway.local.LibFile;
import com.app.tgtg.gateway.local.LocationManager;

public abstract class FragmentPagedList extends FragmentBase {
    public MainActivity activity;
    PagedListContract.View view;
    PagedListContract.Presenter presenter;
    PagedListModel model;

    public void hideSpinner() {
        if (view != null)
            view.hideError();
    }

    public void showSpinner() {
        if (view != null)
            view.hideContent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        activity = (MainActivity) getActivity();
        view = new PagedListView(activity);
        // onCreateView clears the activity's isActive flag, and handleIntent sets it back to true
        // just before a requested refresh.
        activity.isActive = false;
        return (View) view;
    }

    public void handleIntent(Intent intent) {
        if (intent.getBooleanExtra("refresh", false)) {
            activity.isActive = true;
            refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs whatever the presenter queued, such as the item reload set up by onItemSelected;
        // the presenter clears it after one run.
        presenter.runPendingAction();
    }

    public void refresh() {
        presenter.loadData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        LibFile l = LibFile.getInstance(getContext());
        LocationManager locationManager = LocationManager.getInstance(getActivity());
        // Only the first result is checked, so a request for several permissions is decided by its
        // first entry, and an empty result counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (!locationManager.isLocationProviderEnabled()) {
                locationManager.requestLocationSettings(getActivity());
            } else {
                refresh();
            }
        } else {
            // Only show the prompt once the user has already been asked before
            if (l.hasAskedForLocation()) {
                view.showLocationPrompt();
            } else {
                l.setHasAskedForLocation(true);
            }
        }
    }
}
