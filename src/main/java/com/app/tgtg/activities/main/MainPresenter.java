/*
 * Drives the main screen: it turns drawer and bottom-bar selections into new fragments shown
 * through the navigator, and keeps the toolbar, filter menu, search field and location bar in step
 * with the model's filter. It also runs the banner logic, which shows pending receipts or, when
 * there are none, the first active voucher. Three fields carry state between calls:
 * loadingReceipts guards against overlapping loads, and suppressBanner and showBannerOnLoad decide
 * how the next load-triggered banner appears. start must be called to register the listeners and
 * the delayed search watcher.
 */
package com.app.tgtg.activities.main;

import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.tgtg.R;
import com.app.tgtg.activities.main.fragments.FragmentBase;
import com.app.tgtg.activities.main.fragments.FragmentDiscover;
import com.app.tgtg.activities.main.fragments.FragmentMoreStuff;
import com.app.tgtg.activities.main.fragments.FragmentMyStore;
import com.app.tgtg.activities.main.fragments.map.FragmentMap;
import com.app.tgtg.activities.main.fragments.pagedlist.FragmentFavorite;
import com.app.tgtg.activities.main.fragments.pagedlist.FragmentList;
import com.app.tgtg.activities.main.fragments.pagedlist.FragmentPagedList;
import com.app.tgtg.activities.tabdiscover.BucketManager;
import com.app.tgtg.gateway.local.AppSettingsManager;
import com.app.tgtg.gateway.local.LibFile;
import com.app.tgtg.gateway.network.TooGoodToGoApi;
import com.app.tgtg.listeners.DelayedTextWatcher;
import com.app.tgtg.model.local.StoreFilter;
import com.app.tgtg.model.remote.AppSettings;
import com.app.tgtg.model.remote.Receipt;
import com.app.tgtg.model.remote.UserData;
import com.app.tgtg.model.remote.voucher.Voucher;
import com.app.tgtg.model.remote.voucher.VoucherState;
import com.app.tgtg.services.analytics.EventTrackingManager;
import com.app.tgtg.services.analytics.TrackingEvent;
import com.app.tgtg.util.HomeScreenNavigationBuilder;

import java.util.Locale;

public class MainPresenter implements MainContract.Presenter {

    private MainContract.Model model;
    private MainContract.View view;
    private MainContract.Navigator navigator;

    /**
     * Set by suppressReceiptBanner; the next load-triggered banner is then shown immediately, and
     * the flag is cleared.
     */
    private boolean suppressBanner = false;
    /**
     * True only until the first load-triggered banner has been shown; after that, banners are no
     * longer flagged to appear when loading finishes.
     */
    private boolean showBannerOnLoad = true;
    /**
     * Cleared only inside the receipts callback, so a second call made before the result arrives
     * returns early.
     */
    private boolean loadingReceipts = false;

    MainPresenter(MainContract.View view,
                  MainContract.Model model,
                  MainContract.Navigator navigator) {
        this.view = view;
        this.model = model;
        this.navigator = navigator;
    }

    /**
     * && binds tighter than ||: skip if a load is already running, or if this is a load-triggered
     * call and the loader is still showing.
     */
    public void loadReceiptBanner(boolean showBannerOnLoad) {
        // For example, refreshTabs passing true while the loader is still visible does nothing,
        // whereas a call passing false ignores the loader.
        if (loadingReceipts ||
            showBannerOnLoad && view.isLoaderVisible()) {
            return;
        }

        loadingReceipts = true;

        model.loadReceipts(receiptList -> {
            // Cleared before the banner is chosen, so a voucher lookup or banner callback can
            // start a new receipt load.
            loadingReceipts = false;
            switch (receiptList.size()) {
                case 0:
                    // With no receipts, the banner falls back to the first active voucher, if
                    // there is one.
                    loadActiveVoucher();
                    break;
                case 1:
                    Receipt receipt = receiptList.get(0);

                    // The parameter showBannerOnLoad shadows the field, so the field is read as
                    // MainPresenter.this.showBannerOnLoad. With the initial state and a
                    // load-triggered call, showBannerNow is true && false = false and
                    // showBannerOnLoad is true && true = true.
                    view.showReceiptBanner(R.string.banner_receipt_for_your_order,
                        receipt.startTimeUtc, receipt.endTimeUtc,
                        showBannerOnLoad && suppressBanner,
                        showBannerOnLoad && MainPresenter.this.showBannerOnLoad, receipt.imgPath,
                        v -> {
                            view.hideBanner();
                            view.setBannerDismissed(true);

                            model.refresh();
                            navigator.openReceipt(receipt);
                        });

                    // Both flags are consumed by the first load-triggered banner, so later loads
                    // pass false for both unless suppressReceiptBanner is called again.
                    if (showBannerOnLoad) {
                        suppressBanner = false;
                        MainPresenter.this.showBannerOnLoad = false;
                    }

                    break;
                default:
                    // Two or more receipts: only the first two images and the first receipt's end
                    // time are shown, and a tap opens the receipt list through
                    // openLocationSettings.
                    Receipt r0 = receiptList.get(0);
                    Receipt r1 = receiptList.get(1);

                    view.showReceiptsBanner(R.string.banner_receipts_for_your_orders,
                        R.string.banner_tap_here_to_view_them, r0.endTimeUtc,
                        showBannerOnLoad && suppressBanner,
                        showBannerOnLoad && MainPresenter.this.showBannerOnLoad,
                        r0.imgPath, r1.imgPath,
                        v -> {
                            view.hideBanner();
                            view.setBannerDismissed(true);

                            model.refresh();
                            navigator.openLocationSettings();
                        });

                    if (showBannerOnLoad) {
                        suppressBanner = false;
                        MainPresenter.this.showBannerOnLoad = false;
                    }
                    break;
            }
        });
    }

