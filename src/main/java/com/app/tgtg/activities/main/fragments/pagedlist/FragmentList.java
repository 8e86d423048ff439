/*
 * Builds the nearby-items screen on the shared paged-list base, loading pages of items around the
 * chosen origin with the store filter applied. newInstance stores the StoreFilter in the fragment
 * arguments under "FILTER". On each resume it checks the saved search mode; in device-location
 * mode it asks for location settings if no provider is on, and it shows the location prompt. An
 * empty list makes onEmptyHook load the data again.
 */
package com.app.tgtg.activities.main.fragments.pagedlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.tgtg.gateway.local.LibFile;
import com.app.tgtg.gateway.local.LocationManager;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.model.local.StoreFilter;
import com.app.tgtg.util.HomeScreenNavigationBuilder;

public class FragmentList extends FragmentPagedList {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // True is passed as favoritesOnly, which loadPages forwards to getLocation as
        // throwException, so this list sends a LocationManagerException to the presenter instead
        // of falling back to saved coordinates.
        model = new PagedListModel(activity, true);
        model.setFilterSupplier(super::getStoreFilter);
        model.setListLoader(model::fetchNearbyItems);
        presenter = new PagedListPresenter(model, view, new PagedListNavigator(activity), "list");
        // onItemsLoaded chooses between a no-search-results state and a no-stores-nearby action
        // based on the filter supplied above.
        model.setPageListener(presenter::onItemsLoaded);
        presenter.start();
        return (View) view;
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent.getBooleanExtra("favorite_changed", false)) {
            int item_id = 0;
            String itemID = intent.getStringExtra("itemId");
            if (itemID != null) item_id = Integer.valueOf(itemID);
            boolean favorite = intent.getBooleanExtra("favorite", false);
            view.setFavoriteState(item_id, favorite, "list");
        }
    }

    @Override
    public HomeScreenNavigationBuilder.Destination getDestination() {
        return HomeScreenNavigationBuilder.Destination.LIST;
    }

    @Override
    public int getTitle() {
        return -1;
    }

    @Override
    public void onResume() {
        super.onResume();
        String searchMode = LibFile.getInstance(getContext()).getSearchMode(UserDataManager.getInstance().getUserData().getUserId());
        // The prompt is shown whenever the mode is device location, whether or not a provider is
        // enabled; the settings request is made only when none is.
        if (searchMode.equals("Your location")) {
            if (!LocationManager.getInstance(getActivity()).isLocationProviderEnabled()) {
                LocationManager.getInstance(getActivity()).requestLocationSettings(getActivity());
            }
            view.showLocationPrompt();
        }
    }

    @Override
    public void onEmptyHook() {
        refresh();
    }

    public static FragmentList newInstance(StoreFilter filter) {
        FragmentList fragmentList = new FragmentList();
        Bundle bundle = new Bundle();
        bundle.putParcelable("FILTER", filter);
        fragmentList.setArguments(bundle);
        return fragmentList;
    }

}
