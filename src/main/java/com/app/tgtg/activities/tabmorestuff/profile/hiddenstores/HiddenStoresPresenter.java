/*
 * Coordinates the hidden-stores screen. start() asks the model for items and routes the list to
 * either the item list or the empty state. A removal goes through a confirmation popup before the
 * view and the model are updated. Navigation requests are forwarded to the navigator.
 */
package com.app.tgtg.activities.tabmorestuff.profile.hiddenstores;

import android.util.Log;

import com.app.tgtg.R;
import com.app.tgtg.model.remote.item.response.Item;

import java.util.List;

public class HiddenStoresPresenter implements HiddenStoresContract.Presenter {

    private HiddenStoresContract.View view;
    private HiddenStoresContract.Model model;
    private HiddenStoresContract.Navigator navigator;
    private HiddenStoresActivity activity;

    public HiddenStoresPresenter(HiddenStoresActivity activity, HiddenStoresContract.Model model, HiddenStoresContract.View view, HiddenStoresContract.Navigator navigator) {
        this.activity = activity;
        this.model = model;
        this.view = view;
        this.navigator = navigator;
    }

    private void showItems(List<Item> items) {
        // An empty list, including the one the model sends after a load error, shows the empty
        // state.
        if (items.size() > 0) {
            view.showItems(items);
        } else {
            view.showNoStores();
        }
        Log.d("HiddenStoresPresenter", "unlocked stores: " + items.size());
    }

    @Override
    public void onUnlockStoreClicked() {
        navigator.openMainScreen();
    }

    @Override
    public void openItem(Item item) {
        navigator.openItem(item);
    }

    @Override
    public void goBack() {
        // Reuses the activity's back handling, so the toolbar arrow behaves like the back key.
        activity.onBackPressed();
    }

    @Override
    public void start() {
        model.loadHiddenItems(items -> showItems(items));
    }

    public void showUnlockSuccess() {
        view.showSnackbar(activity, R.string.hidden_stores_unlock_succes_message);
    }

    @Override
    public void removeItem(Item item) {
        view.showRemoveConfirmation(
            () -> {
              // Runs only after the user confirms in the popup; the view row goes first, then the
              // request.
              view.removeItem(item);
              model.removeHiddenItem(item, this::onRemoveResult);
            });
    }

    public void onRemoveResult(boolean success) {
        // the item is already removed from the list before the request is sent
    }
}
