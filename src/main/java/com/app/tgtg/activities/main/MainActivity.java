/*
 * Hosts the main tabbed screen. onCreate builds MainView, MainModel, MainNavigator and
 * MainPresenter, loads the stored store filter, starts the presenter, and then lets
 * handleLaunchIntent pick the first destination, which showDestination turns into a fragment and
 * bottom-nav item for the presenter. Results from launched screens are passed to the current
 * fragment, with skipNextResult keeping a result already handled in onActivityReenter from being
 * handled twice. The store filter is written to the local file on pause and on saving state, and
 * read back from it on resume.
 */
package com.app.tgtg.activities.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import androidx.annotation.NonNull;

import com.app.tgtg.R;
import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.activities.main.fragments.FragmentBase;
import com.app.tgtg.activities.main.fragments.FragmentDiscover;
import com.app.tgtg.activities.main.fragments.FragmentMoreStuff;
import com.app.tgtg.activities.main.fragments.FragmentMyStore;
import com.app.tgtg.activities.main.fragments.map.FragmentMap;
import com.app.tgtg.activities.main.fragments.pagedlist.FragmentFavorite;
import com.app.tgtg.activities.main.fragments.pagedlist.FragmentList;
import com.app.tgtg.activities.main.fragments.pagedlist.FragmentPagedList;
import com.app.tgtg.customview.SnackbarBuilder;
import com.app.tgtg.gateway.local.LibFile;
import com.app.tgtg.model.local.StoreFilter;
import com.app.tgtg.services.analytics.EventTrackingManager;
import com.app.tgtg.services.analytics.TrackingEvent;
import com.app.tgtg.util.HomeScreenNavigationBuilder;

public class MainActivity extends BaseActivity {

    private MainContract.Presenter presenter;
    private MainContract.Model model;
    private MainContract.Navigator navigator;
    private MainView view;
    public boolean isActive = true;
    /**
     * Set when onActivityReenter has already passed favorite or refresh data to the fragment;
     * onActivityResult reads it and then clears it.
     */
    private boolean skipNextResult = false;

    public int getBottomNavHeight() {
        return view.getBottomNavViewHeight();
    }

    public FragmentBase getCurrentFragment() {
        return navigator.getCurrentFragment();
    }

    public StoreFilter getFilter() {
        return model.getFilter();
    }

    public MainView getView() {
        return view;
    }

    public void onReady() {

    }

    public void reloadData() {
        model.refresh();
    }

    public void toggle(boolean enabled) {
        presenter.setBottomNavVisibility(enabled);
    }

    public void handleLaunchIntent(Intent launchIntent, Bundle savedInstanceState) {
        boolean showDiscover = false;
        // The ACTION extra can request the discover tab, the splash loader intro, or, after a
        // purchase, a data reload with the receipt banner suppressed; other values change nothing.
        if (launchIntent.hasExtra("ACTION")) {
            HomeScreenNavigationBuilder.Actions action = (HomeScreenNavigationBuilder.Actions) launchIntent.getSerializableExtra("ACTION");

            switch (action) {
                case FORCE_SHOW_DISCOVER:
                    showDiscover = true;
                    break;
                case SHOW_SPLASH:
                    view.playLoaderIntro();
                    break;
                case PURCHASE_COMPLETE:
                    reloadData();
                    presenter.suppressReceiptBanner();
                    break;
                default:
                    break;
            }
        }

        StoreFilter filter = null;
        // A saved state's filter wins over the intent's; when the bundle exists, the intent's
        // FILTER is not read even if the bundle holds no filter.
        if (savedInstanceState != null) {
            filter = savedInstanceState.getParcelable("FILTER");
        } else if (launchIntent.hasExtra("FILTER")) {
            filter = launchIntent.getParcelableExtra("FILTER");
        }
        // A found filter replaces the model's filter and is also written to the local file, so the
        // reload from that file in onResume keeps it.
        if (filter != null) {
            model.setFilter(filter);
            model.getLocalFile().saveStoreFilter(filter);
        }

        // Destination priority is the saved fragment tag, then forced discover, then the
        // DESTINATION extra, else LIST. Example: a fresh launch with FORCE_SHOW_DISCOVER and
        // DESTINATION set to MAP opens DISCOVER.
        HomeScreenNavigationBuilder.Destination destination = HomeScreenNavigationBuilder.Destination.LIST;
        if (savedInstanceState != null) {
            String tag = savedInstanceState.getString("CURRENT_FRAGMENT_TAG");
            // valueOf throws if the tag is null or not a constant name, so the saved name must
            // come from a Destination, as onSaveInstanceState stores it.
            destination = HomeScreenNavigationBuilder.Destination.valueOf(tag);
        } else if (showDiscover) {
            destination = HomeScreenNavigationBuilder.Destination.DISCOVER;
        } else if (launchIntent.hasExtra("DESTINATION")) {
            destination = (HomeScreenNavigationBuilder.Destination) launchIntent.getSerializableExtra("DESTINATION");
        }
        showDestination(destination);
    }

