package com.app.tgtg.activities.tabmorestuff.paymentdetail.vouchers.voucherdetail;

import androidx.core.util.Consumer;

import com.app.tgtg.base.BasePresenter;
import com.app.tgtg.base.BaseView;
import com.app.tgtg.model.remote.voucher.FilteredStore;
import com.app.tgtg.model.remote.voucher.response.VoucherDetails;
import com.app.tgtg.model.remote.voucher.response.VoucherFilterResponse;

/**
 * MVP contract for the voucher detail screen. Only the presenter talks to the model, view and
 * navigator.
 */
interface VoucherDetailContract {

    /**
     * Screen changes the presenter can trigger without holding an Activity.
     */
    interface Navigator {
        /**
         * Opens the webview screen
         *
         * @param titleKey a string representative of the title's language key
         * @param url      the webview URL
         * @param titleRes the title string resource
         */
        void openWebView(String titleKey, String url, int titleRes);

        /**
         * Navigates to the home screen
         */
        void goHome();
    }

    /**
     * Remote loading. The details callback and the filters callback are called separately. The
     * filters callback is only reached for vouchers whose filter type is not NONE.
     */
    interface Model {
        /**
         * Loads the voucher details
         *
         * @param voucherId            the voucher id retrieved from the voucher
         * @param onDetailLoadCallback the callback called once the details are loaded
         * @param onFiltersLoadCallback the callback called then the filtered stores are loaded
         */
        void loadVoucherDetails(String voucherId, Consumer<VoucherDetails> onDetailLoadCallback, Consumer<VoucherFilterResponse> onFiltersLoadCallback);
    }

    /**
     * Passive display. Setters receive resource ids or values already formatted by the presenter.
     * Implementations start with the content hidden until animateContentIn is called.
     */
    interface View extends BaseView<Presenter> {
        /**
         * Runs a ui animation for displaying the view contents
         */
        void animateContentIn();

        /**
         * Sets the toolbar title
         *
         * @param titleRes the string resource title
         */
        void setToolbarTitle(int titleRes);

        /**
         * Sets the logo url
         *
         * @param logo the voucher logo url
         */
        void setLogo(String logo);

        /**
         * Sets the title text
         *
         * @param name the voucher name
         */
        void setTitle(String name);

        /**
         * Sets the banner's text and background
         *
         * @param stringId   the banner text string resource
         * @param colorResId the color resource of the banner's background
         */
        void setStatusBanner(int stringId, int colorResId);

        /**
         * Sets the banner displaying the voucher availability of use as well as validity date
         *
         * @param string     the string resource with the voucher status
         * @param validFrom  the voucher validity date
         * @param colorResId the banner background color
         */
        void setPendingBanner(int string, String validFrom, int colorResId);

        /**
         * Displays the total meals available
         *
         * @param stringId the meal count string resource
         * @param meals    the total number of meals available for the voucher
         */
        void setMealCount(int stringId, int meals);

        /**
         * Sets the maximum spending allowed with the voucher
         *
         * @param maxValue the displayable maximum value
         */
        void setMaxValue(String maxValue);

        /**
         * Sets the validity status of the voucher
         *
         * @param dateString the formatted date string
         */
        void setValidDate(String dateString);

        /**
         * Sets the description of the voucher
         *
         * @param description the voucher's description
         */
        void setDescription(String description);

        /**
         * Displays the list of stores linked to the voucher
         *
         * @param regionStringRes the region string resource
         * @param country the display name of the country
         * @param isFilteredByStores whether or not to display the list
         * @param title the column header title
         * @param filteredStores the list of filtered stores
         */
        void showStoreList(int regionStringRes, String country, boolean isFilteredByStores, int title, FilteredStore[] filteredStores);

        /**
         * Formats the received date as per passed in the api
         *
         * @param date the non-formatted date
         * @return the formatted date string
         */
        String formatDate(String date);

        /**
         * Controls the visibility of the button shown in the bottom
         *
         * @param shouldShow whether or not the button should be shown
         */
        void setShowButton(boolean shouldShow);

        /**
         * Shows a toast message
         *
         * @param messageRes the message string resource
         */
        void showToast(int messageRes);
    }

    /**
     * Click handlers delegated by the view. They depend on details already being bound;
     * showFilteredStores does nothing before that.
     */
    interface Presenter extends BasePresenter {
        /**
         * The callback for the click on the term&conditions text view
         */
        void onTermsClicked();

        /**
         * The callback for the button click
         */
        void onUseVoucherClicked();

        /**
         * The callback for the view additional details click
         */
        void showFilteredStores();
    }

}
