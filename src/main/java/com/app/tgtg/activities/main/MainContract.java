/*
 * Defines the contract for the main screen as four cooperating roles plus a small fragment
 * interface. The Model holds the store filter, search text and location label and loads receipts
 * and vouchers through callbacks. The View is a passive UI surface that the Presenter drives. The
 * Navigator owns fragment transactions and activity launches and is handed the Presenter after
 * construction. The Presenter also acts as the listener for the filter dialog, the drawer and the
 * bottom navigation bar, so one object receives all of these events.
 */
package com.app.tgtg.activities.main;

import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.core.util.Consumer;

import com.app.tgtg.activities.main.fragments.FragmentBase;
import com.app.tgtg.base.BasePresenter;
import com.app.tgtg.base.BaseView;
import com.app.tgtg.customview.FilterDialogSheet;
import com.app.tgtg.gateway.local.LibFile;
import com.app.tgtg.model.local.StoreFilter;
import com.app.tgtg.model.remote.Receipt;
import com.app.tgtg.model.remote.UserData;
import com.app.tgtg.model.remote.payment.PaymentProvider;
import com.app.tgtg.model.remote.voucher.response.VoucherDetails;
import com.app.tgtg.model.remote.voucher.response.VoucherList;
import com.app.tgtg.util.HomeScreenNavigationBuilder;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import java.util.List;

public interface MainContract {

    interface Model {
        /**
         * Asynchronous: the receipt list is delivered to the callback, so callers must not expect
         * it to be filled when this returns.
         */
        void loadReceipts(Consumer<List<Receipt>> onLoaded);

        LibFile getLocalFile();

        UserData getUserData();

        String getLocationLabel();

        StoreFilter getFilter();

        String getSearchText();

        void setFilter(StoreFilter storeFilter);

        void setSearchText(String text);

        boolean isRegistered();

        void refresh();

        void setLocationName(String s);

        /**
         * Unlike the other loaders, this takes an RxJava Consumer, whose accept method may throw a
         * checked exception.
         */
        void loadVouchers(io.reactivex.functions.Consumer<VoucherList> onLoaded);

        void loadVoucherDetails(String id, Consumer<VoucherDetails> onVoucherLoaded);
    }

    /**
     * Passive view: it stores no screen state of its own beyond what the Presenter pushes in
     * through these setters.
     */
    interface View extends BaseView<Presenter> {
        void setBottomNavigation(int pos);
        void setFont(int fontId);
        void setNavItemChecked(int itemId, boolean checked);
        void resetToolbar();
        void showDefaultSearch();
        void showSearchField();
        void hideSearchClearButton();
        void showSearchClearButton();
        String getSearchText();
        void applyFilterUi(StoreFilter filter);
        void resetFilterIndicator();
        /**
         * The flags tell the view whether the current fragment is My Store or Discover, and
         * whether a filter or search text is in effect.
         */
        void setFilterMenu(int titleRes, boolean storeVisible, boolean showDiscoverFilter, boolean active);
        void showToast(String message);
        /**
         * The two booleans say whether the banner appears immediately or when loading finishes,
         * and the callback runs when the banner is tapped.
         */
        void showReceiptBanner(int titleRes, String startTimeUtc, String endTimeUtc, boolean showBannerNow, boolean showBannerOnLoad, String imgPath, Consumer<android.view.View> onClickListener);
        void showReceiptsBanner(int titleRes, int textRes, String endTimeUtc, boolean showBannerNow, boolean showBannerOnLoad, String imgPath1, String imgPath2, Consumer<android.view.View> onClickListener);
        void showVoucherBanner(String title, String description, Consumer<android.view.View> onClickListener);
        void hideBanner();
        boolean isLoaderVisible();
        void showLocationLabel(boolean showPin, String locationLabel, int pinIcon);
        void showLocationStatus(boolean show, int locationNoteRes, int pinIcon);
        void dismissKeyboard();
        void hideKeyboard();
        void showAllStores();
        void setSearchText(String searchText);
        void setBannerDismissed(boolean dismissed);
        void focusSearch();
        void setDrawerItemSelectedListener(NavigationView.OnNavigationItemSelectedListener listener);
        void setDebugMenuVisibility(boolean b);
        void setOnNavBarItemSelectedListener(BottomNavigationView.OnNavigationItemSelectedListener listener);
        void setSearchTextChangedListener(TextWatcher textWatcher);
        void setOnNavBarItemReselectedListener(BottomNavigationView.OnNavigationItemReselectedListener listener);
    }

    /**
     * Implemented by the main-screen fragments; the Presenter treats a title of -1 as a request
     * for the default search bar instead of a title.
     */
    interface Fragment {
        int getTitle();
        HomeScreenNavigationBuilder.Destination getDestination();
    }

    /**
     * Fragments are tagged by their destination name, so tag lookups and the current destination
     * must stay in step.
     */
    interface Navigator {
        void showFragment(FragmentBase fragment);
        void openHome();
        void refreshCurrentFragment();
        void openLocationSettings();
        String getCurrentDestinationName();
        FragmentBase getFragmentByTag(String tag);
        FragmentBase getCurrentFragment();
        void openReceipt(Receipt receipt);
        void openPayment(String itemId, int nbOfItems, boolean preselectCard, String purchaseId, PaymentProvider paymentProvider, String storeUrl);
        void openVoucher(VoucherDetails voucher);
        void setPresenter(Presenter presenter);
    }

    /**
     * Because it extends the navigation listener interfaces, the same instance can be registered
     * on both the drawer and the bottom bar.
     */
    interface Presenter extends BasePresenter, FilterDialogSheet.FilterPopUpListener, NavigationView.OnNavigationItemSelectedListener, BottomNavigationView.OnNavigationItemSelectedListener, BottomNavigationView.OnNavigationItemReselectedListener {
        boolean isOnboardingComplete();
        void refreshFilterUi();
        void goBack();
        void onRefresh();
        void refreshTabs();
        void clearSearch();
        void onFragmentSelected(FragmentBase fragment);
        void setBottomNavVisibility(boolean showBottomNav);
        void selectFragment(FragmentBase fragment, int itemId);
        void onSearchTextChanged(CharSequence s);
        boolean onEditorAction(TextView v, int actionId, KeyEvent event);
        void suppressReceiptBanner();
    }
}