    public FragmentBase showDestination(HomeScreenNavigationBuilder.Destination destination) {
        int bottomNavigationBarItem;
        // A registered user with no selected location gets the name "Your location" before any
        // fragment is built.
        if (model.getLocationLabel().equals("No selected location") && model.isRegistered()) {
            model.setLocationName("Your location");
        }

        FragmentBase fragment;
        switch (destination) {
            case MY_STORE:
                fragment = FragmentMyStore.newInstance(model.getUserData().getStoreAdminUrl());
                bottomNavigationBarItem = R.id.item_my_store;
                break;
            case LIST:
                fragment = FragmentList.newInstance(model.getFilter());
                bottomNavigationBarItem = R.id.item_list;
                break;
            case FAVORITES:
                fragment = FragmentFavorite.newInstance();
                bottomNavigationBarItem = R.id.item_favourites;
                break;
            case MAP:
                bottomNavigationBarItem = R.id.item_map;
                fragment = FragmentMap.newInstance();
                break;
            case MORE:
                bottomNavigationBarItem = R.id.item_more;
                fragment = FragmentMoreStuff.newInstance();
                break;
            case DISCOVER:
                bottomNavigationBarItem = R.id.item_discover;
                fragment = FragmentDiscover.newInstance();
                break;
            // Destinations without their own case fall back to my store when onboarding is
            // complete, otherwise to discover if a location label is set, or to the map when none
            // is.
            default:
                if (presenter.isOnboardingComplete()) {
                    fragment = FragmentMyStore.newInstance(model.getUserData().getStoreAdminUrl());
                    bottomNavigationBarItem = R.id.item_my_store;
                } else {
                    if (!model.getLocationLabel().equals("No selected location")) {
                        fragment = FragmentDiscover.newInstance();
                        bottomNavigationBarItem = R.id.item_discover;
                    } else {
                        fragment = FragmentMap.newInstance();
                        bottomNavigationBarItem = R.id.item_map;
                    }
                }
                break;
        }
        // The presenter needs both the fragment and its bottom-nav id, so each case must set both.
        presenter.selectFragment(fragment, bottomNavigationBarItem);
        return fragment;
    }

    @Override
    public void onActivityReenter(int resultCode, Intent intent) {
        super.onActivityReenter(resultCode, intent);
        if (resultCode == RESULT_OK && intent != null && (intent.hasExtra("favorite_changed") || intent.hasExtra("refresh"))) {
            skipNextResult = true;
            FragmentBase currentFragment = navigator.getCurrentFragment();
            // Only paged-list and discover fragments take this data; any other current fragment
            // ignores it.
            if (currentFragment instanceof FragmentPagedList) {
                ((FragmentPagedList) currentFragment).handleIntent(intent);
            } else if (currentFragment instanceof FragmentDiscover) {
                ((FragmentDiscover) currentFragment).handleIntent(intent);
            }
        }
    }

