/*
 * Coordinates the checkout screen between a model and a view. start() pushes the order details
 * into the view and, while no basket exists yet, asks the model to create one; only when that
 * succeeds does it bind the payment section and set the quantity. The quantity lives as text in
 * the view and is read back through getQuantity(), so every change goes through updateQuantity(),
 * which clamps it and refreshes the price and stepper state. Button taps pass a confirmation popup
 * before paying with an option or provider. The outcome returns through the listener callbacks:
 * errors become a PaymentErrorView, and success is tracked and handed to the navigator's receipt
 * screen.
 */
package com.app.tgtg.activities.purchase.checkout;

import androidx.annotation.Nullable;

import com.app.tgtg.R;
import com.app.tgtg.activities.purchase.PurchaseContract;
import com.app.tgtg.customview.PaymentErrorView;
import com.app.tgtg.listeners.PaymentListeners;
import com.app.tgtg.model.local.SupportedPaymentProviderConstant;
import com.app.tgtg.model.remote.payment.PaymentOption;
import com.app.tgtg.model.remote.payment.PaymentProvider;
import com.app.tgtg.model.remote.payment.ReceiptInfo;
import com.app.tgtg.services.analytics.EventTrackingManager;
import com.app.tgtg.services.analytics.TrackingEvent;

import java.util.HashMap;
import java.util.Map;

public class CheckoutPresenter implements CheckoutContract.Presenter, PaymentListeners.CompleteListener, CancelBasketListener {
    private CheckoutContract.Model model;
    private CheckoutContract.View view;
    private PurchaseContract.Navigator navigator;
    /**
     * Stays true until a basket is created successfully. Once it is false, later start() calls
     * skip basket creation and no longer grey out the quantity buttons in bindOrderDetails().
     */
    private boolean needsBasket = true;
    /**
     * Screen checkout was opened from. onPaymentComplete() maps it to a tracking event and counts
     * null or unrecognised values as other.
     */
    @Nullable
    private String sourceScreen;

    CheckoutPresenter(CheckoutContract.Model model, CheckoutContract.View view, PurchaseContract.Navigator navigator, @Nullable String sourceScreen) {
        this.model = model;
        this.view = view;
        this.navigator = navigator;
        this.sourceScreen = sourceScreen;
    }

    @Override
    public void start() {

        bindOrderDetails();
        // hideLoading() starts the looping loading text and hides the place-order button. Every
        // basket callback except the error path stops the text again through resetState().
        if(needsBasket) {
            view.hideLoading();
            model.createBasket(new PaymentListeners.BasketListener() {
                @Override
                public void onBasketSuccess() {
                    view.resetState();
                    bindPaymentState();
                    // Only a successful basket clears the flag, so after a cancel or an error the
                    // next start() tries to create the basket again.
                    needsBasket = false;
                }

                @Override
                public void onBasketCancel() {
                    view.resetState();
                    // setMaxQuantity() only shows the given string resource as a long toast, here
                    // the servers-busy message.
                    view.setMaxQuantity(R.string.generic_error_servers_are_busy);
                }

                @Override
                public void onBasketError(String message) {
                    onCompleteError(message);
                }
            });
        }
    }

    private void bindOrderDetails() {
        view.showInfoDialog(model.getCoverPictureUrl(), model.getLogoUrl());
        view.setStoreName(model.getItemName());
        view.showMessage(model.getPickupFrom(), model.getPickupLatest(), model.isPickupActive());
        view.setAddress(model.getAddress());
        view.setTerms(model.getTermsLinkOpenTag());

        // Before a basket exists, both quantity buttons are made unclickable and grey.
        // updateQuantity() sets them again from the chosen quantity once payment state is bound.
        if(needsBasket) {
            view.setVatVisible(false);
            view.setRecurringVisible(false);
        }
        // Makes the place-order button clickable and enabled. It stays hidden until
        // setPurchaseButtonText() shows it.
        view.setPurchaseLoading(true);
        view.showWarning(model.getBankTransactionFee());
    }

