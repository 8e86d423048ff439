/*
 * Shows stores as clustered markers on a Google map inside a fragment. The full store list is
 * fetched once into the static allStores. Each time the camera goes idle, or onEmptyHook runs,
 * that list is narrowed to the visible region and then to the current StoreFilter, and the result
 * goes to the cluster manager. The list can arrive before the map is ready, so pendingMapUpdate
 * records a deferred refresh that onMapReady replays. A marker tap records selectedStore. The info
 * window adapter then gathers every visible store at the marker's exact coordinates into
 * storesAtMarker. A click on the window opens that single store, or a popup listing all of them.
 */
package com.app.tgtg.activities.main.fragments.map;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.app.tgtg.Navigation;
import com.app.tgtg.R;
import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.activities.main.MainActivity;
import com.app.tgtg.activities.main.fragments.FragmentBase;
import com.app.tgtg.gateway.local.LocationManager;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.gateway.network.TooGoodToGoApi;
import com.app.tgtg.listeners.FilteredOnClusterItemInfoWindowClickListener;
import com.app.tgtg.model.local.StoreFilter;
import com.app.tgtg.model.remote.Store;
import com.app.tgtg.model.remote.StoreListResult;
import com.app.tgtg.model.remote.UserSettings;
import com.app.tgtg.model.remote.item.LatLngInfo;
import com.app.tgtg.services.user.UserService;
import com.app.tgtg.util.HomeScreenNavigationBuilder;
import com.app.tgtg.util.TimeUtil;
import com.app.tgtg.util.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentMap extends FragmentBase implements OnMapReadyCallback, ClusterManager.OnClusterClickListener<Store> {

    private GoogleMap googleMap;
    private View rootView;
    private int iconSize;
    /**
     * Set when a refresh is wanted while googleMap is still null. It is cleared once the refresh
     * has been applied to the map.
     */
    private boolean pendingMapUpdate = false;

    private ClusterManager<Store> clusterManager;

    MapView mapView;
    private Store selectedStore;
    private AlertDialog dialog;
    /**
     * Kept current by the camera move listener and read by MyClusterRenderer to choose the
     * clustering threshold.
     */
    private float zoomLevel = 1;
    /**
     * The list last given to updateMarkers. getInfoWindow searches it for stores that share a
     * marker's position.
     */
    private List<Store> visibleStores = new ArrayList<>();
    /**
     * Static, so every FragmentMap instance reads and replaces the same list. Each successful load
     * clears it and refills it from the response.
     */
    private static List<Store> allStores = new ArrayList<>();
    /**
     * Rebuilt by getInfoWindow on every call. The popup and the info-window click handler read it,
     * so they show the stores of the marker whose window was built last.
     */
    private ArrayList<Store> storesAtMarker = new ArrayList<>();

    public static FragmentMap newInstance(){
        return new FragmentMap();
    }

    private void showMultiStorePopup() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.infowindow_popup, null);

        //attach title
        TextView title = customView.findViewById(R.id.tvMultiStores);
        // The format argument is the store count, so three stores at one marker put 3 into the
        // title string.
        String text = String.format(getString(R.string.map_multi_stores_popup_title), storesAtMarker.size());
        title.setText(text);

        final PopupWindow popupWindow = new PopupWindow(
                customView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        ListView listView = customView.findViewById(R.id.listViewMapInfoWindow);

        //adapter for listview
        InfoWindowListItem adapter = new InfoWindowListItem(storesAtMarker, getContext());
        listView.setAdapter(adapter);
        // The row position indexes storesAtMarker directly, which is the list that was given to
        // the adapter above.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Store store = storesAtMarker.get(position);
            Navigation.openItemView(getActivity(), store.id, false, true);
        });

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        // dismissing the popup just by touching outside the popup
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // The popup is centred over the fragment's root view, not placed next to the marker that
        // was tapped.
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * MapView needs its lifecycle calls forwarded, starting with onCreate here. getMapAsync then
     * delivers the map later through onMapReady.
     */
    private void initMapView(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
    }

    protected Call<StoreListResult> createStoreListCall() {
        return TooGoodToGoApi.getAnonymousInstance().getApiService().getStoreList();
    }

    /**
     * Fetches the store list asynchronously. A non-successful response or an empty body shows the
     * busy-server toast. A body with status 401 logs out and restarts, but only when the host is a
     * BaseActivity. Any other body replaces allStores. Network failures show the connectivity
     * toast.
     */
    protected void loadStores(){
        Call<StoreListResult> call = createStoreListCall();
        call.enqueue(new Callback<StoreListResult>() {
            @Override
            public void onResponse(Call<StoreListResult> call, Response<StoreListResult> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    showToast(R.string.generic_error_servers_are_busy);
                } else if (response.body().statusCode == 401
                        && getActivity() instanceof BaseActivity) {
                    UserService userService = new UserService(getContext());
                    userService.logoutAndRestart();
                } else {
                    allStores.clear();
                    allStores.addAll(response.body().info);
                    // The map may not be ready yet. In that case the refresh is deferred to
                    // onMapReady instead of reading a null googleMap.
                    if (googleMap != null) {
                        updateMarkers(filterByFilter(filterByBounds(allStores)));
                    } else {
                        pendingMapUpdate = true;
                    }
                }
            }

            @Override
            public void onFailure(Call<StoreListResult> call, Throwable t) {
                showToast(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Markers are cleared before the view is destroyed. mapView is then nulled, so the null
        // checks in the later lifecycle callbacks skip it.
        if (googleMap != null) {
            googleMap.clear();
        }
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mapView != null)
            mapView.onPause();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mapView != null)
            mapView.onResume();


    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if(mapView != null)
            mapView.onLowMemory();

    }

    @Override
    public void onEmptyHook() {
        // Refreshes the markers from allStores at once if the map exists; otherwise it marks the
        // refresh as pending for onMapReady.
        if (googleMap != null) {
            updateMarkers(filterByFilter(filterByBounds(allStores)));
            pendingMapUpdate = false;
        } else {
            pendingMapUpdate = true;
        }
    }

    @Override
    public HomeScreenNavigationBuilder.Destination getDestination(){
        return HomeScreenNavigationBuilder.Destination.MAP;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Keeps only stores inside the camera's current visible region. googleMap must be non-null,
     * which every caller checks first.
     */
    private List<Store> filterByBounds(List<Store> stores) {
        List<Store> inBoundsStores = new ArrayList<>();
        LatLngBounds latLngBounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
        for (Store store : stores) {
            if (Util.isLatLngInBounds(latLngBounds, store.latitude, store.longitude)) {
                inBoundsStores.add(store);
            }
        }
        return inBoundsStores;
    }

    protected void showToast(@StringRes int messageResId) {
        // No toast when getContext() returns null.
        if (getContext() != null) {
            Toast.makeText(getContext(), messageResId, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Narrows stores by the filter's pickup time range, availability, category and name. Times are
     * rebuilt as "H:M" strings and turned into seconds; for example, start 8 and 30 gives "8:30",
     * which is 30600.
     */
    private List<Store> filterByFilter(List<Store> stores) {
        StoreFilter filter = getStoreFilter();
        // Plus signs in the search text become spaces and the text is lowercased. An empty search
        // text matches every name, because contains("") is true.
        String filterText = filter.getSearchText().replace("+", " ").toLowerCase();

        String filterStartTime = filter.getStartHours() + ":" + filter.getStartMinutes();
        int filterStartTimeSeconds = toSeconds(filterStartTime);

        String filterEndTime = filter.getEndHours() + ":" + filter.getEndMinutes();
        int filterEndTimeSeconds = toSeconds(filterEndTime);

        boolean showAvailableOnly = filter.getShowOnlyAvailable();

        int category = filter.getCategory();

        List<Store> filteredStores = new ArrayList<>();
        for (Store store : stores) {
            int storeStartTime = toSeconds(store.getStartTime());
            int storeEndTime = toSeconds(store.getEndTime());

            // pickup window overlaps the filter's time range
            if (filterStartTimeSeconds <= storeEndTime &&
                    filterEndTimeSeconds >= storeStartTime) {
                // With available-only set, a store is dropped when its stock is zero or below, or
                // when its current pickup window has already started.
                if (showAvailableOnly && (store.todaysStock <= 0 || TimeUtil.isInPast(store.currentWindowPickupStartUtc))) {
                    continue;
                }
                // Category 0 accepts every category. Any other value must equal the store's
                // categoryId.
                if (category != 0 && store.categoryId != category) {
                    continue;
                }
                if (store.businessName.toLowerCase().contains(filterText)) {
                    filteredStores.add(store);
                }
            }
        }
        return filteredStores;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_map, null);
        // Converts 32dp to pixels. Glide uses this size for the circular logo in the info window.
        iconSize = Util.dpToPx(32);
        initViews();

        // mapView has to be found and initialised before loadStores runs. The response can still
        // arrive before onMapReady, which the pending flag handles.
        mapView = rootView.findViewById(R.id.googleMap);
        initMapView(savedInstanceState);
        loadStores();
        if (getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            // The subscription is added to viewDisposables. Top padding becomes the top inset plus
            // the toolbar height, and bottom padding becomes the bottom inset plus the bottom
            // navigation height, so map controls stay clear of both bars. Left and right padding
            // stay unchanged.
            viewDisposables.add(
                    activity.getMargins().subscribe((Consumer<BaseActivity.Margins>) margins -> {
                        if (mapView != null) {
                            mapView.setPadding(mapView.getPaddingLeft(),
                                    margins.getTop() + activity.getView().getToolbarHeight(),
                                    mapView.getPaddingRight(),
                                    margins.getBottom() + activity.getView().getBottomNavViewHeight());
                        }
                    })
            );
        }
        return rootView;
    }

    /**
     * Turns "HH:mm" into seconds since midnight; for example, "08:15" gives 8·3600 + 15·60 =
     * 29700. Only a NumberFormatException, from a non-numeric part, is turned into 0.
     */
    private int toSeconds(String time) {
        try {
            String[] split = time.split(":");
            int hoursSeconds = Integer.parseInt(split[0]) * 60 * 60;
            int minutesSeconds = Integer.parseInt(split[1]) * 60;

            return hoursSeconds + minutesSeconds;
        } catch (NumberFormatException px) {
            return 0;
        }
    }

    /**
     * An empty hook that onCreateView calls after inflating and before the map view is set up.
     * Subclasses can override it to bind their own views.
     */
    protected void initViews(){
    }

    @Override
    public int getTitle(){
        return -1;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.googleMap.setBuildingsEnabled(false);
        // The style is loaded from the map_style raw resource, which requires a non-null context
        // at this point.
        this.googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getContext(), R.raw.map_style));

        clusterManager = new ClusterManager<>(getActivity(), this.googleMap);
        // Clicking an info window opens the popup list when more than one store shares the marker.
        // Otherwise it opens the store passed to the handler.
        clusterManager.setOnClusterItemInfoWindowClickListener(new FilteredOnClusterItemInfoWindowClickListener<>(store -> {
            if (storesAtMarker.size() > 1) {
                showMultiStorePopup();
            } else {
                Navigation.openItemView(getActivity(), store.id, false, true);
            }
        }));
        clusterManager.setOnClusterClickListener(this);
        clusterManager.getMarkerCollection().setOnInfoWindowAdapter(new InfoWindowAdapter());
        clusterManager.setRenderer(new MyClusterRenderer(getActivity(), this.googleMap, clusterManager));
        // Only records the tapped store for getInfoWindow. Returning false leaves the click
        // unconsumed, so the default handling can still open the info window.
        clusterManager.setOnClusterItemClickListener(store -> {
            selectedStore = store;
            return false;
        });

        this.googleMap.getUiSettings().setMapToolbarEnabled(false);
        this.googleMap.getUiSettings().setZoomControlsEnabled(true);
        this.googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        this.googleMap.setMaxZoomPreference(20.0f);
        MapsInitializer.initialize(getActivity());

        // setMyLocationEnabled(true) throws a SecurityException without location permission, so
        // the location layer is switched on only when fine location is granted.
        if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            this.googleMap.setMyLocationEnabled(true);
        } else {
            this.googleMap.setMyLocationEnabled(false);
        }

        if(LocationManager.getInstance(getContext()).isLocationAvailable()){
            LocationManager.getInstance(getContext())
                    .fetchLocation(false, location -> {
                        // The camera moves to zoom 13 only when neither coordinate is exactly
                        // zero.
                        if (location.latitude != 0 && location.longitude != 0) {
                            this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.latitude, location.longitude), 13));
                        }
                    }, null);
        }else{
            // Without a location, the camera fits the user-settings bounds, and each missing
            // corner falls back to the fixed coordinates below. Passing the screen width and
            // height explicitly lets newLatLngBounds work before the map view has been laid out.
            UserSettings userSettings = UserDataManager.getInstance().getUserSettings();
            LatLng southwestBound;
            LatLngInfo southSettings = userSettings.boundSW;
            if (southSettings != null) {
                southwestBound = new LatLng(southSettings.latitude, southSettings.longitude);
            } else {
                southwestBound = new LatLng(35.603719, -11.689453);
            }
            LatLng northeastBound;
            LatLngInfo northSettings = userSettings.boundNE;
            if (northSettings != null) {
                northeastBound = new LatLng(northSettings.latitude, northSettings.longitude);
            } else {
                northeastBound = new LatLng(71.691293, 31.289063);
            }
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(new LatLngBounds.Builder().include(southwestBound).include(northeastBound).build(), getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels, 0);
            this.googleMap.animateCamera(cameraUpdate);
        }

        this.googleMap.setOnCameraMoveListener(() -> zoomLevel = this.googleMap.getCameraPosition().zoom);
        // The map holds a single camera-idle listener, so the lambda set below replaces this one.
        // That is why the lambda calls clusterManager.onCameraIdle itself before filtering the
        // stores again.
        this.googleMap.setOnCameraIdleListener(clusterManager);
        // Marker clicks, info windows and info-window clicks go through the cluster manager. This
        // lets its collection-level listeners and adapter, set up above, receive them.
        this.googleMap.setOnMarkerClickListener((GoogleMap.OnMarkerClickListener) clusterManager);
        this.googleMap.setInfoWindowAdapter((GoogleMap.InfoWindowAdapter) clusterManager.getMarkerManager());
        this.googleMap.setOnInfoWindowClickListener((GoogleMap.OnInfoWindowClickListener) clusterManager);
        this.googleMap.setOnCameraIdleListener(() -> {
            clusterManager.onCameraIdle();
            updateMarkers(filterByFilter(filterByBounds(allStores)));
        });

        // Replays a refresh that was requested before the map existed. onEmptyHook also clears the
        // flag once the map is present.
        if (pendingMapUpdate) {
            onEmptyHook();
            pendingMapUpdate = false;
        }
    }

    /**
     * Zooms the camera to fit every store in the tapped cluster, with 100px padding. Returning
     * true consumes the click, so no default camera move or info window follows.
     */
    @Override
    public boolean onClusterClick(Cluster<Store> cluster) {
        LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
        for (Store item : cluster.getItems()) {
            boundsBuilder.include(item.getPosition());
        }
        LatLngBounds bounds = boundsBuilder.build();
        try {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * visibleStores is updated even when the cluster manager does not exist yet. Items are then
     * replaced wholesale and cluster() redraws them.
     */
    private void updateMarkers(List<Store> stores){
        visibleStores.clear();
        visibleStores.addAll(stores);
        if (clusterManager != null) {
            clusterManager.clearItems();
            clusterManager.addItems(stores);
            clusterManager.cluster();

        }
    }

    /**
     * The three stock icons are rasterised once for each renderer instance, when it is
     * constructed.
     */
    public class MyClusterRenderer extends DefaultClusterRenderer<Store>{

        BitmapDescriptor fullStockIcon = toBitmapDescriptor(getResources().getDrawable(R.drawable.ic_stock_24dp));
        BitmapDescriptor oneStockIcon = toBitmapDescriptor(getResources().getDrawable(R.drawable.ic_one_stock_left_24dp));
        BitmapDescriptor noStockIcon = toBitmapDescriptor(getResources().getDrawable(R.drawable.ic_no_stock_24dp));

        public MyClusterRenderer(Context context, GoogleMap map, ClusterManager<Store> clusterManager) {
            super(context, map, clusterManager);
        }

        @Override
        protected boolean shouldRenderAsCluster(Cluster<Store> cluster) {
            // Above zoom 17, only groups of more than 100 stores cluster; otherwise more than 6
            // do. For example, 10 stores cluster at zoom 15 but show as 10 separate markers at
            // zoom 18.
            if (zoomLevel > 17) {
                return cluster.getSize() > 100; // zoomed in: only cluster very large groups
            }
            return cluster.getSize() > 6;
        }

        /**
         * Draws the drawable at its intrinsic size onto an ARGB_8888 bitmap. Its bounds have to be
         * set before draw, or nothing is drawn.
         */
        private BitmapDescriptor toBitmapDescriptor(Drawable vectorDrawable) {
            Log.d("FragmentMap", "build bitmap");
            Bitmap bitmap;
            Canvas canvas = new Canvas();
            bitmap = Bitmap.createBitmap(
                    vectorDrawable.getIntrinsicWidth(),
                    vectorDrawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            canvas.setBitmap(bitmap);
            vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
            vectorDrawable.draw(canvas);
            return BitmapDescriptorFactory.fromBitmap(bitmap);
        }

        @Override
        protected void onBeforeClusterItemRendered(Store store, MarkerOptions markerOptions) {
            // Markers are styled only while the fragment is attached. Stock of 2 or more gets the
            // full icon at z 2, stock of 1 the one-left icon at z 1, and anything else the
            // no-stock icon at the default z, so stocked stores sit on top where markers overlap.
            if (isAdded()) {                if (store.todaysStock >= 2) {
                    markerOptions.icon(fullStockIcon);
                    markerOptions.zIndex(2.0f);
                } else if (store.todaysStock == 1) {
                    markerOptions.icon(oneStockIcon);
                    markerOptions.zIndex(1.0f);
                } else {
                    markerOptions.icon(noStockIcon);
                }
            }        }

        @Override
        protected void onBeforeClusterRendered(Cluster<Store> cluster, MarkerOptions markerOptions) {
            super.onBeforeClusterRendered(cluster, markerOptions);
        }

        @Override
        protected void onClusterItemRendered(Store item, Marker marker) {
            super.onClusterItemRendered(item, marker);
        }
    }

    /**
     * One window view is inflated once and reused for every marker. Each getInfoWindow call
     * rewrites its contents.
     */
    public class InfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        TextView mapTitleLabel;
        TextView timeTextView;
        ImageView logoImageView;
        private View mWindow;


        public InfoWindowAdapter() {
            mWindow = getActivity().getLayoutInflater().inflate(R.layout.map_info_window, null);
            mapTitleLabel = mWindow.findViewById(R.id.tvMapTitle);
            timeTextView = mWindow.findViewById(R.id.tvStoreTime);
            logoImageView = mWindow.findViewById(R.id.imMapLogo);
        }

        @Override
        public View getInfoContents(Marker marker) {
            Log.d("Same", "onRestaurantClick : getInfoContents");
            return null;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // Stores are matched by exact double equality with the marker's position. Several
            // stores at identical coordinates therefore share one marker's list.
            storesAtMarker.clear();
            for (Store store : visibleStores) {
                LatLng pos = marker.getPosition();
                if (pos.latitude == store.latitude
                        && pos.longitude == store.longitude) {
                    storesAtMarker.add(store);
                }
            }

            // For a single store, the details come from selectedStore, set by the marker click,
            // and not from the store that matched. Zero or several matches show the count title
            // with the logo and time hidden.
            if (storesAtMarker.size() == 1) {
                logoImageView.setVisibility(View.VISIBLE);
                timeTextView.setVisibility(View.VISIBLE);
                if (!Util.isNullOrEmpty(selectedStore.imagePath)) {
                    // The logo is not loaded when memory is low or the activity is finishing, and
                    // the view keeps whatever it showed before. MarkerCallBack redraws the window
                    // once the image arrives, because the map shows a static copy of this view.
                    if (!Util.isLowMemory(getActivity()) && !getActivity().isFinishing()) {
                        Glide.with((FragmentMap.this))
                                .load(selectedStore.imagePath)
                                .apply(RequestOptions.circleCropTransform().override(iconSize, iconSize)
                                        .placeholder(R.drawable.default_logo))
                                .listener(new MarkerCallBack(marker, selectedStore.imagePath, logoImageView))
                                .into(logoImageView);
                    }
                } else {
                    Util.loadImageResource(getActivity(), R.drawable.default_logo, logoImageView);
                }

                mapTitleLabel.setText(selectedStore.businessName);
                if (!selectedStore.isOpen()) {
                    timeTextView.setText(R.string.map_label_closed);
                } else {
                    String time = selectedStore.getStartTime() + " - " + selectedStore.getEndTime();

                    String dateTime;
                    // A pickup day offset of 1 puts the "tomorrow" label before the time range.
                    if (selectedStore.pickupDayOffset == 1) {
                        dateTime = getString(R.string.map_label_tomorrow) + ": " + time;
                    } else {
                        dateTime = time;
                    }
                    timeTextView.setText(dateTime);
                }
            } else {
                String text = String.format(getString(R.string.map_multi_stores_popup_title), storesAtMarker.size());
                mapTitleLabel.setText(text);
                timeTextView.setVisibility(View.GONE);
                logoImageView.setVisibility(View.GONE);
            }
            return mWindow;
        }
    }
}
