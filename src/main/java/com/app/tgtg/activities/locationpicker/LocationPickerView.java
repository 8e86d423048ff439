/*
 * Shows a map under a fixed center pin so the user can pick a location, search places by text, and
 * confirm the map center as the chosen spot. It acts as the view side of LocationPickerContract:
 * the presenter calls methods such as initViews, setupMap, showSearchResults and animateCameraTo,
 * and user actions are reported back through presenter callbacks. setPresenter must run before the
 * map arrives, because onMapReady calls presenter.onMapLoaded. Methods that touch googleMap need
 * onMapReady to have run first. Touch interception, keyboard detection and bottom-sheet callbacks
 * coordinate through shared flags such as keyboardShown, useLocationButtonShown, markerHidden and
 * the captured marker rest position.
 */
package com.app.tgtg.activities.locationpicker;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.gateway.local.LocationManager;
import com.app.tgtg.listeners.DelayedTextWatcher;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.model.remote.Store;
import com.app.tgtg.model.remote.mapService.Locations;
import com.app.tgtg.util.AnimatorListenerBuilder;
import com.app.tgtg.util.TextChangedWatcher;
import com.app.tgtg.util.Util;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.List;

public class LocationPickerView extends ConstraintLayout
        implements LocationPickerContract.View, OnMapReadyCallback {
    CoordinatorLayout rootView;
    MapView mapView;
    TextView title;
    EditText searchField;
    ListView locationList;
    Button btnUseMarkedLocation;
    LinearLayout bottomSheet;
    ImageView divider;
    ImageView marker;
    LinearLayout tvUseCurrentLocationBtn;
    ImageView shadowMarker;
    RelativeLayout topPanel;
    TextView tvHintText;
    ImageButton ibClose;
    ImageView btnHideBottomSheet;
    LinearLayout bottomSheetBehaviorLayout;
    ProgressBar progress;
    public BottomSheetBehavior bottomSheetBehavior;
    TextView searchFieldError;

    /**
     * Cast at construction time, so the view must be created with a LocationPickerActivity context
     * or the constructor throws ClassCastException.
     */
    private LocationPickerActivity activity = (LocationPickerActivity) getContext();
    private GoogleMap googleMap;
    private boolean useLocationButtonShown = false;
    private boolean overlayShown = false;
    private boolean keyboardShown = false;
    private LocationListadapter locationAdapter;
    private LocationPickerContract.Presenter presenter;
    /**
     * Set false when a camera move starts and true on camera idle; the use-location button ignores
     * taps while false, so the selected target is always a settled center.
     */
    boolean cameraIdle = true;
    /**
     * One-shot guard: the peek-height layout listener stays registered but only acts on the first
     * layout pass.
     */
    private boolean sheetPeekPending = true;
    private boolean searchListenersAdded = false;
    private Bundle savedState;
    /**
     * True from initViews until the first intercepted touch after the map is ready, which reveals
     * the pin.
     */
    private boolean markerHidden;
    /**
     * Zero means "not captured yet"; the first intercepted touch records the pin's resting Y, and
     * the lift position is 25 px above it.
     */
    private float markerRestY;
    private float markerLiftY;
    private ClusterManager<Store> clusterManager;
    /**
     * Read by the cluster renderer to pick its threshold; refreshed in onMapReady and on every
     * camera idle.
     */
    private float currentZoom;

    /**
     * The bundle is kept until initViews passes it to mapView.onCreate.
     */
    public LocationPickerView(Context context, Bundle savedState) {
        super(context);
        this.savedState = savedState;
    }

    @Override
    public void showNoLocationState() {
        marker.setVisibility(INVISIBLE);
        shadowMarker.setVisibility(INVISIBLE);
    }

    @Override
    public void showMyLocationButton() {
        // Guard so the fade-in and the click listener are set up only on the first call.
        if (!useLocationButtonShown) {
            animateUseLocationButton();
            useLocationButtonShown = true;
            btnUseMarkedLocation.setText(R.string.location_picker_user_selected_location);
            Util.hideKeyboard(activity);
            btnUseMarkedLocation.setOnClickListener(new FilteredOnClickListener(view -> {
                // Sends the camera target to the presenter and stores it as the location name in
                // LocationManager.
                if (cameraIdle) {
                    presenter.onLocationSelected(googleMap.getCameraPosition().target);
                    LocationManager.getInstance(getContext()).updateLocationName(googleMap.getCameraPosition().target);
                }
            }));
        }
    }

    @Override
    public void hideListView() {
        searchField.clearFocus();
    }

    @Override
    public void showSearchEmptyState() {
        if (!overlayShown) {
            // Black at alpha 102 of 255 gives a dim of about 40% over the map; overlayShown
            // prevents stacking several overlays, and clearMarkers removes it.
            ColorDrawable semiTransparentRed = new ColorDrawable(Color.BLACK);
            semiTransparentRed.setBounds(0, 0, mapView.getWidth(), mapView.getHeight());
            semiTransparentRed.setAlpha(102); // out of 255
            mapView.getOverlay().add(semiTransparentRed);
            overlayShown = true;
        }
    }

    @Override
    public void showMarker() {
        // Removes any camera-move listener from the map; the pin itself is a fixed view over the
        // map and is not touched here.
        googleMap.setOnCameraMoveListener((GoogleMap.OnCameraMoveListener) null);
    }

    @Override
    public void collapseBottomSheet() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        // Reports the current query text to the presenter, then restores the use-location button
        // and top panel, hides the close-sheet button and hides searchFieldError.
        presenter.onSearchFocused(searchField.getText().toString());
        setLocationButtonVisible(true);
        setSearchEnabled(true);
        setClearButtonVisible(false);
        setBottomSheetVisible(false);
    }

    @Override
    public void initViews() {
        // Inflation must come before ButterKnife.bind, which fills the view fields through
        // LocationPickerView_ViewBinding; every later line depends on those fields.
        inflate(getContext(), R.layout.location_picker_view, this);
        ButterKnife.bind(this);
        markerHidden = true;
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetBehaviorLayout);
// set the peek height just below the visible button
        btnUseMarkedLocation.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // Example: if the button's bottom is 500 px and 12 dp converts to 36 px, the peek
            // height becomes 536 px, so the collapsed sheet shows everything down to the button.
            if (sheetPeekPending) {
                sheetPeekPending = false;
                if(btnUseMarkedLocation.getVisibility() == View.GONE) {
                    bottomSheetBehavior.setPeekHeight(tvUseCurrentLocationBtn.getBottom() + Util.dpToPx(12));
                } else {
                    bottomSheetBehavior.setPeekHeight(btnUseMarkedLocation.getBottom() + Util.dpToPx(12));
                }
            }
        });