    private void bindPaymentState() {
        view.setVatNo(model.getTaxIdentifier());
        view.setAcceptedPayments(model.getPaymentOptions());
        // With a recurring option, that option is preselected and the method icons are hidden, and
        // the other-payment button appears only when more than one option exists. Without one, the
        // icons show when there are several options, and the other-payment button stays hidden.
        if (model.hasRecurringOption()) {
            view.setAddressVisible(false);
            if (model.getPaymentOptions().size()>1) {
                view.setButtonEnabled(true);
            } else {
                view.setButtonEnabled(false);
            }
            model.setSelectedOption(model.getRecurringOption());
        } else {
            if (model.getPaymentOptions().size()>1) {
                view.setAddressVisible(true);
                view.setButtonEnabled(false);
            } else {
                view.setAddressVisible(false);
                view.setButtonEnabled(false);
            }
        }
        view.setPurchaseButtonText(model.getRecurringDisplayValue());
        // A sold-out item shows the sold-out error, which closes checkout. Otherwise the quantity
        // starts at 1, and updateQuantity() clamps it to what is available.
        if (model.getItemsAvailable()==0) {
            onCompleteError("SOLD_OUT");
        } else {
            updateQuantity(1);
        }
        if (model.hasRecurringOption()) {
            EventTrackingManager.getInstance().track(TrackingEvent.TEMP_CHECKOUT_PRESENTED_WITH_SUBSCRIPTION);
        } else {
            EventTrackingManager.getInstance().track(TrackingEvent.TEMP_CHECKOUT_PRESENTED_WITHOUT_SUBSCRIPTION);
        }
    }

    private void showPaymentOptions() {
        // With a recurring option, the dialog lists only the other options, because the
        // place-order button pays the recurring one directly.
        if (model.hasRecurringOption()) {
            view.showPaymentOptions(model.getOtherPaymentOptions());
        } else {
            view.showPaymentOptions(model.getPaymentOptions());
        }
    }

    @Override
    public void onPayClicked() {
        // At the purchase limit the quantity does not grow and the per-customer limit message
        // appears instead. For example, with limit 2, quantity 2 shows the message, while quantity
        // 1 becomes 2.
        if (view.getQuantity() == model.getPurchaseLimit()) {
            view.setItemsLeft(model.getPurchaseLimit());
        } else {
            updateQuantity(view.getQuantity() + 1);
        }
    }

    @Override
    public void onCancelClicked() {
        // updateQuantity() clamps the result at 0, so this can never produce a negative quantity.
        updateQuantity(view.getQuantity() - 1);
    }

    public void hideSpinner() {
        this.view.showProgress();
    }

    /**
     * showProgress() dismisses the loading modal, so this hides the spinner and makes the
     * other-payment button clickable again.
     */
    public void resetLoading() {
        view.showProgress();
        view.setPurchaseEnabled(true);
    }

    public void showLoadingModal() {
        view.refresh();
    }

