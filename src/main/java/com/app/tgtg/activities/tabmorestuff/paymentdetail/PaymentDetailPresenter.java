/*
 * Drives the payment details screen. start loads the payment options through the model, and
 * handlePaymentOptions sorts the response into three groups: saved recurring options for the list,
 * card providers that decide whether adding a card is offered, and icons for other accepted types.
 * The provider list is shared state that createAddCardManager reads, so adding a card only works
 * after a successful load. Removing a card goes from a confirm dialog to the model and then to a
 * reload. Add-card failures come back through handleError.
 */
package com.app.tgtg.activities.tabmorestuff.paymentdetail;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.tgtg.R;
import com.app.tgtg.exceptions.PaymentException;
import com.app.tgtg.model.local.SupportedPaymentProviderConstant;
import com.app.tgtg.model.remote.payment.PaymentMethod;
import com.app.tgtg.model.remote.payment.PaymentOption;
import com.app.tgtg.model.remote.payment.PaymentProvider;
import com.app.tgtg.model.remote.payment.PaymentType;
import com.app.tgtg.model.remote.payment.response.ListPaymentOptionsResponse;
import com.app.tgtg.services.purchase.AddCardManager;
import com.app.tgtg.services.purchase.AdyenAddCardManager;
import com.crashlytics.android.Crashlytics;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.ResponseBody;

public class PaymentDetailPresenter implements PaymentDetailContract.Presenter {

    private final PaymentDetailContract.Model model;
    private final PaymentDetailContract.View view;
    private final PaymentDetailContract.Navigator navigator;
    /**
     * This list is replaced on every options response and holds only card providers that have a
     * provider id, in response order.
     */
    @NonNull private List<PaymentProvider> paymentProviders = new ArrayList<>();
    private AddCardManager addCardManager;

    PaymentDetailPresenter(PaymentDetailContract.Model model, PaymentDetailContract.View view, PaymentDetailContract.Navigator navigator) {
        this.model = model;
        this.view = view;
        this.navigator = navigator;
        view.setTitle(R.string.payment_methods_toolbar_title);
    }

    /**
     * Returns null until a card provider is known, so callers must check the result. The manager
     * uses the first provider, drives the loading animation with its steps, sends option responses
     * through handlePaymentOptions and sends errors to handleError.
     */
    @Nullable
    private AddCardManager createAddCardManager() {
        if (paymentProviders.isEmpty()) {
            return null;
        }

        PaymentProvider provider = paymentProviders.get(0);
        if (provider.getProviderId() == null) {
            return null;
        }

        return new AdyenAddCardManager()
                .setActivity(view.getActivity())
                .setPaymentProvider(provider)
                .setStepListener(view::setVisibilityOfLoadingAnimation)
                .setOptionsListener(this::handlePaymentOptions)
                .setErrorListener(this::handleError);
    }

    private void removeCard(PaymentOption paymentOption) {
        PaymentMethod paymentMethod = paymentOption.paymentMethod;

        // Without a payment method or recurring information there is no provider or recurring id
        // to send, so the request is skipped with no message.
        if (paymentMethod == null || paymentOption.getRecurringInformation() == null) {
            return;
        }

        Consumer<ResponseBody> onResponse = genericResponse -> {
            // A null body counts as failure. On success the list reloads, so the removed card
            // disappears.
            if (genericResponse != null) {
                view.showSnackbar(R.string.payment_method_snack_card_removed);
                loadPaymentOptions();
            } else {
                view.showToast(R.string.generic_error_servers_are_busy);
            }
        };

        model.deleteRecurringPayment(paymentMethod.paymentProvider,
                paymentOption.getRecurringInformation().getRecurringId(), onResponse);
    }

    @Override
    public void startAddCard() {
        // A new manager is built on each tap, so it always uses the current first provider.
        addCardManager = createAddCardManager();
        if (addCardManager == null) {
            return;
        }

        addCardManager.startAddCard();
    }

    @Override
    public void openVoucherList() {
        navigator.openNextScreen();
    }

    @Override
    public void start() {
        loadPaymentOptions();
    }

    @Override
    public void openAddVoucher() {
        navigator.goHome();
    }

    private void loadPaymentOptions() {
        Consumer<ListPaymentOptionsResponse> onPaymentOptionsResponse = this::handlePaymentOptions;
        model.listPaymentOptions(SupportedPaymentProviderConstant.getSupportedPayments(), onPaymentOptionsResponse);
    }

