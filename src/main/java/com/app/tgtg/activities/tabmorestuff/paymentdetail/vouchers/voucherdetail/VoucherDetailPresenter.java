/*
 * Drives the voucher detail screen: it turns a VoucherDetails object into calls on the view and
 * turns view clicks into navigation. Loading starts in the constructor, either fetching the
 * details by id or binding a ready voucher and fetching only its store filter. The whitelist or
 * blacklist that arrives is kept for the store popup. start only applies the button visibility and
 * toolbar title, so it can run on each resume without reloading.
 */
package com.app.tgtg.activities.tabmorestuff.paymentdetail.vouchers.voucherdetail;

import com.app.tgtg.R;
import com.app.tgtg.model.remote.payment.Price;
import com.app.tgtg.model.remote.voucher.FilterType;
import com.app.tgtg.model.remote.voucher.FilteredStore;
import com.app.tgtg.model.remote.voucher.VoucherState;
import com.app.tgtg.model.remote.voucher.response.VoucherDetails;
import com.app.tgtg.util.UnitLocale;

import java.util.Locale;

public class VoucherDetailPresenter implements VoucherDetailContract.Presenter {

    private final VoucherDetailContract.Model model;
    private final VoucherDetailContract.View view;
    private final VoucherDetailContract.Navigator navigator;

    /**
     * Fixed at construction and reapplied by start on each resume.
     */
    private final boolean showButton;

    /**
     * Null until bindDetails runs. onTermsClicked ignores clicks until it is set.
     */
    private VoucherDetails details;
    /**
     * Null until a filter response arrives; stays null for vouchers whose filter type is neither
     * whitelist nor blacklist.
     */
    private FilteredStore[] filteredStores;

    /**
     * @param model         the model of the mvp pattern
     * @param view          the view of the mvp pattern
     * @param navigator     the navigator of the mvp model
     * @param voucherId     the voucher id
     * @param displayButton whether or not a button on the bottom of the view should be displayed
     */
    VoucherDetailPresenter(VoucherDetailContract.Model model, VoucherDetailContract.View view, VoucherDetailContract.Navigator navigator,
                           String voucherId, boolean displayButton) {
        this.model = model;
        this.view = view;
        this.navigator = navigator;
        this.showButton = displayButton;

        loadDetails(voucherId);
    }

    VoucherDetailPresenter(VoucherDetailContract.Model model, VoucherDetailContract.View view, VoucherDetailContract.Navigator navigator,
                           VoucherDetails details, boolean displayButton) {
        this.model = model;
        this.view = view;
        this.navigator = navigator;
        this.showButton = displayButton;

        bindDetails(details);
        loadFilteredStores(details);
    }

    /**
     * Loads the details, filtered if necessary, for the voucher
     *
     * @param voucherId the voucher id
     */
    private void loadDetails(String voucherId) {
        // Details arrive through bindDetails; the filter response is then read against
        // details.filterType, so a WHITELIST voucher keeps the response's whitelist and ignores
        // its blacklist.
        model.loadVoucherDetails(voucherId, this::bindDetails, filteredStoresResponse -> {
            if (filteredStoresResponse != null) {
                switch (details.filterType) {
                    case WHITELIST:
                        filteredStores = filteredStoresResponse.whitelist;
                        break;
                    case BLACKLIST:
                        filteredStores = filteredStoresResponse.blacklist;
                        break;
                    default:
                        //do nothing
                }
            } else {
                view.showToast(R.string.generic_error_servers_are_busy);
            }
        });
    }

    private void loadFilteredStores(VoucherDetails details) {
        // Requests by id only to obtain the store filter; the fetched details are discarded
        // because the passed-in details are already bound.
        model.loadVoucherDetails(details.id, details1 -> {
            // do nothing
        }, filteredStoresResponse -> {
            if (filteredStoresResponse != null) {
                switch (details.filterType) {
                    case WHITELIST:
                        filteredStores = filteredStoresResponse.whitelist;
                        break;
                    case BLACKLIST:
                        filteredStores = filteredStoresResponse.blacklist;
                        break;
                    default:
                        //do nothing
                }
            } else {
                view.showToast(R.string.generic_error_servers_are_busy);
            }
        });
    }

    /**
     * Takes the details and uses them to populate the display
     *
     * @param details the details of the voucher
     */
    private void bindDetails(VoucherDetails details) {
        this.details = details;

        view.setLogo(details.logo);
        view.setTitle(details.name);

        // A PENDING voucher shows its formatted start date inside the banner text, any other state
        // shows the state's fixed text, and a null state leaves the banner unset.
        VoucherState state = details.state;
        if(state != null) {
            if (state == VoucherState.PENDING) {
                view.setPendingBanner(state.stateString, view.formatDate(details.validFrom), details.state.bannerColor);
            } else {
                view.setStatusBanner(state.stateString, state.bannerColor);
            }
        }
        view.setDescription(details.shortDescription);
        view.setMealCount(R.plurals.voucher_details_number_of_meals, details.itemsLeft);

        Price maxItemPrice = details.maxItemPrice;
        // Without a maximum item price the max value text keeps its layout default.
        if (maxItemPrice != null) {
            view.setMaxValue(UnitLocale.formatPrice(maxItemPrice, 1));
        }

        view.setValidDate(view.formatDate(details.validTo));

        // Runs last so the fade-in reveals fields that are already filled.
        view.animateContentIn();
    }

    @Override
    public void onTermsClicked() {
        if (details != null) {
            navigator.openWebView("termsAndConditions", details.termsLink, R.string.webview_terms_and_condition_title);
        }
    }

    @Override
    public void start() {
        view.setShowButton(showButton);
        view.setToolbarTitle(R.string.voucher_details_toolbar_title);
    }

    @Override
    public void onUseVoucherClicked() {
        navigator.goHome();
    }

    @Override
    public void showFilteredStores() {
        if (details != null) {
            boolean hasFilteredStores = details.filterType != FilterType.NONE;

            // The country code becomes a localized country name, e.g. "DK" gives "Denmark" in an
            // English locale. The filter type's title is passed even for NONE, where
            // hasFilteredStores being false hides the list.
            view.showStoreList(R.string.voucher_details_region_filtered, new Locale("", details.countryId).getDisplayCountry(),
                    hasFilteredStores, details.filterType.filterString, filteredStores);
        }
    }

}