// put a lifted marker back in place on layout changes
        mapView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // A Y of zero on either value means the pin has not been laid out or its rest position
            // has not been captured, so no reset is attempted.
            if (marker.getY() > markerRestY && marker.getY() != 0 && markerRestY != 0) {
                resetMarkerPosition();
            }
        });
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            // Compares the root height with the bottom of the visible frame; for example, a root
            // of 2000 px and a visible bottom of 1200 px gives 800 px, above the 300 px threshold,
            // so a keyboard is assumed.
            int heightDiff = rootView.getRootView().getHeight() - r.bottom;
// if more than 15% of the screen, its probably a keyboard...
            if (heightDiff > rootView.getRootView().getHeight() * 0.15) {
                // keyboardShown makes expand and collapse fire only when the keyboard state
                // changes, not on every layout pass.
                if (!keyboardShown) {
                    expandBottomSheet();
                    keyboardShown = true;
                }
            } else if (keyboardShown) {
                collapseBottomSheet();
                keyboardShown = false;
            }
        });
        // The map arrives asynchronously in onMapReady, so googleMap is still null when initViews
        // returns.
        initMapView(savedState);
        // Set Search (magnifying glass) as drawable for search editText
        searchField.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getContext(), R.drawable.ic_icons_loc_pick_search), null, null, null);
        searchField.setGravity(Gravity.CENTER_VERTICAL);
