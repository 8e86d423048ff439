/*
 * Calls the authenticated API for the hidden-stores screen: it lists the user's hidden items and
 * removes a store from the hidden set. Each call is wrapped with token refresh, runs on the io
 * scheduler and delivers its result on the main thread. Results go back through Consumer
 * callbacks. A failed load reports an empty list and a failed removal reports false, so callers
 * get an answer on both the success and the error path.
 */
package com.app.tgtg.activities.tabmorestuff.profile.hiddenstores;

import android.util.Log;

import androidx.core.util.Consumer;

import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.activities.tabdiscover.BucketManager;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.gateway.network.TooGoodToGoApi;
import com.app.tgtg.model.remote.hiddenstores.request.RemoveHiddenStoreRequest;
import com.app.tgtg.model.remote.item.requests.ListItemRequest;
import com.app.tgtg.model.remote.item.response.Item;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class HiddenStoresModel implements HiddenStoresContract.Model {

    /**
     * Last list received from a successful load; replaced on each one.
     */
    private List<Item> items;
    private BaseActivity activity;
    private Consumer<List<Item>> listener;

    public HiddenStoresModel(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadHiddenItems(Consumer<List<Item>> listener) {
        this.listener = listener;
        activity.addDisposable(
                TooGoodToGoApi.withTokenRefresh(
                    TooGoodToGoApi.getAuthenticatedInstance()
                        .getApiService()
                        .listItems(new ListItemRequest.Builder()
                            .setUserId(UserDataManager.getInstance().getUserData().getUserId())
                            .setLocation(new LatLng(0.0,0.0))
                            .setHiddenOnly(true).build()),
                    activity
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    items = response.items;
                    listener.accept(items);
                }, error -> {
                  Log.e("HiddenStoresModel", "loadHiddenItems failed", error);
                  // On any error the listener gets an empty list, which the presenter shows as the
                  // no-stores state.
                  listener.accept(new ArrayList<>());
                })
        );
    }

    @Override
    public void removeHiddenItem(Item item, Consumer<Boolean> consumer) {
        Log.d("HiddenStoresModel", "deleteItem: "  + item.displayName);
        RemoveHiddenStoreRequest request =
            new RemoveHiddenStoreRequest(
                item.getStore().storeId,
                UserDataManager.getInstance().getUserData().getUserId()
            );

        TooGoodToGoApi.withTokenRefresh(
                TooGoodToGoApi.getAuthenticatedInstance()
                    .getApiService()
                    .removeHiddenStore(request),
                activity
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                response -> {
                    // Runs on every successful response, before the state is checked, so the fetch
                    // time is reset even when the state is not ok.
                    BucketManager.getInstance().resetFetchTime();
                    // Success means the state field equals "ok" ignoring case; any other value
                    // yields false.
                    consumer.accept(response.state.equalsIgnoreCase("ok"));
                },
                error -> consumer.accept(false)
            );
    }
}