    @Override
    public void handleActivityResult(int resultCode, Intent data) {
        // If this presenter has no manager yet, for example because startAddCard never ran, one is
        // built from the current providers. If no provider is available, the result cannot be
        // handled and a generic error toast is shown.
        if (addCardManager == null) {
            addCardManager = createAddCardManager();
            if (addCardManager == null) {
                view.showToast(R.string.generic_err_undefined_error);
                return;
            }
        }

        addCardManager.onActivityResult(resultCode, data);
    }

    @Override
    public void confirmRemoveCard(PaymentOption paymentOption) {
        Runnable positiveAction = () -> removeCard(paymentOption);
        view.showConfirmDialog(R.string.payment_detail_alert_box_message, positiveAction);
    }

    /**
     * Example: a SUCCESS response holding a voucher, a card with recurring information, a card
     * without it whose provider has an id, and one other type gives hasVouchers true, one list
     * row, a visible add-card button and one accepted icon. A null response or null state skips
     * the switch, so the view gets an empty list, a hidden add-card button and an empty icon set.
     */
    private void handlePaymentOptions(@Nullable ListPaymentOptionsResponse response) {
        paymentProviders = new ArrayList<>();
        Set<Integer> accepted = new HashSet<>();
        List<PaymentOption> recurringPaymentOptions = new ArrayList<>();

        if (response != null && response.state != null) {
            switch (response.state.toUpperCase()) {
                case "SUCCESS":
                    boolean hasVouchers = false;
                    if (response.paymentOptions != null) {
                        for (PaymentOption paymentOption : response.paymentOptions) {
                            PaymentMethod paymentMethod = paymentOption.paymentMethod;

                            // Options missing a method or provider are logged to Crashlytics and
                            // skipped; an option with a null type is skipped without logging.
                            if (paymentMethod == null || paymentMethod.paymentProvider == null) {
                                Crashlytics.log("Invalid payment option returned to PaymentDetailPresenter.getPaymentMethods()");
                                continue;
                            }

                            if (paymentMethod.paymentType == null) {
                                continue;
                            }

                            // The order of these checks matters. Vouchers are caught before
                            // recurring options, and recurring options are listed before card
                            // providers, so a recurring card never adds to paymentProviders.
                            if (paymentMethod.paymentType == PaymentType.VOUCHER) {
                                hasVouchers = true;
                                continue;
                            }

                            if (paymentOption.getRecurringInformation() != null) {
                                recurringPaymentOptions.add(paymentOption);
                                continue;
                            }

                            if (paymentMethod.paymentType == PaymentType.CREDITCARD) {
                                if (paymentOption.paymentMethod.paymentProvider.getProviderId() != null) {
                                    paymentProviders.add(paymentOption.paymentMethod.paymentProvider);
                                }
                                continue;
                            }

                            // Each remaining type adds its icon resource, and the set drops
                            // duplicates, so two options of one type give one icon.
                            accepted.add(paymentMethod.paymentType.iconResId);
                        }
                        // This call only happens when the option list is present; a SUCCESS
                        // response with a null list leaves the voucher controls as they were.
                        view.setHasVouchers(hasVouchers);
                    }
                    break;
                case "NO_PAYMENT_METHODS_AVAILABLE":
                    // Both popups send the user back when confirmed, but the list is still emptied
                    // below.
                    view.showPopup(R.string.payment_methods_alert_dialog_no_payment_available, navigator::goBack);
                    break;
                case "USER_COUNTRY_NOT_SUPPORTED":
                    view.showPopup(R.string.payment_methods_alert_dialog_country_not_supported_description, navigator::goBack);
                    break;
                default:
                    view.setHasVouchers(false);
            }
        }

        view.setDataSet(recurringPaymentOptions);
        view.setAddCardVisible(!paymentProviders.isEmpty());
        view.setPaymentProviders(accepted);
    }

    private void handleError(Throwable throwable) {
        if (!(throwable instanceof PaymentException)) {
            view.showToast(R.string.generic_error_servers_are_busy);
            return;
        }

        // The message is upper-cased before matching. Unlike the options response, an unsupported
        // country here leads to the profile screen.
        switch (((PaymentException) throwable).message.toUpperCase()) {
            case "USER_COUNTRY_NOT_SUPPORTED":
                view.showPopup(R.string.payment_methods_alert_dialog_country_not_supported_description, navigator::openProfile);
                break;
            case "NO_RESPONSE":
                view.showToast(R.string.generic_error_servers_are_busy);
                break;
            case "TEMPORARY_ERROR":
            case "FAILED":
            default:
                view.showToast(R.string.payment_methods_toast_unknown_error);
                break;
        }
    }
}