    @Override
    public boolean isOnboardingComplete() {
        // Reads the business-mode flag from local storage, which also decides whether the bottom
        // bar shows and which tab the default selection picks.
        return model.getLocalFile().isBusinessMode();
    }

    @Override
    public void refreshFilterUi() {
        view.dismissKeyboard();
        view.applyFilterUi(model.getFilter());
    }

    @Override
    public void goBack() {
        navigator.openHome();
    }

    @Override
    public void refreshTabs() {
        view.resetFilterIndicator();
        view.resetToolbar();

        // getCurrentFragment may recreate a missing fragment, and it is called again for each
        // check below.
        int titleRes = navigator.getCurrentFragment().getTitle();
        view.setFilterMenu(
            titleRes,
            navigator.getCurrentFragment() instanceof FragmentMyStore,
            navigator.getCurrentFragment() instanceof FragmentDiscover,
            model.getFilter().isFilterActive() || model.getFilter().getHasSearchText()
        );

        // default search bar
        if (titleRes == -1) {
            // Saved search text takes priority over an active filter when the search bar is
            // restored.
            if (model.getFilter().getHasSearchText()) {
                view.setSearchText(model.getFilter().getSearchText());
                view.focusSearch();
            } else if (model.getFilter().isFilterActive()) {
                view.showSearchField();
            } else {
                view.showDefaultSearch();
            }
        }

        // Passes true, so this is skipped while the loader is visible.
        loadReceiptBanner(true);
        view.hideKeyboard();

        if (navigator.getCurrentFragment() instanceof FragmentList ||
                navigator.getCurrentFragment() instanceof FragmentDiscover) {
            updateLocationBar();
        }
    }

    @Override
    public void clearSearch() {
        // clear the search bar fields
        view.showAllStores();
        view.showDefaultSearch();

        // reset the filter
        model.setFilter(new StoreFilter());
        view.setSearchText("");

        // refresh lists
        navigator.refreshCurrentFragment();
    }

    @Override
    public void onRefresh() {
        loadReceiptBanner(true);
    }

    @Override
    public void suppressReceiptBanner() {
        // The next load-triggered banner then passes showBannerNow as true and showBannerOnLoad as
        // false, for one load only.
        suppressBanner = true;
        showBannerOnLoad = false;
    }

    @Override
    public void start() {
        view.setDebugMenuVisibility(false);
        view.setDrawerItemSelectedListener(this);
        // Business mode maps to 0 and any other mode maps to 1.
        setBottomNavVisibility(isOnboardingComplete());
        view.setFont(R.font.open_sans);
        view.setOnNavBarItemSelectedListener(this);
        view.setOnNavBarItemReselectedListener(this);

        if (model.getFilter().isFilterActive()) {
            view.showSearchField();
        }

        view.setSearchText(model.getSearchText());
        // The callback fires through DelayedTextWatcher with 700 as its delay argument. Text is
        // lowercased in the default locale before the comparison, so typing "Bread" when the model
        // holds "bread" causes no refresh.
        view.setSearchTextChangedListener(new DelayedTextWatcher(e -> {
            String searchText = view.getSearchText().toLowerCase(Locale.getDefault());
            if (!searchText.equals(model.getSearchText())) {
                model.setSearchText(searchText);
                navigator.refreshCurrentFragment();
            }
        }, 700));
    }

