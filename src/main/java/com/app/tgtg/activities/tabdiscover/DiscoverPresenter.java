/*
 * Connects the discover model, view and navigator. On construction it either shows the location
 * error state or asks the model for buckets, then adds state cards to the returned buckets before
 * the view shows them. Tapping an item opens it at once and stores a pending refetch; reload runs
 * that refetch and reloads favorites into the remembered favorite bucket and sub-item adapter.
 * Load errors become empty-state messages, except HTTP 401, which ends in the model's logout.
 */
package com.app.tgtg.activities.tabdiscover;

import com.app.tgtg.R;
import com.app.tgtg.activities.tabdiscover.listsubitems.SubItemListAdapter;
import com.app.tgtg.activities.tabdiscover.model.buckets.AlmostSoldOutCard;
import com.app.tgtg.activities.tabdiscover.model.buckets.Bucket;
import com.app.tgtg.activities.tabdiscover.model.buckets.BucketResult;
import com.app.tgtg.activities.tabdiscover.model.buckets.ExplainerCard;
import com.app.tgtg.activities.tabdiscover.model.buckets.FavoriteBucket;
import com.app.tgtg.activities.tabdiscover.model.buckets.NoStoresCard;
import com.app.tgtg.model.remote.item.response.Item;
import com.app.tgtg.services.analytics.EventTrackingManager;
import com.app.tgtg.services.analytics.TrackingEvent;

import java.net.UnknownHostException;

import retrofit2.HttpException;

public class DiscoverPresenter implements DiscoverContract.Presenter {
    private DiscoverContract.Model model;
    private DiscoverContract.View view;
    private DiscoverContract.Navigator navigator;
    private boolean forceRefresh;
    /**
     * Set by loadSubItems; reload runs it and then clears it, so it runs at most once per opened
     * item.
     */
    private Runnable pendingAction;

    private SubItemListAdapter subItemAdapter;
    /**
     * First FavoriteBucket of the last shown result; reload replaces its items.
     */
    private FavoriteBucket favoriteBucket;

    /**
     * setLoading runs inside the constructor, so the model and view must already be usable, and a
     * cached result can reach view.showBuckets before the constructor returns.
     */
    public DiscoverPresenter(DiscoverContract.Model model, DiscoverContract.View view, DiscoverContract.Navigator navigator, boolean forceRefresh) {
        this.model = model;
        this.view = view;
        this.navigator = navigator;
        this.forceRefresh = forceRefresh;
        setLoading(forceRefresh);
    }

    @Override
    public void start() {

    }

    /**
     * Cards are added to result.copy() rather than to the result the model delivers, which is the
     * one BucketManager keeps.
     */
    private void showBuckets(BucketResult result) {
        BucketResult copy = result.copy();

        // Counts the cards inserted at the top, so the dismissable explainer lands after them; for
        // state 1, NoStoresCard goes to index 0 and ExplainerCard to index 1, so explainerPos
        // becomes 2.
        int explainerPos = 0;

        // The cases match DiscoverModel's state codes: 1 empty, 2 sold out, 3 almost there, 4
        // limited, 0 normal.
        switch (copy.getTotalCount()) {
            case 1:
                copy.addBucket(0, new NoStoresCard());
                copy.addBucket(1, new ExplainerCard(false));
                EventTrackingManager.getInstance().track(TrackingEvent.TEMP_DISCOVER_STATE_EMPTY);
                explainerPos += 2;
                break;
            case 2:
                EventTrackingManager.getInstance().track(TrackingEvent.TEMP_DISCOVER_STATE_SOLD_OUT);
                copy.addBucket(0, new AlmostSoldOutCard(true));
                explainerPos += 1;
                break;
            case 3:
                copy.addBucket(0, new AlmostSoldOutCard(false));
                EventTrackingManager.getInstance().track(TrackingEvent.TEMP_DISCOVER_STATE_ALMOST_THERE);
                explainerPos += 1;
                break;
            case 4:
                copy.addBucket(0, new ExplainerCard(false));
                EventTrackingManager.getInstance().track(TrackingEvent.TEMP_DISCOVER_STATE_LIMITED);
                explainerPos += 1;
                break;
            case 0:
                //normal state
                EventTrackingManager.getInstance().track(TrackingEvent.TEMP_DISCOVER_STATE_NORMAL);
                break;
        }

        for (Bucket bucket : copy.getBuckets()) {
            if (bucket instanceof FavoriteBucket) {
                favoriteBucket = (FavoriteBucket) bucket;
                break;
            }
        }


        if (model.isRefreshing()) {
            copy.addBucket(explainerPos, new ExplainerCard(true));
            EventTrackingManager.getInstance().track(TrackingEvent.TEMP_DISMISSABLE_EXPLAINER_PRESENTED);
        }
        view.showBuckets(copy.getBuckets());
    }

    @Override
    public void setLoading(boolean forceRefresh) {
        // A true result means no usable location (see DiscoverModel.hasBuckets), so no load is
        // started.
        if (model.hasBuckets()) {
            view.showError();
            view.showRetry();
        } else {
            view.showContent();
            view.hideProgress();

            // Uses the parameter, not the forceRefresh field; the retry action in the view passes
            // true to bypass the cache.
            model.loadBuckets(this::showBuckets, this::showError, forceRefresh);
        }
    }

    @Override
    public void reload() {
        // Does nothing unless an item has been opened since the last reload.
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;

            // Refetched favorites replace the items of the favorite bucket and of the sub-item
            // adapter, whichever of the two has been set.
            model.fetchListItems(listItemResponse -> {
                if (favoriteBucket != null) {
                    favoriteBucket.replaceItems(listItemResponse.items);
                }
                if (subItemAdapter != null) {
                    subItemAdapter.setItems(listItemResponse.items);
                }
            });
        }
    }

    private void showError(Throwable t) {
        if (t instanceof HttpException) {
            // A 401 leads to logout and restart through model.refresh rather than to an error
            // message.
            if (((HttpException) t).code() == 401) {
                model.refresh();
            } else {
                view.showEmptyMessage(R.drawable.sad_donut, R.string.discover_server_error);
            }
        } else if (t instanceof UnknownHostException) {
            view.showEmptyMessage(R.drawable.lost_astronaut, R.string.discover_no_internet);
        } else {
            view.showEmptyMessage(R.drawable.sad_donut, R.string.discover_server_error);
        }
    }

    @Override
    public void bindSubItems(SubItemListAdapter subItemAdapter) {
        this.subItemAdapter = subItemAdapter;
    }

    @Override
    public void loadSubItems(Item item, SubItemListAdapter adapter) {
        navigator.openItem(item);
        // The refetch is deferred until reload; it updates the item in place and redraws the
        // adapter only when its displayed parameters differ from the fresh copy.
        pendingAction = () -> {
            model.fetchItem(item, freshItem -> {
                if (item != null && !item.displayedParametersAreEqual(freshItem)) {
                    item.refresh(freshItem);
                    adapter.updateItem(item);
                }
            });
        };
    }
}
