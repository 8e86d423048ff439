/*
 * Declares the view, presenter, model and navigator roles of the paged item list and how they
 * reach each other. The presenter gives Model.loadPages to the view through setPageLoader. The
 * view then feeds page numbers into that observable, and the model reports loaded pages or errors
 * back to the presenter. Navigator handles leaving the list, either to one item or to the location
 * picker.
 */
package com.app.tgtg.activities.main.fragments.pagedlist;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.app.tgtg.base.BasePresenter;
import com.app.tgtg.base.BaseView;
import com.app.tgtg.model.local.StoreFilter;
import com.app.tgtg.model.remote.item.response.Item;
import com.app.tgtg.model.remote.item.response.ListItemResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;

public interface PagedListContract {

    interface View extends BaseView<Presenter> {
        /**
         * Receives the function the view calls with its stream of page numbers; the presenter
         * passes Model.loadPages here.
         */
        void setPageLoader(androidx.core.util.Consumer<Observable<Integer>> loader);

        void showLocationError(boolean isTitleVisible, int errorTitle, int icon);

        void showRetry();

        void showEmptyState(@DrawableRes int icon, @StringRes int title);

        void updateItem(Item item);

        void setItems(List<Item> items);

        void showList();

        void setFavoriteState(int itemId, boolean favorite, String screenName);

        void showProgress();

        void showActionError(@DrawableRes int icon, @StringRes int errorMessage, Runnable onClick);

        void hideError();

        void setLoading(boolean loading);

        int getItemCount();

        void hideProgress();

        void hideContent();

        void showLocationPrompt();
    }

    interface Presenter extends BasePresenter {
        void refreshLocation();

        void toggleFavorite(Item item);

        void onItemsLoaded(ListItemResponse listResponse);

        void onFavoritesLoaded(ListItemResponse listResponse);

        void onItemSelected(Item item);

        void runPendingAction();

        void loadData();

        void onItemCount(int itemCount);
    }


    interface Model {
        boolean needsLocation();

        StoreFilter getFilter();

        /**
         * Each value emitted by triggers is a page number to load; pages above 1 reuse the
         * location found for the first page.
         */
        void loadPages(Observable<Integer> triggers);

        void fetchItem(Item item, Consumer<Item> onLoad);

        void setErrorHandler(Consumer<Throwable> onError);

        void setRefreshLocation(boolean bool);

        void refreshUser();

        void setFavorite(Item item);
    }

    interface Navigator {
        void openItem(Item selected, String screenName);

        void openNavigation();
    }

}
