/*
 * Loads list items from the remote API for the paged lists and picks the search origin from the
 * saved search mode, using either the device location or coordinates saved for the user. A
 * fragment injects the list loader, filter supplier and page listener before paging starts.
 * loadPages then turns each page number into a location lookup followed by one loader call and
 * delivers the result on the main thread. Each subscription here is added to the activity's
 * disposables.
 */
package com.app.tgtg.activities.main.fragments.pagedlist;

import android.util.Log;

import com.app.tgtg.activities.main.MainActivity;
import com.app.tgtg.exceptions.LocationManagerException;
import com.app.tgtg.gateway.local.LibFile;
import com.app.tgtg.gateway.local.LocationManager;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.gateway.network.ApiService;
import com.app.tgtg.gateway.network.TooGoodToGoApi;
import com.app.tgtg.model.local.StoreFilter;
import com.app.tgtg.model.remote.PostResult;
import com.app.tgtg.model.remote.UserData;
import com.app.tgtg.model.remote.item.requests.ItemRequest;
import com.app.tgtg.model.remote.item.requests.ListItemRequest;
import com.app.tgtg.model.remote.item.response.Item;
import com.app.tgtg.model.remote.item.response.ListItemResponse;
import com.app.tgtg.services.user.UserService;
import com.app.tgtg.util.Supplier;
import com.app.tgtg.util.Util;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class PagedListModel implements PagedListContract.Model {
    private Supplier<StoreFilter> filterSupplier;
    private BiFunction<LatLng, Integer, Maybe<ListItemResponse>> listLoader;
    /**
     * Origin from the last successful lookup, reused for pages above 1 and by emitCachedLocation.
     */
    private LatLng location;
    /**
     * When true, the next device lookup asks the location manager to refresh; it is reset after a
     * successful fix.
     */
    private boolean refreshLocation = false;
    Consumer<ListItemResponse> onPageLoaded;
    Consumer<Throwable> onError;
    public MainActivity activity;
    /**
     * Used only as the throwException argument of getLocation in loadPages: true makes a missing
     * location an error, and false falls back to saved coordinates.
     */
    public boolean favoritesOnly;

    public PagedListModel(MainActivity activity, boolean favoritesOnly) {
        this.activity = activity;
        this.favoritesOnly = favoritesOnly;
    }

    @Override
    public void setFavorite(Item item) {
        UserData user = UserDataManager.getInstance().getUserData();
        ApiService apiService = TooGoodToGoApi.getAnonymousInstance().getApiService();
        Maybe<PostResult> favoriteRequest;
        // item.favorite is read as the state to apply: true adds the item's store and false
        // removes it, and both requests use the store id rather than the item id.
        if (item.favorite) {
            favoriteRequest = apiService.addFavorite(user.getUserId(), user.getUserToken(), item.getStore().storeId);
        } else {
            favoriteRequest = apiService.removeFavorite(user.getUserId(), user.getUserToken(), item.getStore().storeId);
        }

        activity.addDisposable(favoriteRequest.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(f -> {
                }, Util.createErrorConsumer(activity)));
    }

    @Override
    public StoreFilter getFilter() {
        return filterSupplier.get();
    }

    void setFilterSupplier(Supplier<StoreFilter> supplier) {
        filterSupplier = supplier;
    }

    public void setPageListener(Consumer<ListItemResponse> onPageLoaded) {
        this.onPageLoaded = onPageLoaded;
    }

    @Override
    public void setRefreshLocation(boolean refreshLocation) {
        this.refreshLocation = refreshLocation;
    }

    @Override
    public void refreshUser() {
        new UserService(activity).logoutAndRestart();
    }

    public void setListLoader(BiFunction<LatLng, Integer, Maybe<ListItemResponse>> listLoader) {
        this.listLoader = listLoader;
    }

    @Override
    public void setErrorHandler(Consumer<Throwable> onError) {
        this.onError = onError;
    }

    @Override
    public void loadPages(Observable<Integer> triggers) {
        // Each page number starts its own inner subscription, so requests for different pages can
        // overlap. The outer onError is captured when loadPages is called, while onPageLoaded is
        // read at each trigger, so both must be set before paging begins.
        activity.addDisposable(triggers.observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                .subscribe(i -> activity.addDisposable(getLocation(favoritesOnly, i).observeOn(Schedulers.io())
                        .flatMap(location -> this.listLoader.apply(location, i))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(onPageLoaded, onError)), onError));
    }

    @Override
    public boolean needsLocation() {
        String searchMode = LibFile.getInstance(activity).getSearchMode(UserDataManager.getInstance().getUserData().getUserId());
        // Example: mode "Your location" with no available location gives true, as does "No
        // selected location", and any other mode gives false; fetchLocation uses the same test to
        // pick its error or fallback path.
        return (searchMode.equals("Your location") && !LocationManager.getInstance(activity).isLocationAvailable()) || searchMode.equals("No selected location");
    }

    @Override
    public void fetchItem(Item item, Consumer<Item> onLoad) {
        // Looks up the location again without throwing, so a missing location falls back to cached
        // or saved coordinates; errors from the item request are dropped.
        activity.addDisposable(fetchLocation(false)
                .observeOn(Schedulers.io())
                .flatMap(location -> fetchItemDetails(item, location))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onLoad, e -> {
                }));
    }

    public Maybe<LatLng> getLocation(boolean throwException, int page) {
        // Later pages reuse the location of the first page
        if (page > 1 && location != null) {
            return Maybe.just(location);
        }
        return fetchLocation(throwException);
    }

    private void emitCachedLocation(MaybeEmitter<LatLng> emitter) {
        if (location != null) {
            emitter.onSuccess(location);
        } else {
            String userId = UserDataManager.getInstance().getUserData().getUserId();
            LibFile l = LibFile.getInstance(activity);
            emitter.onSuccess(new LatLng(l.getLatitude(userId), l.getLongitude(userId)));
        }
    }

    public Maybe<LatLng> fetchLocation(boolean throwException) {
        return Maybe.create(emitter -> {
            String userId = UserDataManager.getInstance().getUserData().getUserId();
            LibFile l = LibFile.getInstance(activity);

            String searchMode = l.getSearchMode(userId);
            LocationManager locationManager = LocationManager.getInstance(activity);
            // When no origin is usable, throwException decides between failing with
            // LocationManagerException(true) and emitting the cached or saved coordinates.
            if ((searchMode.equals("Your location") && !locationManager.isLocationAvailable()) || searchMode.equals("No selected location")) {
                if (throwException) {
                    emitter.tryOnError(new LocationManagerException(true));
                } else {
                    emitCachedLocation(emitter);
                }
            } else {
                // Reached for device location with a location available, which asks the location
                // manager for a fix, or for any other mode, which uses the saved coordinates.
                if (l.getSearchMode(userId).equalsIgnoreCase("Your location") && locationManager.isLocationAvailable()) {
                    locationManager.fetchLocation(refreshLocation, latLng -> {
                        // The fix is kept for later pages and saved for the user, so later
                        // fallbacks start from it, and refreshLocation is cleared so the next
                        // lookup is not forced to refresh.
                        location = latLng;
                        refreshLocation = false;
                        emitter.onSuccess(latLng);
                        l.saveCoordinates(userId, latLng.latitude, latLng.longitude);
                        LocationManager.getInstance(activity).updateLocationName(latLng);
                        Log.d("PagedListModel", "getLocation: ");
                    }, () -> {
                        if (throwException) {
                            emitter.tryOnError(new LocationManagerException(false));
                            Log.d("PagedListModel", "getLocation: Error");
                        } else {
                            emitCachedLocation(emitter);
                            Log.d("PagedListModel", "getLocation: ERROR 2");
                        }
                    });
                } else {
                    location = new LatLng(l.getLatitude(userId), l.getLongitude(userId));
                    emitter.onSuccess(location);
                }
            }
        });
    }

    public Maybe<Item> fetchItemDetails(Item item, LatLng latLng) {
        return TooGoodToGoApi.withTokenRefresh(TooGoodToGoApi.getAuthenticatedInstance()
                .getApiService().getItem(item.getInformation().itemId,
                        new ItemRequest().setUserId(UserDataManager.getInstance().getUserData().getUserId()).setOrigin(latLng)), activity);
    }

    /**
     * Favourites ask for 100 items per page, with no radius and no filter.
     */
    public Maybe<ListItemResponse> fetchFavorites(LatLng origin, int page) {
        ListItemRequest listItemRequest = new ListItemRequest.Builder()
                .setUserId(UserDataManager.getInstance().getUserData().getUserId())
                .setLocation(origin).setFavoritesOnly(true)
                .setPage(page)
                .setPageSize(100)
                .setDiscover(false).build();

        return TooGoodToGoApi.withTokenRefresh(TooGoodToGoApi.getAuthenticatedInstance().getApiService().listItems(listItemRequest), activity);
    }

    /**
     * Nearby items apply the supplier's current filter, a radius of 200.0 and 25 items per page.
     */
    public Maybe<ListItemResponse> fetchNearbyItems(LatLng origin, int page) {
        ListItemRequest listItemRequest = new ListItemRequest.Builder()
                .setFilter(filterSupplier.get())
                .setUserId(UserDataManager.getInstance().getUserData().getUserId())
                .setLocation(origin).setRadius(200.0)
                .setPage(page)
                .setPageSize(25)
                .setDiscover(false).build();

        return TooGoodToGoApi.withTokenRefresh(TooGoodToGoApi.getAuthenticatedInstance().getApiService().listItems(listItemRequest), activity);
    }
}
