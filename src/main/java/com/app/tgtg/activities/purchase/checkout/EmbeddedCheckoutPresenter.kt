/*
 * Runs an embedded checkout sheet. On construction it fills the static fields and starts an
 * asynchronous basket load in the given scope; only a successful load shows payment choices, sets
 * the quantity and enables buying. Purchase and continue clicks either start a payment with a
 * recurring option or provider, or open a payment step in the view. This object is passed to the
 * model as the completion listener, so results come back through the override callbacks, which
 * show an error view or popup, or dismiss the sheet and open the receipt. Back presses walk back
 * through view steps, or cancel the basket and dismiss.
 */
package com.app.tgtg.activities.purchase.checkout

import com.app.tgtg.R
import com.app.tgtg.activities.purchase.PurchaseContract
import com.app.tgtg.customview.PaymentErrorView
import com.app.tgtg.listeners.PaymentListeners
import com.app.tgtg.model.local.SupportedPaymentProviderConstant
import com.app.tgtg.model.remote.payment.PaymentOption
import com.app.tgtg.model.remote.payment.PaymentProvider
import com.app.tgtg.model.remote.payment.ReceiptInfo
import com.app.tgtg.services.analytics.EventTrackingManager
import com.app.tgtg.services.analytics.TrackingEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min

class EmbeddedCheckoutPresenter(
    private val model: EmbeddedCheckoutContract.Model,
    private val view: EmbeddedCheckoutContract.View,
    private val scope: CoroutineScope,
    private val navigator: PurchaseContract.Navigator,
    private val enterFrom: String?,
    private val dismiss: Runnable
) : EmbeddedCheckoutContract.Presenter, PaymentListeners.CompleteListener {

    /**
     * Cleared only after the first basket success. The check at the end of init sees false only if
     * that callback has already run, which depends on the scope's dispatcher.
     */
    private var isInitialLoad = true

    init {
        // The view setup after this block does not wait for the basket to load.
        scope.launch {
            model.loadBasket(object : PaymentListeners.BasketListener {
                override fun onBasketSuccess() {
                    showCheckout()
                    isInitialLoad = false
                }

                // Only a toast is shown, and buy stays disabled because only showCheckout enables
                // it.
                override fun onBasketCancel() {
                    view.showToastResource(R.string.generic_error_servers_are_busy)
                }

                // Basket failures are mapped by the same error handling as payment failures.
                override fun onBasketError(error: String) {
                    onCompleteError(error)
                }

            })
        }

        view.setBusinessName(model.getItemName())
        view.setPickupTime(model.getPickupInterval())
        view.setTerms(model.getTermsLinkHtml())
        view.setTransactionFee(model.getBankTransactionFeeText())
        view.setBuyEnabled(false)
        if (isInitialLoad) {
            view.setDecreaseQuantityEnabled(false)
            view.setIncreaseQuantityEnabled(false)
        }
    }

    private fun showCheckout() {
        view.setAcceptedPayments(model.getPaymentOptions())

        // A recurring option is preselected and the method list hidden. The other-payment entry
        // appears only when there are more options. Example: three options including one recurring
        // shows other-payment; one option and no recurring option shows neither.
        val option = model.findRecurringOption()
        val paymentOptions = model.getPaymentOptions()
        if (option != null) {
            view.setPaymentMethodsVisible(false)
            view.setOtherPaymentVisible(paymentOptions.size > 1)
            model.setSelectedOption(option)
        } else {
            view.setOtherPaymentVisible(false)
            view.setPaymentMethodsVisible(paymentOptions.size > 1)
        }
        view.setPurchaseButtonText(model.getBuyButtonText())
        view.setBuyEnabled(true)

        // Zero available items is shown as the SOLD_OUT error. Otherwise the quantity starts at 1,
        // which updateQuantity still clamps.
        if (model.getItemsAvailable() == 0) {
            onCompleteError("SOLD_OUT")
        } else {
            updateQuantity(1)
        }

        if (model.findRecurringOption() != null) {
            EventTrackingManager.getInstance().track(TrackingEvent.TEMP_CHECKOUT_PRESENTED_WITH_SUBSCRIPTION)
        } else {
            EventTrackingManager.getInstance().track(TrackingEvent.TEMP_CHECKOUT_PRESENTED_WITHOUT_SUBSCRIPTION)
        }

        view.setOtherPaymentOptions(otherPaymentOptions())
    }

    private fun showPaymentOptions() {
        val options = if (model.findRecurringOption() != null) {
            model.getNonRecurringOptions()
        } else {
            model.getPaymentOptions()
        }
        view.showPaymentStep(options)
    }

    /**
     * Returns the same list that showPaymentOptions passes to the payment step.
     */
    fun otherPaymentOptions() =
        if (model.findRecurringOption() != null) {
            model.getNonRecurringOptions()
        } else {
            model.getPaymentOptions()
        }

    fun increaseQuantity() {
        // The purchase limit is enforced here, because updateQuantity clamps only to available
        // items. With limit 2, quantity 2 shows the max message, and quantity 1 becomes 2.
        if (view.getQuantity() == model.getPurchaseLimit()) {
            view.setMaxQuantity(model.getPurchaseLimit())
        } else {
            updateQuantity(view.getQuantity() + 1)
        }
    }

    fun onBackPressed() {
        if (view.getCurStep() > 1) {
            // Goes to the lower of one step back and the previous step. Example: current 3 and
            // previous 1 goes to step 1.
            view.showStep(min(view.getCurStep() - 1, view.getPrevStep()))
            if (view.getPrevStep() == 1) {
                view.setBuyEnabled(true)
                view.setOtherPaymentVisible(true)
                view.setOtherPaymentEnabled(true)
            }
        } else {
            // The basket is cancelled in the scope without waiting for it, and the sheet is
            // dismissed at once.
            cancelBasket()
            dismiss.run()
        }
    }

    fun onPurchaseClicked() {
        view.setOtherPaymentEnabled(false)
        // With at most one recurring and one one-time provider, the first provider is used, so the
        // provider list must be non-empty.
        if (model.getRecurringOptionCount() <= 1 && model.getOneTimeProviderCount() <= 1) {
            val provider = model.getPaymentProviders()[0]
            // An Adyen provider is paid straight away with the current quantity. Any other
            // provider gets the options step.
            if (SupportedPaymentProviderConstant.isAdyenProvider(provider)) {
                //Directly continue with the payment if only one option available
                view.showLoadingModal()
                model.startProviderPayment(view.getQuantity(), provider, this)
            } else {
                showPaymentOptions()
            }
        } else {
            showPaymentOptions()
        }

    }

    fun onContinueClicked() {
        view.setBuyEnabled(false)
        if (model.findRecurringOption() != null) {
            // Relies on showCheckout having stored the recurring option as the selected one.
            purchaseOption(model.getSelectedOption()!!)
        } else if (model.getOneTimePaymentProviders().size == 1) {
            purchaseProvider(model.getOneTimePaymentProviders()[0])
        } else {
            showPaymentOptions()
        }
    }

    fun decreaseQuantity() {
        updateQuantity(view.getQuantity() - 1)
    }

    private fun purchaseOption(option: PaymentOption) {
        // Example: quantity 3 with 2 remaining shows a toast naming 2 and re-enables buy without
        // starting a payment.
        if (view.getQuantity() > model.getRemainingItems()) {
            view.showToast(
                view.getFormattedString(
                    R.string.checkout_view_toast_voucher_not_applicable_for_quantity,
                    model.getRemainingItems().toString()
                )
            )

            view.setBuyEnabled(true)
        } else {
            view.showLoadingModal()
            model.startPayment(view.getQuantity(), option, this)
        }
    }

    fun onPaymentOptionSelected(paymentOption: PaymentOption) {
        val params = HashMap<String, String>()
        params.put("Payment_Method", paymentOption.paymentMethod!!.paymentType!!.toString())

        purchaseOption(paymentOption)
    }

    private fun purchaseProvider(provider: PaymentProvider) {
        view.showLoadingModal()
        model.startProviderPayment(view.getQuantity(), provider, this)
    }

    override fun onCompleteError(errorCode: String?) {
        val builder = PaymentErrorView.Builder()


        // Codes are upper-cased, so matching ignores case. A null code falls to the default
        // branch.
        when (errorCode?.toUpperCase()) {
            "UNKNOWN_ERROR",
            "NO_PAYMENT_METHODS_AVAILABLE",
            "TEMPORARY_ERROR" -> {
                builder.setTitle(R.string.payment_error_server_title)
                    .setDescription(R.string.payment_error_server_description)
                    .setButtonVisible(errorCode.equals("NO_PAYMENT_METHODS_AVAILABLE", true))
                    .setImage(R.drawable.image_payment_error_generic)
            }
            "CARD_EXPIRED",
            "RECURRING_PAYMENT_FAILED",
            "INSUFFICIENT_FUNDS",
            "FAILED" -> {
                builder.setTitle(R.string.payment_error_bank_tile)
                    .setDescription(R.string.payment_error_bank_description)
                    .setImage(R.drawable.image_payment_error_generic)

            }
            "NO_ITEMS_LEFT_IN_CAMPAIGN" -> {
                builder.setTitle(R.string.payment_error_bank_tile)
                    .setDescription(R.string.payment_error_voucher_limit_reached)
                    .setImage(R.drawable.image_payment_error_generic)
                    .setButtonVisible(true)
            }
            "SOLD_OUT" -> {
                builder.setTitle(R.string.payment_error_sold_out_title)
                    .setDescription(R.string.payment_error_sold_out_description)
                    .setImage(R.drawable.image_payment_error_generic)
                    .setButtonText(R.string.payment_error_sold_out_button)
                    .setButtonVisible(true)
            }

            "SALE_CLOSED" -> {
                builder.setTitle(R.string.payment_error_sales_closed_title)
                    .setDescription(R.string.payment_error_sales_closed_description)
                    .setImage(R.drawable.image_payment_error_generic)
                    .setButtonVisible(true)
            }
            "INSUFFICIENT_STOCK" -> {
                // Insufficient stock shows a popup instead of the error view. Its action resets
                // the quantity to 1 and re-enables the buy and other-payment controls.
                view.showPopup(
                    R.string.payment_error_insufficient_stock_title,
                    R.string.payment_error_insufficient_stock_description,
                    Runnable {
                        updateQuantity(1)
                        handleDismiss(false)
                    })
                // Returning skips showPaymentError, since no builder content was set.
                return
            }

            else -> builder.setTitle(R.string.payment_error_server_title)
                .setDescription(R.string.payment_error_server_description)
                .setButtonVisible(errorCode.equals("NO_PAYMENT_METHODS_AVAILABLE", true))
                .setImage(R.drawable.image_payment_error_generic)
        }

        view.showPaymentError(builder.build())
    }


    override fun onPaymentComplete(info: ReceiptInfo?, paymentOption: PaymentOption?, quantity: Int, isSubscribe: Boolean, pspReference: String?, paymentInstrumentId: PaymentProvider?, bankCardId: String?) {
        // Requires non-null receipt info with a total price, because the !! operators throw
        // otherwise.
        EventTrackingManager.getInstance().trackPurchase(TrackingEvent.CORE_PURCHASE_COMPLETED, info!!.totalPrice!!.currency, info.totalPrice!!.value, info.itemCount)

        // A null or unlisted entry point is tracked as OTHER.
        when(enterFrom) {
            "favorites" -> EventTrackingManager.getInstance().track(TrackingEvent.TEMP_PURCHASE_COMPLETED_FAVOURITELIST)
            "map" -> EventTrackingManager.getInstance().track(TrackingEvent.TEMP_PURCHASE_COMPLETED_MAP)
            "list" -> EventTrackingManager.getInstance().track(TrackingEvent.TEMP_PURCHASE_COMPLETED_LIST)
            "discover" -> EventTrackingManager.getInstance().track(TrackingEvent.TEMP_PURCHASE_COMPLETED_DISCOVER)
            else -> EventTrackingManager.getInstance().track(TrackingEvent.TEMP_PURCHASE_COMPLETED_OTHER)
        }
        // The sheet is dismissed before the receipt is opened.
        dismiss.run()
        navigator.openReceipt(info, quantity, isSubscribe, pspReference, paymentInstrumentId, bankCardId)
    }

    override fun onCompleteDismissed() {
        dismiss.run()
    }

    /**
     * True closes through the navigator. False re-enables the purchase controls, and it is the
     * only value passed in this class.
     */
    private fun handleDismiss(shouldRefresh: Boolean) {
        if (shouldRefresh) {
            navigator.close()
        } else {
            view.setBuyEnabled(true)
            view.setOtherPaymentEnabled(true)
        }
    }

    private fun updateQuantity(quantity: Int) {
        // Clamps to the range 0 to items available. Example: 5 with 3 available gives 3, and -1
        // gives 0. Price and quantity both use the clamped value.
        var newQuantity = max(min(quantity, model.getItemsAvailable()), 0)
        view.setPrice(model.formatPrice(newQuantity))
        view.setQuantity(newQuantity)
        // Increase stays enabled while the quantity is below availability. The purchase limit is
        // checked in increaseQuantity instead.
        view.setIncreaseQuantityEnabled(newQuantity < model.getItemsAvailable())
        // At the purchase limit only the increase colour is reset; whether the button is enabled
        // still follows availability.
        if (newQuantity == model.getPurchaseLimit()) {
            view.resetIncreaseColor()
        }
        // Decrease is disabled at 1, so the buttons cannot go below one item.
        view.setDecreaseQuantityEnabled(newQuantity > 1)
        view.hideMaxQuantity()
    }

    fun onLinkClicked(link: String) {
        // Only the privacy and terms URLs open a message screen. Any other link is ignored.
        if (link == model.getPrivacyUrl()) {
            navigator.showMessage("privacy", link, R.string.webview_privacy_title)
        } else if (link == model.getTermsUrl()) {
            navigator.showMessage("termsAndConditions", link, R.string.webview_terms_and_condition_title)
        }
    }

    fun cancelBasket() {
        // Fire-and-forget; the caller does not wait for the cancellation to finish.
        scope.launch { model.cancelBasket() }
    }
}