    private void loadActiveVoucher() {
        model.loadVouchers(r -> {
            // A null voucher list shows no banner at all.
            if (r.vouchers == null) {
                return;
            }
            for (Voucher voucher : r.vouchers) {
                // Only the first ACTIVE voucher is used; its details are fetched before the banner
                // is shown, and a tap opens that voucher.
                if (voucher.state == VoucherState.ACTIVE) {
                    model.loadVoucherDetails(voucher.id, voucherDetails -> view.showVoucherBanner(voucherDetails.name, voucherDetails.shortDescription, b -> navigator.openVoucher(voucherDetails)));
                    return;
                }
            }
        });
    }

    @Override
    public void setBottomNavVisibility(boolean showBottomNav) {
        view.setBottomNavigation(showBottomNav ? 0 : 1);
    }

    @Override
    public void onNavigationItemReselected(@NonNull MenuItem item) {
        FragmentBase frag = navigator.getCurrentFragment();
        // Reselecting a paged-list tab shows its spinner and resets the toolbar; for other
        // fragments, reselection does nothing.
        if (frag instanceof FragmentPagedList) {
            ((FragmentPagedList) frag).showSpinner();
            view.resetToolbar();
        }
    }

    @Override
    public void selectFragment(FragmentBase f, int id) {
        view.resetToolbar();
        // The presenter and fragment are wired later, in the navigator's commit callback through
        // onFragmentSelected.
        navigator.showFragment(f);
        view.setNavItemChecked(id, true);
        loadReceiptBanner(true);
    }

    @Override
    public void onSearchTextChanged(CharSequence s) {
        if (s.length() == 0) {
            view.hideSearchClearButton();
        } else {
            view.showSearchClearButton();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed; returning false for any other action leaves it to
        // the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            v.clearFocus();
            view.dismissKeyboard();
            return true;
        }
        return false;
    }

    @Override
    public void onFragmentSelected(FragmentBase fragment) {
        // Runs after the fragment transaction commits, so the flags reflect the fragment that is
        // now showing.
        view.setFilterMenu(
                fragment.getTitle(),
                fragment instanceof FragmentMyStore,
                fragment instanceof FragmentDiscover,
                model.getFilter().isFilterActive() || model.getFilter().getHasSearchText()
        );

        if (fragment instanceof FragmentList || fragment instanceof FragmentDiscover) {
            updateLocationBar();
        } else {
            // Tabs other than List and Discover hide the location label, with empty text and icon
            // 0.
            view.showLocationLabel(false, "", 0);
        }

        // Analytic mapping
        if (fragment instanceof FragmentDiscover) {
            // Discover and List also set the exit-tab flag to true and false respectively;
            // Favourites and Map leave that flag unchanged.
            EventTrackingManager.getInstance().track(TrackingEvent.TEMP_TABVIEW_DISCOVER);
            EventTrackingManager.getInstance().setTempExitTabDiscover(true);
        } else if (fragment instanceof FragmentList) {
            EventTrackingManager.getInstance().track(TrackingEvent.TEMP_TABVIEW_LIST);
            EventTrackingManager.getInstance().setTempExitTabDiscover(false);
        } else if (fragment instanceof FragmentFavorite) {
            EventTrackingManager.getInstance().track(TrackingEvent.TEMP_TABVIEW_FAVOURITELIST);
        } else if (fragment instanceof FragmentMap) {
            EventTrackingManager.getInstance().track(TrackingEvent.TEMP_TABVIEW_MAP);
        }
    }

    public void updateLocationBar() {
        // Matches fixed English labels, so any other label changes nothing, and a null label would
        // throw a NullPointerException in the string switch.
        switch (model.getLocationLabel()) {
            case "Your location":
                view.showLocationLabel(
                        true,
                        model.getLocalFile().getYourLocation(model.getUserData().getUserId()),
                        R.drawable.ic_location_arrow_solid
                );
                break;
            case "Selected location":
                // Shows the same stored location text as the "Your location" case, with a map
                // marker icon instead of the arrow.
                view.showLocationLabel(
                        true,
                        model.getLocalFile().getYourLocation(model.getUserData().getUserId()),
                        R.drawable.ic_map_marker
                );
                break;
            case "No selected location":
                view.showLocationStatus(true,
                        R.string.location_picker_no_selected_location,
                        R.drawable.ic_map_marker);
                // With no selected location, the stored location for this user is cleared to null
                // after the status is shown.
                model.getLocalFile().setYourLocation(model.getUserData().getUserId(), null);
                break;
        }
    }

