package com.app.tgtg.activities.purchase.checkout

import com.app.tgtg.customview.PaymentErrorView
import com.app.tgtg.listeners.PaymentListeners
import com.app.tgtg.model.remote.item.PickupInterval
import com.app.tgtg.model.remote.payment.PaymentOption
import com.app.tgtg.model.remote.payment.PaymentProvider

/**
 * Presenter, model and view roles for the embedded checkout sheet.
 */
interface EmbeddedCheckoutContract {
    interface Presenter
    interface Model {
        val itemsAvailable: Int
        val purchaseLimit: Int
        val selectedOption: PaymentOption?
        val oneTimePaymentProviders: List<PaymentProvider?>
        val paymentProviders: List<PaymentProvider?>
        val remainingItems: Int

        /**
         * Suspending calls; callers must run them from a coroutine.
         */
        suspend fun loadBasket(listener: PaymentListeners.BasketListener)
        suspend fun cancelBasket()

        fun formatPrice(price: Int): String
        val item: String
        val paymentOptions: List<PaymentOption?>
        fun findRecurringOption(): PaymentOption?
        val recurringOptionCount: Int
        val nonRecurringOptions: List<PaymentOption?>
        fun setSelectedOption(option: PaymentOption)

        /**
         * Pays with a payment option, as opposed to the one-time provider path below; both report
         * through the same listener type.
         */
        fun startPayment(basketId: Int, paymentOption: PaymentOption, baseListener: PaymentListeners.CompleteListener)
        val oneTimeProviderCount: Int
        fun startProviderPayment(basketId: Int, paymentProvider: PaymentProvider, baseListener: PaymentListeners.CompleteListener)
        val pickupInterval: PickupInterval?
        val bankTransactionFeeText: String?
        val buyButtonText: String?
        val termsLinkHtml: String?
        val privacyUrl: String?
        val termsUrl: String?
    }

    interface View {
        /**
         * curStep and prevStep are step numbers of the same kind passed to showStep.
         */
        val curStep: Int
        fun setQuantity(qty: Int)
        val quantity: Int
        fun setIncreaseQuantityEnabled(enabled: Boolean)
        fun setDecreaseQuantityEnabled(enabled: Boolean)
        fun setBuyEnabled(enabled: Boolean)
        fun setMaxQuantity(maxQuantity: Int)
        fun hideMaxQuantity()
        fun setBusinessName(businessName: String?)

        fun setPrice(price: String)
        val prevStep: Int
        fun setTransactionFee(transactionFeeText: String?)
        fun resetIncreaseColor()

        fun showToast(toast: String)
        fun showToastResource(toast: Int)
        fun showStep(step: Int)
        fun getFormattedString(id: Int, value: String): String
        fun showLoadingModal()
        fun setPickupTime(pickupInterval: PickupInterval?)
        fun setTerms(termsLinkHtml: String)
        /**
         * Receives the options to show on the payment step.
         */
        fun showPaymentStep(oneTimeProviderPaymentOptions: List<PaymentOption?>)
        fun setOtherPaymentEnabled(enabled: Boolean)
        fun showPaymentError(view: PaymentErrorView)
        fun showPopup(title: Int, label: Int, runnable: Runnable)
        fun setAcceptedPayments(options: List<PaymentOption?>?)
        fun setOtherPaymentVisible(visible: Boolean)
        fun setPurchaseButtonText(buyButtonText: String?)
        fun setOtherPaymentOptions(paymentDrawables: List<PaymentOption?>)
        fun setPaymentMethodsVisible(visible: Boolean)
    }
}