    /**
     * Passes favorite or refresh data on to the current fragment, unless it was already
     * handled on reenter, then handles the request-specific results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        Log.d("MainActivity", "RequestCode -> " + requestCode + " ResultCode: " + resultCode);
        if (!skipNextResult && resultCode == RESULT_OK && intent != null && (intent.hasExtra("favorite_changed") || intent.hasExtra("refresh"))) {
            FragmentBase currentFragment = navigator.getCurrentFragment();
            if (currentFragment instanceof FragmentPagedList) {
                ((FragmentPagedList) currentFragment).handleIntent(intent);
            } else if (currentFragment instanceof FragmentDiscover) {
                ((FragmentDiscover) currentFragment).handleIntent(intent);
            }
        }

        // Cleared here so the skip covers one result only.
        skipNextResult = false;
        // Request and result codes pair up: 222 with RESULT_OK reloads list or discover, 333 with
        // 123 shows a purchase-cancel snackbar, 1234 with 1267 tracks a completed temp-store
        // sign-up and shows a delayed snackbar, 1000 with 1001 shows a message-sent snackbar and
        // 1002 acts as back.
        switch (requestCode) {
            case 222:
                if (resultCode == RESULT_OK) {
                    FragmentBase currentFragment = navigator.getCurrentFragment();
                    if (currentFragment instanceof FragmentList) {
                        ((FragmentList) currentFragment).refresh();
                    } else if (currentFragment instanceof FragmentDiscover) {
                        ((FragmentDiscover) currentFragment).reload();
                    }
                }
                break;
            case 333:
                switch (resultCode) {
                    case 123:
                        new SnackbarBuilder(this).setMessage(R.string.banner_snackbar_purchase_cancel_success).setActivity(this).show();
                        break;
                    default:
                        break;
                }
                break;
            case 1234:
                if (resultCode == 1267) {
                    EventTrackingManager.getInstance().track(TrackingEvent.TEMP_STORE_SIGN_UP_COMPLETED);
                    new SnackbarBuilder(this).setMessage(getString(R.string.webview_message_sent)).setActivity(this).setDelay(600L).show();
                }
                break;
            case 1000:
                if (resultCode == 1001) {
                    new SnackbarBuilder(this).setMessage(getString(R.string.contact_us_message_sent)).setActivity(this).setDelay(600L).show();
                } else if (resultCode == 1002) {
                    onBackPressed();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // List and discover leave through the normal back behavior; any other tab moves back to a
        // home tab instead, my store for a business user in business mode, discover otherwise.
        FragmentBase currentFragment = navigator.getCurrentFragment();
        if (currentFragment instanceof FragmentList || currentFragment instanceof FragmentDiscover) {
            super.onBackPressed();
            return;
        }

        int nextBottomNavSelected;
        if (model.getUserData().isBusiness() && LibFile.getInstance(this).isBusinessMode()) {
            nextBottomNavSelected = R.id.item_my_store;
        } else {
            nextBottomNavSelected = R.id.item_discover;
        }

        // change bottom nav
        view.selectBottomNavItem(nextBottomNavSelected);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        view = new MainView(this);
        StoreFilter filter = getIntent().getParcelableExtra("FILTER");
        // The intent's filter seeds the model but is replaced right after by the filter stored in
        // the local file; handleLaunchIntent then applies an intent or saved-state filter again.
        model = new MainModel(this, filter);
        navigator = new MainNavigator(this);
        this.model.setFilter(this.model.getLocalFile().getStoreFilter());
        presenter = new MainPresenter(view, this.model, navigator);
        // Navigator and view both need the presenter, so they receive it after it is built, and
        // start runs before handleLaunchIntent picks the first fragment.
        navigator.setPresenter(presenter);
        view.setPresenter(presenter);
        setContentView(view);
        presenter.start();
        handleLaunchIntent(getIntent(), savedInstanceState);
        customFullscreenFix(view.toolbar, view.bottomNavigationBar);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the my-store tab, a back key-down moves back inside the fragment when it can, and the
        // key-down is consumed whether or not it could.
        if (navigator.getCurrentFragment() instanceof FragmentMyStore && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                FragmentMyStore fragment = (FragmentMyStore) navigator.getCurrentFragment();
                if (fragment.canGoBack()) {
                    fragment.goBack();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on pause keeps the filter in the local file even when no instance state gets
        // saved.
        this.model.getLocalFile().saveStoreFilter(this.model.getFilter());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // request location
        FragmentBase currentFragment = navigator.getCurrentFragment();
        if (currentFragment instanceof FragmentList) {
            view.setLocationTitle(getString(R.string.location_picker_your_location));
            view.setLocationIcon(R.drawable.ic_map_marker);
            model.setLocationName("Your location");
            FragmentPagedList fragmentList = (FragmentList) currentFragment;
            if (grantResults.length > 0 && grantResults[0] == 0) {
                fragmentList.hideSpinner();
            }
            ((FragmentList) currentFragment).refresh();
        } else if (currentFragment instanceof FragmentDiscover) {
            view.setLocationTitle(getString(R.string.location_picker_your_location));
            view.setLocationIcon(R.drawable.ic_map_marker);
            model.setLocationName("Your location");
            ((FragmentDiscover) currentFragment).reload();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the filter from the local file on each resume, so whatever was last saved there,
        // for example by handleLaunchIntent or onPause, becomes current.
        model.setFilter(model.getLocalFile().getStoreFilter());
        presenter.refreshTabs();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These two keys are what handleLaunchIntent reads back when the activity is recreated.
        outState.putString("CURRENT_FRAGMENT_TAG", navigator.getCurrentDestinationName());
        outState.putParcelable("FILTER", model.getFilter());
        model.getLocalFile().saveStoreFilter(model.getFilter());
    }
}
