/*
 * Builds the favourites screen on the shared paged-list base by wiring a model that loads
 * favourite items page by page, a presenter that receives each page through onFavoritesLoaded, and
 * a navigator for opening items. handleIntent updates one item's favourite flag in the view when
 * an incoming intent reports a change.
 */
package com.app.tgtg.activities.main.fragments.pagedlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.tgtg.R;
import com.app.tgtg.util.HomeScreenNavigationBuilder;

public class FragmentFavorite extends FragmentPagedList {

    public static FragmentFavorite newInstance() {
        return new FragmentFavorite();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // False is passed as favoritesOnly, which loadPages forwards to getLocation as
        // throwException, so a missing location falls back to cached or saved coordinates instead
        // of raising an error.
        model = new PagedListModel(activity, false);
        model.setFilterSupplier(super::getStoreFilter);
        model.setListLoader(model::fetchFavorites);
        presenter = new PagedListPresenter(model, view, new PagedListNavigator(activity), "favorites");
        // Set before start() hands loadPages to the view, because loadPages reads onPageLoaded
        // each time a page number arrives.
        model.setPageListener(presenter::onFavoritesLoaded);
        presenter.start();
        return (View) view;
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent.getBooleanExtra("favorite_changed", false)) {
            int item_id = 0;
            String itemID = intent.getStringExtra("itemId");
            // A missing itemId leaves the id at 0, and a non-numeric one makes Integer.valueOf
            // throw NumberFormatException.
            if (itemID != null) item_id = Integer.valueOf(itemID);
            boolean favorite = intent.getBooleanExtra("favorite", false);
            view.setFavoriteState(item_id, favorite, "favorites");
        }
    }

    @Override
    public HomeScreenNavigationBuilder.Destination getDestination() {
        return HomeScreenNavigationBuilder.Destination.FAVORITES;
    }

    @Override
    public int getTitle() {
        return R.string.favorites_toolbar_title;
    }
}
