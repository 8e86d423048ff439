/*
 * Drives the paged list between model and view. start() gives the view the model's page loader,
 * each loaded page becomes either items or an empty state, and model errors are mapped to matching
 * error screens. Opening an item queues a reload of that item; runPendingAction performs it once
 * and discards it, so changes made on the item screen show in the list.
 */
package com.app.tgtg.activities.main.fragments.pagedlist;

import com.app.tgtg.R;
import com.app.tgtg.exceptions.LocationManagerException;
import com.app.tgtg.model.remote.item.response.Item;
import com.app.tgtg.model.remote.item.response.ListItemResponse;

import java.net.UnknownHostException;

import retrofit2.HttpException;

public class PagedListPresenter implements PagedListContract.Presenter {
    private Runnable pendingAction;
    private PagedListContract.View view;
    private PagedListContract.Model model;
    private PagedListContract.Navigator navigator;
    private String screenName;

    public PagedListPresenter(
            PagedListContract.Model model,
            PagedListContract.View view,
            PagedListContract.Navigator navigator,
            String screenName) {
        this.view = view;
        this.model = model;
        this.navigator = navigator;

        this.screenName = screenName;

        view.setPresenter(this);

        // Registered in the constructor so the handler is in place before start() lets the view
        // begin paging.
        model.setErrorHandler(this::handleError);
    }

    @Override
    public void loadData() {
        if (model.needsLocation()) {
            view.showProgress();
            view.showLocationPrompt();
        } else {
            view.hideProgress();
            view.hideError();
            view.showList();
            view.showRetry();
        }
    }

    @Override
    public void refreshLocation() {
        model.setRefreshLocation(true);
    }

    @Override
    public void onItemsLoaded(ListItemResponse listResponse) {
        view.showProgress();
        // A page counts as empty only when both it and the list so far have no items, so an empty
        // later page after earlier items goes to the else branch.
        if (listResponse.items.size() == 0 && view.getItemCount() == 0) {
            // With an active filter or search text the message is about no search results;
            // otherwise the action opens the location picker.
            if (model.getFilter().isFilterActive() || model.getFilter().getHasSearchText()) {
                view.showEmptyState(R.drawable.icon_store, R.string.store_list_error_no_search_results);
            } else {
                view.showActionError(R.drawable.gps_opt_in, R.string.location_picker_no_stores_near_you_error, () -> navigator.openNavigation());
            }
        } else {
            view.hideError();
            view.setItems(listResponse.items);
        }
    }

    @Override
    public void onFavoritesLoaded(ListItemResponse listResponse) {
        view.showProgress();
        view.setLoading(false);
        if (listResponse.items.size() == 0 && view.getItemCount() == 0) {
            view.showEmptyState(R.drawable.icon_store, R.string.favorites_error_no_favorites);
        } else {
            view.hideError();
            view.setItems(listResponse.items);
        }
    }

    @Override
    public void onItemSelected(Item item) {
        navigator.openItem(item, screenName);

        // Reload the item when returning so changes show in the list
        pendingAction = () -> model.fetchItem(item, loadedItem -> {
            // The shown item is changed in place, and the view is updated only when its displayed
            // fields differ from the reloaded copy.
            if (item != null && !item.displayedParametersAreEqual(loadedItem)) {
                item.refresh(loadedItem);
                view.updateItem(item);
            }
        });
    }

    @Override
    public void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    @Override
    public void start() {
        view.setPageLoader(this.model::loadPages);
        view.setLoading(true);
    }

    @Override
    public void toggleFavorite(Item item) {
        model.setFavorite(item);
    }

    private void handleError(Throwable throwable) {
        view.showProgress();
        // LocationManagerException(true) comes from a missing or unselected location and shows the
        // prompt; false comes from a failed device lookup and offers a retry through loadData.
        if (throwable instanceof LocationManagerException) {
            if (((LocationManagerException) throwable).getEnabled()) {
                view.showLocationPrompt();
            } else {
                view.showActionError(R.drawable.gps_opt_in, R.string.fancy_error_view_location_unavailable, this::loadData);
                view.showLocationError(true, R.string.location_picker_no_selected_location, R.drawable.ic_map_marker);
            }
        } else if (throwable instanceof HttpException) {
            // A 401 makes the model log the user out and restart; other HTTP codes show the server
            // error.
            if (((HttpException) throwable).code() == 401) {
                model.refreshUser();
            } else {
                view.showEmptyState(R.drawable.sad_donut, R.string.discover_server_error);
            }
        } else if (throwable instanceof UnknownHostException) {
            view.showEmptyState(R.drawable.lost_astronaut, R.string.discover_no_internet);
        } else {
            view.showEmptyState(R.drawable.sad_donut, R.string.discover_server_error);
        }
    }

    @Override
    public void onItemCount(int itemCount) {
        // Only a count of zero shows the empty-favourites state; any other count leaves the view
        // unchanged.
        if (itemCount == 0) {
            view.showEmptyState(R.drawable.icon_store, R.string.favorites_error_no_favorites);
        }
    }
}
