/*
 * Declares the contract between the embedded checkout presenter, its model and its view. The model
 * exposes stock, purchase limits, payment options and providers, price and button text, and terms
 * and privacy links, plus two suspend calls that load and cancel the basket. The view offers
 * setters for quantity, price, fee, pickup time, terms and payment choices, and moves between
 * numbered steps. Presenter declares no members, so it places no demands on an implementing class.
 */
package com.app.tgtg.activities.purchase.checkout

import com.app.tgtg.customview.PaymentErrorView
import com.app.tgtg.listeners.PaymentListeners
import com.app.tgtg.model.remote.item.PickupInterval
import com.app.tgtg.model.remote.payment.PaymentOption
import com.app.tgtg.model.remote.payment.PaymentProvider

interface EmbeddedCheckoutContract {
    interface Presenter
    interface Model {
        fun getItemsAvailable(): Int
        fun getPurchaseLimit(): Int
        fun getSelectedOption(): PaymentOption?
        fun getOneTimePaymentProviders(): List<PaymentProvider>
        fun getPaymentProviders(): List<PaymentProvider>
        fun getRemainingItems(): Int

        /**
         * Both are suspend functions, so callers must run them inside a coroutine; the loaded
         * basket reaches the caller through the listener, not a return value.
         */
        suspend fun loadBasket(listener: PaymentListeners.BasketListener)
        suspend fun cancelBasket()

        fun formatPrice(forceDecimals: Int): String
        fun getItemName(): String?
        fun getPaymentOptions(): List<PaymentOption>
        fun findRecurringOption(): PaymentOption?
        fun getRecurringOptionCount(): Int
        fun getNonRecurringOptions(): List<PaymentOption>
        fun setSelectedOption(option: PaymentOption)

        /**
         * Each start call takes a request code, and the outcome of the payment arrives later
         * through the CompleteListener.
         */
        fun startPayment(requestCode: Int, option: PaymentOption, listener: PaymentListeners.CompleteListener)
        fun getOneTimeProviderCount(): Int
        fun startProviderPayment(requestCode: Int, provider: PaymentProvider, listener: PaymentListeners.CompleteListener)
        fun getPickupInterval(): PickupInterval?
        fun getBankTransactionFeeText(): String?
        fun getBuyButtonText(): String?
        fun getTermsLinkHtml(): String
        fun getPrivacyUrl(): String?
        fun getTermsUrl(): String?
    }

    interface View {
        /**
         * getCurStep and getPrevStep return step numbers of the same kind passed to showStep.
         */
        fun getCurStep(): Int
        /**
         * The quantity is read back from the view, and the model has no quantity accessor of its
         * own.
         */
        fun setQuantity(quantity: Int)
        fun getQuantity(): Int
        fun setIncreaseQuantityEnabled(enabled: Boolean)
        fun setDecreaseQuantityEnabled(enabled: Boolean)
        fun setBuyEnabled(enabled: Boolean)
        fun setMaxQuantity(maxQuantity: Int)
        fun hideMaxQuantity()
        fun setBusinessName(businessName: String?)

        fun setPrice(total: String)
        fun getPrevStep(): Int
        fun setTransactionFee(fee: String?)
        fun resetIncreaseColor()

        fun showToast(msg: String)
        fun showToastResource(resId: Int)
        fun showStep(stepId: Int)
        fun getFormattedString(resId: Int, insert: String): String
        fun showLoadingModal()
        fun setPickupTime(time: PickupInterval?)
        /**
         * Takes a non-null URL string, whereas the model's getTermsUrl may return null and
         * getTermsLinkHtml returns HTML.
         */
        fun setTerms(termsUrl: String)
        fun showPaymentStep(options: List<PaymentOption>)
        fun setOtherPaymentEnabled(enabled: Boolean)
        fun showPaymentError(paymentErrorView: PaymentErrorView)
        /**
         * The view receives the Runnable to run as the popup's callback, so when it runs is up to
         * the view.
         */
        fun showPopup(titleRes: Int, msgRes: Int, callback: Runnable)
        fun setAcceptedPayments(payments: List<PaymentOption>?)
        fun setOtherPaymentVisible(visible: Boolean)
        fun setPurchaseButtonText(text: String?)
        fun setOtherPaymentOptions(options: List<PaymentOption>)
        fun setPaymentMethodsVisible(visible: Boolean)
    }
}