    @Override
    public void onFilterApplied(StoreFilter storeFilter) {
        // A null filter, or one equal to the current filter, is ignored, which avoids refreshing
        // the list for nothing.
        if (storeFilter == null || model.getFilter().equals(storeFilter)) {
            return;
        }

        model.setFilter(storeFilter);
        if (storeFilter.isFilterActive()) {
            view.showSearchField();
        } else {
            view.showAllStores();
        }
        navigator.refreshCurrentFragment();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        UserData user = model.getUserData();
        LibFile localFile = model.getLocalFile();
        switch (item.getItemId()) {
            case R.id.hiddenstoreDeeplink:
            case R.id.normalLatency:
                // The hidden-store deeplink item falls through here and also resets the counter to
                // 0.
                TooGoodToGoApi.retryCount = 0;
                view.showToast("Removed artificial network latency");
                return true;

            case R.id.highLatency:
                // Each tap adds 500 to the shared counter, so 0 becomes 500 and then 1000, and the
                // toast shows that raw value.
                TooGoodToGoApi.retryCount += 500;
                view.showToast(String.format("Set artificial network latency to %s second(s)", TooGoodToGoApi.retryCount));
                return true;

            case R.id.clearShowPhonePrompt:
                localFile.setShowPhonePrompt(user.getUserId(), true);
                return true;

            case R.id.showLocationPrompt:
                localFile.setShowLocationPrompt(user.getUserId(), true);
                return true;

            case R.id.clearAppSettings:
                AppSettingsManager.getInstance().updateSettings(new AppSettings());
                return true;

            case R.id.clearLastSeenMessage:
                localFile.setLastSeenServerMessageUrl("");
                return true;

            // Fragment Items
            case R.id.item_map:
                selectFragment(FragmentMap.newInstance(), R.id.item_map);
                return true;
            case R.id.item_list:
                selectFragment(FragmentList.newInstance(model.getFilter()), R.id.item_list);
                return true;
            case R.id.item_discover:
                selectFragment(FragmentDiscover.newInstance(), R.id.item_discover);
                return true;
            case R.id.item_favourites:
                selectFragment(FragmentFavorite.newInstance(), R.id.item_favourites);
                return true;
            case R.id.item_my_store:
                // The My Store fragment is reused by its tag when it still exists, which works
                // because the navigator adds fragments on top of My Store instead of replacing it.
                FragmentBase myStore = navigator.getFragmentByTag(HomeScreenNavigationBuilder.Destination.MY_STORE.name());
                if (myStore == null) {
                    myStore = FragmentMyStore.newInstance(user.getStoreAdminUrl());
                }
                selectFragment(myStore, R.id.item_my_store);
                return true;
            case R.id.item_more:
                selectFragment(FragmentMoreStuff.newInstance(), R.id.item_more);
                return true;

            case R.id.clearUserCountry:
                user.setCountry("");
                return true;

            case R.id.refreshDiscover:
                selectFragment(FragmentList.newInstance(model.getFilter()), R.id.item_list);

                // The list is shown first, and the fetch time is zeroed before a new Discover
                // fragment is created and selected.
                BucketManager.lastFetchTime = 0L;
                selectFragment(FragmentDiscover.newInstance(), R.id.item_discover);
                view.showToast("Discover refreshed");
                return true;

            // Post Purchase flow
            case R.id.openPostPurchaseFlow:
                // These debug entries open the payment flow with fixed literal arguments and a
                // null payment provider.
                navigator.openPayment("bad_Id", 1, false, "1248343", null, "");
                return true;
            case R.id.openPostPurchaseFlowWithCard:
                navigator.openPayment("bad_Id", 2, true, "1248343", null, "");
                return true;

            case R.id.openSharingFlow:
                navigator.openPayment("bad_Id", 1, false, "1248343", null, "share.example");
                return true;

            default:
                // Any unmatched item id falls back to My Store in business mode and to the List
                // tab otherwise.
                if (isOnboardingComplete()) {
                    selectFragment(FragmentMyStore.newInstance(user.getStoreAdminUrl()), R.id.item_my_store);
                } else {
                    selectFragment(FragmentList.newInstance(model.getFilter()), R.id.item_list);
                }

                return true;
        }
    }
}