    public void registerCancelListener() {
        model.cancelBasket(this);
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onCancelFailed() {

    }

    @Override
    public void onTermsClicked() {
        // Runs only after the user accepts the allergens popup. The preselected recurring option
        // is then paid directly; otherwise a single provider is paid without a chooser, and
        // several providers open the option dialog.
        view.showRetryDialog(() -> {
            EventTrackingManager.getInstance().track(TrackingEvent.TEMP_ALLERGENS_ACCEPTED);
            // Disables the place-order button while paying. The dialog's dismiss and cancel
            // listeners, a quantity refusal in payWithOption(), or navigateBack() turn it back on.
            view.setPurchaseLoading(false);
            if (model.hasRecurringOption()) {
                payWithOption(model.getSelectedOption());
            } else {
                if (model.getAllProviders().size()==1) {
                    payWithProvider(model.getAllProviders().get(0));
                } else {
                    showPaymentOptions();
                }
            }
        });

    }

    @Override
    public void onPrivacyClicked() {
        view.showRetryDialog(() -> {
            view.setPurchaseEnabled(false);
            // Pays directly only when there is at most one non-recurring provider, at most one
            // recurring option, and that provider is Adyen; every other case opens the option
            // dialog. It expects at least one non-recurring provider, since get(0) is read here.
            if(model.getNonRecurringProviderCount() <= 1 && model.getRecurringOptionCount() <= 1) {
                PaymentProvider provider = model.getNonRecurringProviders().get(0);
                if (SupportedPaymentProviderConstant.isAdyenProvider(provider)) {
                    // Shows the loading modal over the checkout before the model starts the
                    // payment.
                    view.refresh();
                    model.payWithProvider(view.getQuantity(), provider, this);
                } else {
                    showPaymentOptions();
                }
            } else {
                showPaymentOptions();
            }
        });
    }

    @Override
    public void onPaymentOptionSelected(PaymentOption option) {
        Map<String, String> properties = new HashMap<>();
        properties.put("Payment_Method", option.getPaymentMethod().paymentType.toString());
        payWithOption(option);
    }

    private void payWithOption(PaymentOption option) {
        // If the option allows fewer items than selected, it shows a toast with the allowed count
        // and re-enables the place-order button instead of paying. For example, quantity 3 against
        // 2 available formats the label with "2".
        if (view.getQuantity() > model.getAvailableQuantity()) {
            view.showErrorMessage(view.formatQuantityLabel(R.string.checkout_view_toast_voucher_not_applicable_for_quantity, String.valueOf(model.getAvailableQuantity())));
            view.setPurchaseLoading(true);
        } else {
            // Otherwise it dismisses the option dialog, shows the loading modal and lets the model
            // pay with this presenter as the completion listener.
            view.onPurchaseFinished();
            view.refresh();
            model.payWithOption(view.getQuantity(), option, this);
        }
    }

    private void payWithProvider(PaymentProvider provider) {
        view.onPurchaseFinished();
        view.refresh();
        model.payWithProvider(view.getQuantity(), provider, this);
    }


    @Override
    public void onCompleteError(String state) {
        PaymentErrorView.Builder builder = new PaymentErrorView.Builder();
        // Upper-casing lets states match in any letter case. Unmatched states fall to the generic
        // server error, which keeps checkout open.
        switch (state.toUpperCase()) {
            case "SOLD_OUT":
                builder.setTitle(R.string.payment_error_sold_out_title)
                        .setDescription(R.string.payment_error_sold_out_description)
                        .setImage(R.drawable.image_payment_error_generic)
                        .setButtonText(R.string.payment_error_sold_out_button)
                        .setCloseCheckout(true);
                break;
            case "NO_PAYMENT_METHODS_AVAILABLE":
            case "UNKNOWN_ERROR":
            case "TEMPORARY_ERROR":
                builder.setTitle(R.string.payment_error_server_title)
                        .setDescription(R.string.payment_error_server_description)
                        .setCloseCheckout(state.equalsIgnoreCase("NO_PAYMENT_METHODS_AVAILABLE"))
                        .setImage(R.drawable.image_payment_error_generic);
                break;
            case "FAILED":
            case "INSUFFICIENT_FUNDS":
            case "RECURRING_PAYMENT_FAILED":
            case "CARD_EXPIRED":
                builder.setTitle(R.string.payment_error_bank_tile)
                        .setDescription(R.string.payment_error_bank_description)
                        .setImage(R.drawable.image_payment_error_generic);
                break;
            case "NO_ITEMS_LEFT_IN_CAMPAIGN":
                builder.setTitle(R.string.payment_error_bank_tile)
                        .setDescription(R.string.payment_error_voucher_limit_reached)
                        .setImage(R.drawable.image_payment_error_generic)
                        .setCloseCheckout(true);
                break;
            case "SALE_CLOSED":
                builder.setTitle(R.string.payment_error_sales_closed_title)
                        .setDescription(R.string.payment_error_sales_closed_description)
                        .setImage(R.drawable.image_payment_error_generic)
                        .setCloseCheckout(true);
                break;
            // Insufficient stock shows a confirmation instead of the error view. After OK, the
            // quantity resets to 1 and navigateBack(false) re-enables the buttons.
            case "INSUFFICIENT_STOCK":
                view.showConfirmation(R.string.payment_error_insufficient_stock_title, R.string.payment_error_insufficient_stock_description, () -> {
                    updateQuantity(1);
                    this.navigateBack(false);
                });
                return;

            default:
                builder.setTitle(R.string.payment_error_server_title)
                        .setDescription(R.string.payment_error_server_description)
                        .setCloseCheckout(false)
                        .setImage(R.drawable.image_payment_error_generic);
                break;
        }
        view.showErrorView(builder.build());
    }

    private void updateQuantity(int newQuantity) {
        // Clamps to the range from 0 to the items available, upper bound first. With 5 available,
        // 7 becomes 5 and -1 becomes 0.
        newQuantity = Math.min(newQuantity, model.getItemsAvailable());
        newQuantity = Math.max(newQuantity, 0);
        view.setPrice(model.formatPrice(newQuantity));
        view.setOldPrice(model.formatItemValue(newQuantity));
        view.setQuantity(newQuantity);
        // The increase button is active only while below the available count.
        view.setRecurringVisible(newQuantity < model.getItemsAvailable());
        // Reaching the purchase limit greys the increase button through close(). It stays
        // clickable, though, when the limit is still below the available count.
        if (newQuantity==model.getPurchaseLimit()) {
            view.close();
        }
        // The decrease button is active only above 1, so the buttons cannot step the quantity
        // below 1.
        view.setVatVisible(newQuantity > 1);
        // Hides any limit message that onPayClicked() showed earlier.
        view.showNoItemsMessage();
    }

    @Override
    public void onPaymentComplete(ReceiptInfo receiptInfo, PaymentOption paymentOption, int quantity, boolean isRecurringPayment, String brand, PaymentProvider provider, String bucketItemId) {
        // Tracks the purchase with the receipt's currency, total and item count, then tracks one
        // event chosen by the source screen.
        EventTrackingManager.getInstance().trackPurchase(TrackingEvent.CORE_PURCHASE_COMPLETED,
                receiptInfo.totalPrice.currency,
                receiptInfo.totalPrice.getValue(),
                receiptInfo.itemCount);
        String source = this.sourceScreen;
        if (source==null) {
            EventTrackingManager.getInstance().track(TrackingEvent.TEMP_PURCHASE_COMPLETED_OTHER);
        } else {
            switch (source) {
                case "discover":
                    EventTrackingManager.getInstance().track(TrackingEvent.TEMP_PURCHASE_COMPLETED_DISCOVER);
                    break;
                case "map":
                    EventTrackingManager.getInstance().track(TrackingEvent.TEMP_PURCHASE_COMPLETED_MAP);
                    break;
                case "list":
                    EventTrackingManager.getInstance().track(TrackingEvent.TEMP_PURCHASE_COMPLETED_LIST);
                    break;
                case "favorites":
                    EventTrackingManager.getInstance().track(TrackingEvent.TEMP_PURCHASE_COMPLETED_FAVOURITELIST);
                    break;
                default:
                    EventTrackingManager.getInstance().track(TrackingEvent.TEMP_PURCHASE_COMPLETED_OTHER);
            }
        }
        // Dismisses the loading modal before the navigator opens the receipt with the payment
        // details.
        view.showProgress();
        navigator.openReceipt(receiptInfo, quantity, isRecurringPayment, brand, provider, bucketItemId);
    }

    @Override
    public void onCompleteDismissed() {
        view.showProgress();
    }

    /**
     * An error closes the whole purchase flow through the navigator. Otherwise it dismisses the
     * modal and makes both payment buttons usable again.
     */
    public void navigateBack(boolean isError) {
        if (isError) {
            navigator.close();
        } else {
            hideSpinner();
            view.setPurchaseLoading(true);
            view.setPurchaseEnabled(true);
        }
    }

    @Override
    public void onPaymentStatusChanged(String url) {
        // Receives the URL of a tapped link in the terms text. Only the model's privacy and terms
        // URLs open a web page; any other URL is ignored.
        if (url.equals(model.getPrivacyUrl())) {
            navigator.showMessage("privacy", url, R.string.webview_privacy_title);
        } else if (url.equals(model.getTermsUrl())){
            navigator.showMessage("termsAndConditions", url, R.string.webview_terms_and_condition_title);
        }
    }
}
