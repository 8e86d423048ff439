/*
 * Builds the discover screen's content. It resolves a location, either a live fix from the
 * location manager or the coordinates stored for the user, then sends three item-list requests for
 * that location and sorts the returned items into buckets. loadBuckets either replays
 * BucketManager's cached result or runs the chain getUserLocation → three parallel list requests →
 * buildBuckets → publishResult. publishResult stores and sorts the result in BucketManager before
 * handing it to the callback kept in bucketCallback. fetchListItems and fetchItem reuse the same
 * location step for a favorites-only list or one item's details, and each subscription is
 * registered with the activity through addDisposable.
 */
package com.app.tgtg.activities.tabdiscover;

import androidx.core.util.Consumer;

import com.app.tgtg.activities.main.MainActivity;
import com.app.tgtg.activities.tabdiscover.model.buckets.Bucket;
import com.app.tgtg.activities.tabdiscover.model.buckets.BucketResult;
import com.app.tgtg.activities.tabdiscover.model.buckets.FavoriteBucket;
import com.app.tgtg.activities.tabdiscover.model.buckets.HiddenStoresBucket;
import com.app.tgtg.activities.tabdiscover.model.buckets.NothingToSaveBucket;
import com.app.tgtg.activities.tabdiscover.model.buckets.YouJustMissedItBucket;
import com.app.tgtg.activities.tabdiscover.model.buckets.YouMightLikeBucket;
import com.app.tgtg.exceptions.DiscoverException;
import com.app.tgtg.gateway.local.DatabaseHandler;
import com.app.tgtg.gateway.local.LibFile;
import com.app.tgtg.gateway.local.LocationManager;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.gateway.network.TooGoodToGoApi;
import com.app.tgtg.model.remote.UserData;
import com.app.tgtg.model.remote.item.requests.ItemRequest;
import com.app.tgtg.model.remote.item.requests.ListItemRequest;
import com.app.tgtg.model.remote.item.response.Item;
import com.app.tgtg.model.remote.item.response.ListItemResponse;
import com.app.tgtg.services.user.UserService;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoverModel implements DiscoverContract.Model {
    private MainActivity activity;
    /**
     * Saved by loadBuckets so that publishResult, which runs later on the main thread, can deliver
     * to it; a newer loadBuckets call replaces it, so an earlier load still in flight delivers to
     * the newest callback.
     */
    private Consumer<BucketResult> bucketCallback;
    private UserData userData;
    private LibFile libFile;

    public DiscoverModel(MainActivity activity) {
        this.activity = activity;
        libFile = LibFile.getInstance(activity);
        userData = UserDataManager.getInstance().getUserData();
    }

    /**
     * Serves BucketManager's cached result synchronously unless forceRefresh is set or the manager
     * asks for a refresh. Maybe.zip waits for all three list requests: an error in any of them
     * goes to errorCallback, and if any of them completes empty, neither callback runs.
     */
    @Override
    public void loadBuckets(final Consumer<BucketResult> bucketCallback, final Consumer<Throwable> errorCallback, boolean forceRefresh) {
        this.bucketCallback = bucketCallback;

        if (!forceRefresh && !BucketManager.getInstance().shouldRefresh()) {
            if (bucketCallback != null) {
                bucketCallback.accept(BucketManager.getInstance().getBucketResult());
            }
        } else {
            // The location is resolved first because all three requests use it as their origin;
            // the zip combiner runs buildBuckets on the io scheduler, and only the finished result
            // moves to the main thread.
            Disposable disposable = getUserLocation()
                    .observeOn(Schedulers.io())
                    .flatMap(latLng -> Maybe.zip(
                            fetchNearbyItems(latLng),
                            fetchFavorites(latLng),
                            fetchHiddenItems(latLng),
                            (listItemResponse, listItemResponse2, listItemResponse3) -> buildBuckets(listItemResponse, listItemResponse2, listItemResponse3)
                    ))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::publishResult, errorCallback::accept);

            // Registering the disposable ties the subscription's lifetime to the activity.
            activity.addDisposable(disposable);

        }
    }


    /**
     * True only when the database holds no receipts and the current user has not dismissed the
     * explainer card; the presenter then inserts a dismissable ExplainerCard.
     */
    @Override
    public boolean isRefreshing() {
        return !hasStoredItems() && !LibFile.getInstance(activity).isExplainerCardDismissed(UserDataManager.getInstance().getUserData().getUserId());
    }

    public boolean hasStoredItems() {
        return new DatabaseHandler(activity).hasReceipts();
    }


    private Maybe<Item> fetchItemDetails(Item item, LatLng latLng) {
        return TooGoodToGoApi.withTokenRefresh(
                TooGoodToGoApi.getAuthenticatedInstance().getApiService().getItem(item.getInformation().itemId, new ItemRequest()
                        .setUserId(UserDataManager.getInstance().getUserData().getUserId())
                        .setOrigin(latLng)), activity);
    }

    /**
     * A live fix is used only when the search mode is "Your location" (in any letter case) and
     * location is available. The fix is saved for the user before it is emitted, so later
     * stored-coordinate lookups see it. A failed fetch ends the Maybe with DiscoverException
     * through tryOnError, which does nothing once the emitter has finished. Every other mode emits
     * the coordinates last stored for the user.
     */
    private Maybe<LatLng> getUserLocation() {
        return Maybe.create(emitter -> {
            String userId = UserDataManager.getInstance().getUserData().getUserId();
            LibFile libFile = LibFile.getInstance(activity);
            String searchMode = LibFile.getInstance(activity).getSearchMode(userId);

            if (searchMode.equalsIgnoreCase("Your location") && LocationManager.getInstance(activity).isLocationAvailable()) {
                LocationManager.getInstance(activity).fetchLocation(false,
                        latLng -> {
                            libFile.saveCoordinates(userId, latLng.latitude, latLng.longitude);
                            emitter.onSuccess(latLng);
                            // The location name is updated after emitting, so subscribers do not
                            // wait for it.
                            LocationManager.getInstance(activity).updateLocationName(latLng);
                        },
                        () -> emitter.tryOnError(new DiscoverException("location_not_available")));
            } else {
                emitter.onSuccess(new LatLng(libFile.getLatitude(userId), libFile.getLongitude(userId)));
            }
        });
    }

    /**
     * True when the screen cannot load: the mode is "Your location" but no location is available,
     * or the mode is "No selected location". The presenter then shows the error and retry views
     * instead of loading.
     */
    @Override
    public boolean hasBuckets() {
        String searchMode = LibFile.getInstance(activity).getSearchMode(UserDataManager.getInstance().getUserData().getUserId());
        return (searchMode.equals("Your location") && !LocationManager.getInstance(activity).isLocationAvailable()) || searchMode.equals("No selected location");
    }


    /**
     * Favorites-only list at the location; it feeds the favorite bucket here and the favorites
     * refresh in fetchListItems.
     */
    private Maybe<ListItemResponse> fetchFavorites(LatLng latLng) {
        return TooGoodToGoApi.withTokenRefresh(
                TooGoodToGoApi.getAuthenticatedInstance().getApiService().listItems(new ListItemRequest.Builder()
                        .setUserId(UserDataManager.getInstance().getUserData().getUserId())
                        .setLocation(latLng)
                        .setFavoritesOnly(true)
                        .build()), activity);
    }

    /**
     * Fetches favorites for the current location; the caller gets only successful responses.
     */
    @Override
    public void fetchListItems(final Consumer<ListItemResponse> responseCallback) {
        Disposable disposable = getUserLocation()
                .observeOn(Schedulers.io())
                .flatMap(this::fetchFavorites)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseCallback::accept, throwable -> {
                    // errors are ignored
                });

        activity.addDisposable(disposable);
    }

    @Override
    public void fetchItem(Item item, final Consumer<Item> itemCallback) {
        Disposable disposable = getUserLocation()
                .observeOn(Schedulers.io())
                .flatMap(latLng -> fetchItemDetails(item, latLng))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(itemCallback::accept, item1 -> {
                    // errors are ignored
                });

        activity.addDisposable(disposable);
    }

    /**
     * Nearby list within radius 30 of the location; it fills every bucket except the favorite and
     * hidden ones and decides the discover state.
     */
    private Maybe<ListItemResponse> fetchNearbyItems(final LatLng latLng) {
        return TooGoodToGoApi.withTokenRefresh(TooGoodToGoApi.getAuthenticatedInstance().getApiService().listItems(new ListItemRequest.Builder().setUserId(UserDataManager.getInstance().getUserData().getUserId()).setLocation(latLng).setRadius(30d).build()), activity);
    }

    private Maybe<ListItemResponse> fetchHiddenItems(LatLng latLng) {
        return TooGoodToGoApi.withTokenRefresh(
                TooGoodToGoApi.getAuthenticatedInstance().getApiService().listItems(new ListItemRequest.Builder()
                        .setUserId(UserDataManager.getInstance().getUserData().getUserId())
                        .setLocation(latLng)
                        .setHiddenOnly(true)
                        .build()), activity);
    }

    /**
     * The result is stored and sorted in BucketManager before delivery, and the callback reads it
     * back from the manager, so fresh loads and cached replays in loadBuckets both come from the
     * same place.
     */
    private void publishResult(BucketResult result) {
        BucketManager.getInstance().setBucketResult(result);
        BucketManager.getInstance().sortBuckets();
        if (bucketCallback != null) {
            bucketCallback.accept(BucketManager.getInstance().getBucketResult());
        }
    }

    /**
     * Called by the presenter on HTTP 401: it logs the user out and restarts through UserService
     * instead of retrying.
     */
    @Override
    public void refresh() {
        new UserService(activity).logoutAndRestart();
    }

    /**
     * Runs two passes over the buckets BucketManager creates: first every bucket except "you might
     * like" fills from its source list, then the first "you might like" bucket takes the nearby
     * items not already placed. Buckets without enough items are dropped. The "nothing to save"
     * bucket is dropped once any regular bucket survives.
     */
    private BucketResult buildBuckets(ListItemResponse nearbyItems, ListItemResponse favoriteItems, ListItemResponse hiddenItems) {
        BucketResult bucketResult = new BucketResult();
        // The stored total count is the state code from computeDiscoverState, not an item count;
        // BucketManager builds the bucket list from it, and the presenter switches on it.
        bucketResult.setTotalCount(computeDiscoverState(nearbyItems.items));

        List<Bucket> res = BucketManager.getInstance().createBuckets(activity, bucketResult.getTotalCount());
        // Iterating a copy lets buckets be removed from res inside the loops without a
        // ConcurrentModificationException; res keeps the created order minus the dropped buckets.
        List<Bucket> bucketsCopy = new ArrayList<>(res);
        Map<String, Item> uniqueItems = new HashMap<>();
        // stays true while only favorite, "just missed" and "nothing to save" buckets have content
        boolean onlySpecialBuckets = true;

        for (Bucket bucket : bucketsCopy) {
            if (bucket instanceof YouMightLikeBucket) {
                continue;
            }

            // The source list depends on the bucket type: favorites for FavoriteBucket, hidden
            // items for HiddenStoresBucket, nearby items for all others.
            boolean isFavorite = bucket instanceof FavoriteBucket;
            List<Item> items;

            if (isFavorite) {
                items = favoriteItems.items;
            } else if (bucket instanceof HiddenStoresBucket) {
                items = hiddenItems.items;
            } else {
                items = nearbyItems.items;
            }

            for (Item item : items) {
                if (bucket.matches(item)) {
                    bucket.addItem(item);

                    // Only items with an id are recorded, so an item without one is never excluded
                    // from the "you might like" pass.
                    if (item.getInformation().itemId != null) {
                        uniqueItems.put(item.getInformation().itemId, item);
                    }
                }
            }

            // A surviving bucket of any type other than favorite, "just missed" or "nothing to
            // save" counts as real content.
            if (!bucket.hasEnoughItems()) {
                res.remove(bucket);
            } else if (!isFavorite && !(bucket instanceof YouJustMissedItBucket) && !(bucket instanceof NothingToSaveBucket)) {
                onlySpecialBuckets = false;
            }
        }

        // Runs after the first pass so that uniqueItems already holds every placed item, including
        // favorites and hidden ones.
        for (Bucket bucket : bucketsCopy) {
            if (!(bucket instanceof YouMightLikeBucket)) {
                continue;
            }
            for (Item item : nearbyItems.items) {
                // For example, with nearby items A, B and C, where A already sits in another
                // bucket, only B and C are tested against this bucket.
                if (!uniqueItems.containsKey(item.getInformation().itemId) && bucket.matches(item)) {
                    bucket.addItem(item);
                }
            }
            if (!bucket.hasEnoughItems()) {
                res.remove(bucket);
            } else {
                onlySpecialBuckets = false;
            }
            // only the first "you might like" bucket is filled
            break;
        }

        // The loop breaks right after the removal, so iteration never continues over the changed
        // list.
        if (!onlySpecialBuckets) {
            for (Bucket bucket : res) {
                if (bucket instanceof NothingToSaveBucket) {
                    res.remove(bucket);
                    break;
                }
            }
        }

        bucketResult.setBuckets(res);
        return bucketResult;
    }

    /**
     * Threshold that computeDiscoverState compares both the total and the available item counts
     * against.
     */
    private static final int TOTAL_COUNT = 6;
    private static final int DISCOVER_STATE_NORMAL = 0;
    private static final int DISCOVER_STATE_EMPTY = 1;
    private static final int DISCOVER_STATE_SOLD_OUT = 2;
    private static final int DISCOVER_STATE_ALMOST_THERE = 3;
    private static final int DISCOVER_STATE_LIMITED = 4;

    /**
     * The order of the checks decides the state. No items gives EMPTY (1). Three items with none
     * available gives SOLD_OUT (2), because that check comes before LIMITED. Five items with two
     * available gives LIMITED (4). Ten items with four available gives ALMOST_THERE (3). Ten items
     * with eight available gives NORMAL (0).
     */
    private int computeDiscoverState(List<Item> items) {
        if (items == null || items.size() == 0) {
            return DISCOVER_STATE_EMPTY;
        }

        int totalBuckets = items.size();
        int availableBuckets = 0;
        for (Item item : items) {
            if (item.itemsAvailable > 0) {
                availableBuckets += 1;
            }
        }

        if (availableBuckets == 0) {
            return DISCOVER_STATE_SOLD_OUT;
        }
        if (totalBuckets <= TOTAL_COUNT) {
            return DISCOVER_STATE_LIMITED;
        }
        if (availableBuckets <= TOTAL_COUNT) {
            return DISCOVER_STATE_ALMOST_THERE;
        }

        return DISCOVER_STATE_NORMAL;
    }
}