// hide the hint and the result list when the sheet is collapsed or half expanded
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState) {
                    // Both the collapsed and half-expanded states hide the hint text and the
                    // result list; other states leave them as they are.
                    case BottomSheetBehavior.STATE_COLLAPSED:
                    case BottomSheetBehavior.STATE_HALF_EXPANDED:
                        setListHintVisible(false);
                        setEmptyHintVisible(false);
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) { }
        });
        // Starts collapsed, and the keyboard listener and focus listener expand it later.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    @Override
    public void clearSearchState() {
        // The adapter is null until the first results arrive.
        if(locationAdapter != null) {
            locationAdapter.clear();
        }
    }

    @Override
    public void showSearchResults(List<Locations> locations) {
        // A new adapter replaces the old one on each result set; ArrayAdapter keeps the passed
        // list itself, so its locations field and clear() act on that same list.
        this.locationAdapter = new LocationListadapter(getContext(), locations);
        locationAdapter.setNotifyOnChange(true);
        locationList.setAdapter(locationAdapter);
    }

    @Override
    public LatLngBounds getBounds() {
        // Needs onMapReady to have run; the bounds cover the area currently on screen.
        return googleMap.getProjection().getVisibleRegion().latLngBounds;
    }

    public Location getLocation() {
        // Only latitude and longitude of the camera target are set; the provider name is left
        // empty.
        Location location = new Location("");
        location.setLongitude(googleMap.getCameraPosition().target.longitude);
        location.setLatitude(googleMap.getCameraPosition().target.latitude);
        return location;
    }

    @Override
    public float getZoomLevel() {
        return googleMap.getCameraPosition().zoom;
    }

    @Override
    public void setSearchEnabled(boolean enabled) {
        // Enabling fades the top panel in over 300 ms after a 100 ms delay; disabling fades it out
        // at once.
        if(enabled) {
            topPanel.animate()
                    .alpha(1)
                    .setDuration(300)
                    .setStartDelay(100)
                    .start();
        } else {
            topPanel.animate()
                    .alpha(0)
                    .setDuration(300)
                    .setStartDelay(0)
                    .start();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onMapConfigured() {
        // Text watchers accumulate on an EditText, so this flag adds them once even if
        // onMapConfigured runs again; the setOn... listeners below simply replace earlier ones.
        if(!searchListenersAdded) {
            // Runs on every text change: shows the progress bar, hides the error text when the
            // field is emptied while the sheet is expanded, and resets the field to the search
            // icon only.
            searchField.addTextChangedListener(new TextChangedWatcher(editable -> {
                progress.setVisibility(VISIBLE);
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED && editable.toString().isEmpty()) {
                    searchFieldError.setVisibility(INVISIBLE);
                }
                searchField.setCompoundDrawablesWithIntrinsicBounds(
                        AppCompatResources.getDrawable(getContext(), R.drawable.ic_icons_loc_pick_search), null, null, null);
            }));
            // DelayedTextWatcher is built with 700; a query goes to the presenter only while the
            // sheet is expanded and the text has at least 3 characters. Example: "ab" shows the
            // error text, "" resets the list hint, and "abc" sends the query and adds the clear
            // icon.
            searchField.addTextChangedListener(new DelayedTextWatcher(editable -> {
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED && editable.length() > 2) {
                    presenter.onSearchQueryChanged(editable.toString());
                    progress.setVisibility(GONE);
                    searchFieldError.setVisibility(INVISIBLE);
                    searchField.setCompoundDrawablesWithIntrinsicBounds(
                            AppCompatResources.getDrawable(getContext(), R.drawable.ic_icons_loc_pick_search),
                            null, AppCompatResources.getDrawable(getContext(), R.drawable.ic_icons_loc_pick_x_close),
                            null);
                    // Index 2 of getCompoundDrawables is the right-hand drawable; an ACTION_UP
                    // whose raw X lies within that icon's width of the field's right edge counts
                    // as a tap on it and is consumed.
                    searchField.setOnTouchListener((View v, MotionEvent event) -> {
                        if (event.getAction() == MotionEvent.ACTION_UP && searchField.getCompoundDrawables()[2] != null) {
                            if (event.getRawX() >= (searchField.getRight() - searchField.getCompoundDrawables()[2].getBounds().width())) {
                                clearSearchState();
                                collapseSearch();
                                presenter.resetListHint();
                                return true;
                            }
                        }
                        return false;
                    });
                } else {
                    // Without a valid query the clear icon and its touch handler are removed, and
                    // old results are cleared.
                    searchField.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getContext(), R.drawable.ic_icons_loc_pick_search), null, null, null);
                    searchField.setOnTouchListener(null);
                    clearSearchState();
                    progress.setVisibility(GONE);
                    if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED && editable.length() < 3 && !editable.toString().isEmpty()) {
                        searchFieldError.setVisibility(VISIBLE);
                    } else if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        presenter.resetListHint();
                        searchFieldError.setVisibility(INVISIBLE);
                    }
                }
            }, 700));
            searchListenersAdded = true;
        }
        btnHideBottomSheet.setOnClickListener(new FilteredOnClickListener(view -> {
            hideKeyboard();
            collapseBottomSheet();
            setBottomSheetVisible(false);
        }));
        locationList.setOnItemClickListener(((parent, view, position, id) -> {
            // The position indexes the adapter's list, so the chosen entry's center and display
            // name go to the presenter.
            Locations location = locationAdapter.locations.get(position);
            presenter.onMapLocationChosen(location.mapCenter.getLatLng(), location.displayName);
        }));
        searchField.setOnFocusChangeListener((view, hasFocus) -> {
            // Gaining focus expands the sheet and aligns the text to the start; the error text
            // gets the field's left padding so both line up.
            if(hasFocus){
                expandBottomSheet();
                searchField.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                searchFieldError.setPadding(searchField.getTotalPaddingLeft(), 0, 0, 0);
                tvHintText.setVisibility(VISIBLE);
            } else {
                tvHintText.setVisibility(GONE);
                searchField.setGravity(Gravity.CENTER);
            }
        });
        tvUseCurrentLocationBtn.setOnClickListener(new FilteredOnClickListener(view -> {
            // Checking and using the device location is delegated to the activity.
            activity.checkLocationAndProceed();
        }));
        ibClose.setOnClickListener(view -> {
            goBack();
        });
    }

    @Override
    public void setBottomSheetVisible(boolean visible) {
        // Only toggles searchFieldError between VISIBLE and GONE.
        searchFieldError.setVisibility(visible? VISIBLE: GONE);
    }

    @Override
    public void hideKeyboard() {
        Util.hideKeyboard(activity);
    }

    public void expandBottomSheet() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        setClearButtonVisible(true);
        // Passes the result count (0 when no adapter exists yet) and the current text so the
        // presenter can choose the list hint.
        this.presenter.onQueryStateChanged(locationAdapter!=null?locationAdapter.getCount():0, searchField.getText().toString());
        setSearchEnabled(false);
        searchFieldError.setVisibility(INVISIBLE);
        // The use-location button is hidden only if it was shown earlier.
        if (useLocationButtonShown) setLocationButtonVisible(false);
    }

    @Override
    public void setEmptyHintVisible(boolean visible) {
        // Toggles the result list between VISIBLE and GONE.
        locationList.setVisibility(visible? VISIBLE: GONE);
    }

    @Override
    public void clearMarkers() {
        // Removes only the dim overlay from showSearchEmptyState; store markers from the cluster
        // manager are not affected.
        if (overlayShown) {
            mapView.getOverlay().clear();
            overlayShown = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch passes here before reaching child views, and the method always returns
        // super's result, so the map still receives its gestures. The first touch after the map is
        // ready reveals the pin, and a touch above the sheet clears the search.
        if (markerHidden && googleMap != null) revealMarker();
        if (ev.getY() < bottomSheetBehaviorLayout.getY()) {
            resetSearch();
        }
        // Example: a rest Y of 800 px gives a lift Y of 775 px.
        if (markerRestY == 0) {
            markerRestY = marker.getY();
            markerLiftY = markerRestY - 25f;
        }
        // Snaps the pin back if it sits below its rest position, such as after a layout shift.
        if (marker.getY() > markerRestY) resetMarkerPosition();
        // A drag inside the sheet drops the pin and is passed on without further handling.
        if (ev.getY() > bottomSheetBehaviorLayout.getY() && ev.getAction() == MotionEvent.ACTION_MOVE) {
            resetMarkerPosition();
            return super.onInterceptTouchEvent(ev);
        } else if (ev.getY() > bottomSheetBehaviorLayout.getY() || ev.getY() < topPanel.getBottom() || (ev.getAction() != MotionEvent.ACTION_DOWN && ev.getAction() != MotionEvent.ACTION_MOVE && ev.getAction() != MotionEvent.ACTION_UP)) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Dragging the map dismisses the search.
                presenter.onSearchDismissed();
                break;
            case MotionEvent.ACTION_DOWN:
                // Exact comparison with the rest Y means the pin lifts only when it has fully
                // settled, so a DOWN during an animation does not restart the lift.
                if (marker.getY() == markerRestY) {
                    marker.clearAnimation();
                    marker.animate()
                    .y(markerLiftY)
                    .setDuration(200)
                    .start();
                    // The shadow widens to 1.5 and stretches to 1.1 while the pin is raised;
                    // resetMarkerPosition returns it to 1.0 and 0.6.
                    shadowMarker.animate()
                    .scaleX(1.5f)
                    .setDuration(200)
                    .start();
                    shadowMarker.animate()
                    .scaleY(1.1f)
                    .setDuration(200)
                    .start();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Releasing the finger drops the pin back to rest.
                resetMarkerPosition();
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void goBack() {
        activity.onBackPressed();
    }

    @Override
    public void collapseSearch() {
        // Clearing the text fires both text watchers, which remove the clear icon and reset the
        // error and hint.
        searchField.getText().clear();
    }

    @Override
    public void setHintForList(int text) {
        tvHintText.setText(text);
    }

    @Override
    public void setMarkerOnMap(List<Store> stores) {
        // No-op until setupMap has created the cluster manager; otherwise every store is replaced
        // and reclustered.
        if (clusterManager != null) {
            clusterManager.clearItems();
            clusterManager.addItems(stores);
            clusterManager.cluster();
        }
    }

    @Override
    public void setupMap(CameraUpdate update) {
        // Requires onMapReady to have run. All gestures are disabled and then zoom and scroll are
        // re-enabled, so rotate and tilt stay off.
        googleMap.moveCamera(update);
        googleMap.getUiSettings().setAllGesturesEnabled(false);
        googleMap.getUiSettings().setZoomGesturesEnabled(true);
        googleMap.getUiSettings().setScrollGesturesEnabled(true);
        // On each idle the presenter reloads stores for the new bounds, and the zoom is recorded
        // for the renderer's threshold.
        googleMap.setOnCameraIdleListener((GoogleMap.OnCameraIdleListener) () -> {
            presenter.updateMarkersInBounds();
            currentZoom = googleMap.getCameraPosition().zoom;
            cameraIdle = true;
        });
        // animateCameraTo later replaces this listener with one that also dismisses the search.
        googleMap.setOnCameraMoveStartedListener((GoogleMap.OnCameraMoveStartedListener) i -> cameraIdle = false);
        clusterManager = new ClusterManager<>(activity, googleMap);
        clusterManager.setRenderer(new MyClusterRenderer(activity, googleMap, clusterManager));
    }

    /**
     * Single stores are drawn with one shared pin bitmap, and clusters use one fixed color
     * whatever their size.
     */
    private class MyClusterRenderer extends DefaultClusterRenderer<Store> {
        /**
         * The drawable is rasterized once, when the renderer is constructed.
         */
        BitmapDescriptor markerIcon = createMarkerIcon(getResources().getDrawable(R.drawable.loc_pick_icon));

        public MyClusterRenderer(Context context, GoogleMap map, ClusterManager<Store> clusterManager) {
            super(context, map, clusterManager);
        }

        @Override
        protected boolean shouldRenderAsCluster(Cluster<Store> cluster) {
            // At zoom 13 or more the threshold is 10000, so stores are almost always drawn singly.
            // Below 13, groups counted by cluster.getSize() above 6 are clustered.
            if (currentZoom >= 13f) {
                // currentZoom holds the value from the last camera idle or onMapReady, so the
                // threshold changes only after the camera settles.
                return cluster.getSize() > 10000;
            }
            return cluster.getSize() > 6;
        }

        /**
         * Draws the drawable at its intrinsic size into an ARGB_8888 bitmap; Bitmap.createBitmap
         * throws if that width or height is not positive.
         */
        private BitmapDescriptor createMarkerIcon(Drawable drawable) {
            Canvas canvas = new Canvas();
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            canvas.setBitmap(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            return BitmapDescriptorFactory.fromBitmap(bitmap);
        }

        @Override
        protected int getColor(int clusterSize) {
            // The clusterSize argument is ignored.
            return activity.getResources().getColor(R.color.primary_green);
        }

        @Override
        protected void onBeforeClusterItemRendered(Store storeItem, MarkerOptions markerOptions) {
            // Every single store uses the same icon.
            markerOptions.icon(markerIcon);
        }

        @Override
        protected void onBeforeClusterRendered(Cluster<Store> cluster, MarkerOptions markerOptions) {
            super.onBeforeClusterRendered(cluster, markerOptions);
        }

        @Override
        protected void onClusterItemRendered(Store item, Marker marker) {
            super.onClusterItemRendered(item, marker);
        }
    }

    public void resetMarkerPosition() {
        // Uses the default animation duration; a shadow scale of 1.0 by 0.6 is the resting shape.
        marker.animate().y(markerRestY).start();
        shadowMarker.animate().scaleX(1.0f).start();
        shadowMarker.animate().scaleY(0.6f).start();
    }

    /**
     * Hides the keyboard, empties the results, clears the text (which fires the watchers) and
     * hides the hint.
     */
    public void resetSearch() {
        Util.hideKeyboard(activity);
        if (locationAdapter != null && locationAdapter.getCount() != 0) locationAdapter.clear();
        searchField.getText().clear();
        setListHintVisible(false);
    }

    /**
     * Fades the pin and its shadow in over 100 ms and shows the use-location button; clearing
     * markerHidden makes this happen once.
     */
    public void revealMarker() {
        marker.setVisibility(VISIBLE);
        shadowMarker.setVisibility(VISIBLE);
        marker.animate()
                .alpha(1f)
                .setDuration(100)
                .start();
        shadowMarker.animate()
                .alpha(1f)
                .setDuration(100)
                .start();
        showMyLocationButton();
        markerHidden = false;
    }

    /**
     * Makes the button visible, waits one layout pass to read its measured bottom (the listener
     * removes itself), fades it in, and then animates the sheet's peek height.
     */
    public void animateUseLocationButton() {
        btnUseMarkedLocation.setVisibility(View.VISIBLE);
        btnUseMarkedLocation.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                btnUseMarkedLocation.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Example: a bottom of 0 means the button is not laid out yet, so the
                // current-location row's bottom plus 80 dp is used; otherwise the button's bottom
                // plus 12 dp.
                int peekHeight = btnUseMarkedLocation.getBottom() == 0 ? tvUseCurrentLocationBtn.getBottom() + Util.dpToPx(80) : btnUseMarkedLocation
                        .getBottom() + Util.dpToPx(12);
                btnUseMarkedLocation.animate()
                        .alpha(1.0f)
                        .setListener(new AnimatorListenerBuilder()
                                .setEndAction(animation -> animateSheetTo(bottomSheetBehavior.getPeekHeight(), peekHeight)))
                        .start();
            }
        });
    }

    @Override
    public void setClearButtonVisible(boolean visible) {
        btnHideBottomSheet.setVisibility(visible? VISIBLE: GONE);
    }

    @Override
    public void setPresenter(LocationPickerContract.Presenter presenter) { this.presenter = presenter; }

    /**
     * mapView.onCreate must come before getMapAsync; this view receives the map in onMapReady.
     */
    public void initMapView(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
    }

    @Override
    public void setListHintVisible(boolean visible) {
        tvHintText.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Inflates location_list_item rows, reusing convertView when given, and fills each row with
     * the entry's display name.
     */
    private class LocationListadapter extends ArrayAdapter<Locations> {
        /**
         * The same list object passed to super, so position lookups in the click listener match
         * the rows shown.
         */
        private List<Locations> locations;

        LocationListadapter(@NonNull Context context, @NonNull List<Locations> objects) {
            super(context, 0, objects);
            this.locations = objects;
        }

        @Override
        @NonNull
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.location_list_item, parent, false);
            }
            TextView name = convertView.findViewById(R.id.name);
            name.setText(locations.get(position).displayName);
// Return the completed view to render on screen
            return convertView;
        }
    }

    /**
     * Steps the peek height from the old value to the new one over 200 ms, setting it on every
     * animation frame.
     */
    private void animateSheetTo(int peekHeight, int newPeekHeight) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(peekHeight, newPeekHeight);
        valueAnimator.addUpdateListener(animation -> {
            bottomSheetBehavior.setPeekHeight((int) animation.getAnimatedValue());
        });
        valueAnimator.setDuration(200).start();
    }

    @Override
    public void setLocationEnabled(boolean enabled) {
        // INVISIBLE keeps the close button's layout space, and setClickable(false) stops it taking
        // taps while hidden.
        if (enabled) {
            ibClose.setVisibility(VISIBLE);
            ibClose.setClickable(true);
        } else {
            ibClose.setVisibility(INVISIBLE);
            ibClose.setClickable(false);
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // The map must be stored before presenter.onMapLoaded, since presenter calls such as
        // setupMap read googleMap.
        this.googleMap = map;
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getContext(), R.raw.map_style));
        presenter.onMapLoaded();
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(activity, R.raw.map_style));
        // Seeds currentZoom so the cluster renderer has a value before the first camera idle.
        currentZoom = googleMap.getCameraPosition().zoom;
    }

    @Override
    public void setLocationButtonVisible(boolean visible) {
        btnUseMarkedLocation.setVisibility(visible? VISIBLE: GONE);
    }

    @Override
    public void animateCameraTo(LatLng location) {
        // Always zooms to level 10 and clears the keyboard and old results.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 10));
        Util.hideKeyboard(activity);
        if (locationAdapter != null) locationAdapter.clear();
        // Replaces setupMap's move-started listener, so any later camera move also dismisses the
        // search.
        googleMap.setOnCameraMoveStartedListener((GoogleMap.OnCameraMoveStartedListener) i -> {
            cameraIdle = false;
            presenter.onSearchDismissed();
        });
    }

    /**
     * Fills a custom dialog layout with the given string resources; the positive button opens app
     * settings when appRelevant is true and location settings otherwise, and both buttons dismiss
     * the dialog.
     */
    @Override
    public void showPermissionAlert(@StringRes int promptTitle, @StringRes int message, final boolean appRelevant) {
        // Build the alert dialog
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        View layoutView = inflate(activity, R.layout.alert_dialog_gps_promt_to_settings, null);
        final TextView title = layoutView.findViewById(R.id.title);
        final TextView content = layoutView.findViewById(R.id.content);
        final Button btnSettings = layoutView.findViewById(R.id.btnPositive);
        final Button btnCancel = layoutView.findViewById(R.id.btnNegative);
        dialogBuilder.setView(layoutView);
        AlertDialog dialog = dialogBuilder.create();
        title.setText(getContext().getString(promptTitle));
        content.setText(getContext().getString(message));
        btnSettings.setOnClickListener(v -> {
            if (appRelevant) {
                presenter.onAppSettingsClicked();
            } else presenter.onOpenLocationSettings();
            dialog.dismiss();
        });
        btnCancel.setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.show();
    }
}
