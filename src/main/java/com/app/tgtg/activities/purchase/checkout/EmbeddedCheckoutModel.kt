/*
 * Holds the basket for one item's embedded checkout and answers the checkout screen's questions
 * from it. loadBasket requests the basket from the API, refreshes the access token and retries
 * once on a 401, and stores the basket only when its create state is SUCCESS. Most getters derive
 * their answers from that basket's payment options, so they return empty or zero values before a
 * successful load. getItemsAvailable, getRemainingItems, getPurchaseLimit and formatPrice require
 * a loaded basket. Payments go through a PaymentManager built on each call with the current
 * basket, and cancelBasket releases the basket while ignoring every failure.
 */
package com.app.tgtg.activities.purchase.checkout

import android.util.Log
import com.app.tgtg.R
import com.app.tgtg.activities.ObservablePaymentActivity
import com.app.tgtg.gateway.local.UserDataManager
import com.app.tgtg.gateway.network.TooGoodToGoApi
import com.app.tgtg.listeners.PaymentListeners
import com.app.tgtg.model.local.SupportedPaymentProviderConstant
import com.app.tgtg.model.remote.RefreshToken
import com.app.tgtg.model.remote.item.PickupInterval
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.payment.PaymentOption
import com.app.tgtg.model.remote.payment.PaymentProvider
import com.app.tgtg.model.remote.payment.PaymentType
import com.app.tgtg.model.remote.payment.request.ItemBasketRequest
import com.app.tgtg.model.remote.payment.response.Basket
import com.app.tgtg.services.purchase.PaymentManager
import com.app.tgtg.util.Util
import com.app.tgtg.util.isHttpStatusCode

class EmbeddedCheckoutModel(
    private val activity: ObservablePaymentActivity,
    private val item: Item
) : EmbeddedCheckoutContract.Model {

    /**
     * Null until loadBasket gets a SUCCESS state, and set only through setBasket.
     */
    private var basket: Basket? = null

    /**
     * Set by setSelectedOption or filled lazily by getSelectedOption. getRemainingItems reads this
     * field directly, so it never triggers that lazy fill.
     */
    private var selectedOption: PaymentOption? = null

    init {
        Log.d("EmbeddedCheckout", "Model: ${item.displayName}")
    }

    /**
     * A new manager is built on each call, so it gets whatever basket is stored at payment time.
     */
    private fun createPaymentManager(): PaymentManager {
        return PaymentManager.Builder()
            .setActivity(activity)
            .setBasket(basket)
            .build()
    }

    /**
     * Counts distinct providers among options that have no recurring information. For example,
     * options [A recurring, A, B, B] give 2. Every such option needs a provider id, as the `!!`
     * chain requires.
     */
    override fun getOneTimeProviderCount(): Int {
        val options = basket?.paymentOptions?.filter { it.getRecurringInformation() == null } ?: return 0
        return options.distinctBy { it.paymentMethod!!.paymentProvider!!.providerId!! }.size
    }

    override fun getTermsUrl(): String? {
        return UserDataManager.getInstance().userSettings.termsUrl
    }

    override fun getPaymentOptions(): List<PaymentOption> {
        return basket?.paymentOptions?.toList() ?: listOf()
    }

    override fun getItemsAvailable(): Int {
        return basket!!.itemsAvailable
    }

    override fun getPrivacyUrl(): String? {
        return UserDataManager.getInstance().userSettings.privacyUrl
    }

    override fun getRecurringOptionCount(): Int {
        return basket?.paymentOptions?.filter { it.getRecurringInformation() != null }?.size ?: 0
    }

    override fun getTermsLinkHtml(): String {
        val termsLink = UserDataManager.getInstance().userSettings.termsUrl
        return "<a href='$termsLink'>"
    }

    /**
     * Options without a provider id are dropped first, so the later `!!` calls cannot fail. The
     * first option for each provider id decides which provider object is returned.
     */
    override fun getPaymentProviders(): List<PaymentProvider> {
        return basket?.paymentOptions?.filterNot { it.paymentMethod?.paymentProvider?.providerId == null }
            ?.distinctBy { it.paymentMethod!!.paymentProvider!!.providerId!! }
            ?.map { it.paymentMethod!!.paymentProvider!! }
            ?: ArrayList()
    }

    /**
     * With no selection, the first recurring option is picked. If there is none, the field stays
     * null and the lookup runs again on the next call.
     */
    override fun getSelectedOption(): PaymentOption? {
        if (selectedOption == null) {
            selectedOption = findRecurringOption()
        }

        return selectedOption
    }

    /**
     * Only a selected recurring voucher option limits the count to its own itemsLeft. Every other
     * case, including no selection, uses the basket's itemsAvailable. Example: a voucher with
     * itemsLeft 2 and a basket with itemsAvailable 5 gives 2.
     */
    override fun getRemainingItems(): Int {
        val currentSelectedOption = selectedOption

        return if (currentSelectedOption?.recurringInformation == null || currentSelectedOption.paymentMethod == null) {
            basket!!.itemsAvailable
        } else if (currentSelectedOption.paymentMethod?.paymentType == PaymentType.VOUCHER) {
            currentSelectedOption.recurringInformation!!.itemsLeft
        } else {
            basket!!.itemsAvailable
        }
    }

    override fun findRecurringOption(): PaymentOption? {
        return basket?.paymentOptions?.firstOrNull { it.getRecurringInformation() != null }
    }

    /**
     * Copies the options and removes only the first recurring one. The loop ends right after the
     * removal, so the changed list is not iterated further. Example: [R1, A, R2] gives [A, R2].
     */
    override fun getNonRecurringOptions(): List<PaymentOption> {
        val options = ArrayList(basket?.paymentOptions ?: return ArrayList())

        for (option in options) {
            if (option.getRecurringInformation() != null) {
                options.remove(option)
                break
            }
        }

        return options
    }

    /**
     * Without a per-user window limit, the limit is one more than the items available, so 5
     * available gives 6.
     */
    override fun getPurchaseLimit(): Int {
        return basket!!.userPurchaseWindowLimit ?: (basket!!.itemsAvailable + 1)
    }

    override fun getItemName(): String? {
        return item.displayName
    }

    override fun getBankTransactionFeeText(): String? {
        // Returns null when no fee is set, otherwise the fee's text followed by a percent sign.
        val fee = UserDataManager.getInstance().userSettings.bankTransactionFee ?: return null
        return "$fee%"
    }

    override fun getBuyButtonText(): String? {
        // Goes through getSelectedOption, so the lazy fill of the first recurring option happens
        // here.
        val selectedPayment = getSelectedOption()

        if (selectedPayment?.recurringInformation != null && selectedPayment.paymentMethod != null) {
            val baseString = activity.getString(R.string.checkout_view_buy_button_pay_with_card_nr)

            // The recurring information's display value for the method's payment type fills the
            // placeholder in the string resource. Any other selection gets an empty string.
            return String.format(
                baseString,
                selectedPayment.recurringInformation!!.getDisplayValue(selectedPayment.paymentMethod!!.paymentType)
            )
        }

        return ""
    }

    override fun getPickupInterval(): PickupInterval? {
        return item.pickupInterval
    }

    @Throws(Exception::class)
    private suspend fun requestBasket(): Basket {
        val apiService = TooGoodToGoApi.getAuthenticatedInstance().apiService
        val itemId = item.information.itemId
        // Sends the supported payment list and the current user id. Both the user id and the API
        // response must be non-null.
        val request = ItemBasketRequest(
            SupportedPaymentProviderConstant.getSupportedPayments(),
            UserDataManager.getInstance().userData.userId!!
        )

        return apiService.addItemToBasketAsync(
            itemId,
            request
        )!!
    }

    override suspend fun loadBasket(listener: PaymentListeners.BasketListener) {
        try {
            // If the retry after a token refresh fails, that failure leaves this block and reaches
            // handleError.
            val basket = try {
                requestBasket()
            } catch (e: Exception) {
                // On 401 the access token is refreshed once and the request is retried
                if (e.isHttpStatusCode(401)) {
                    val anonApi = TooGoodToGoApi.getInstance()
                    val anonApiService = anonApi.apiService

                    val refreshResponse = anonApiService.refreshTokenAsync(
                        RefreshToken().setToken(
                            UserDataManager.getInstance().userData.refreshToken
                        )
                    )!!

                    val loginResponse = refreshResponse.body()

                    if (loginResponse != null && refreshResponse.isSuccessful) {
                        UserDataManager.getInstance().setAccessToken(loginResponse.accessToken)
                        requestBasket()
                    } else {
                        throw e
                    }
                } else {
                    throw e
                }
            }

            // A missing state is reported as a cancel. Any state other than SUCCESS, compared
            // without case, is passed to onBasketError. Only SUCCESS stores the basket and tags
            // the activity with its id.
            val basketState = basket.createBasketState
            if (basketState == null) {
                listener.onBasketCancel()
                return
            }
            if (basketState.equals("SUCCESS", ignoreCase = true)) {
                setBasket(basket)
                activity.tag = basket.basketId
                listener.onBasketSuccess()
            } else {
                listener.onBasketError(basketState)
            }

        } catch (e: Throwable) {
            // Failures from the request, the token refresh or the retry go to the activity's error
            // consumer. In that case none of the listener callbacks fire.
            handleError(e)
        }
    }

    @Throws(Exception::class)
    private suspend fun cancelBasketInternal() {
        val apiService = TooGoodToGoApi.getAuthenticatedInstance().apiService

        // With no basket loaded, a null id is passed.
        apiService.cancelBasketAsync(basket?.basketId)
    }

    override suspend fun cancelBasket() {
        try {
            // Unlike loadBasket, a 401 whose refresh fails is not rethrown, and errors other than
            // 401 are dropped as well.
            try {
                cancelBasketInternal()
            } catch (e: Exception) {
                // On 401 the access token is refreshed once and the request is retried
                if (e.isHttpStatusCode(401)) {
                    val anonApi = TooGoodToGoApi.getInstance()
                    val anonApiService = anonApi.apiService

                    val refreshResponse = anonApiService.refreshTokenAsync(
                        RefreshToken().setToken(
                            UserDataManager.getInstance().userData.refreshToken
                        )
                    )!!

                    val loginResponse = refreshResponse.body()

                    if (loginResponse != null && refreshResponse.isSuccessful) {
                        UserDataManager.getInstance().setAccessToken(loginResponse.accessToken)
                        cancelBasketInternal()
                    }
                }
            }

        } catch (e: Throwable) {
            // Failures while cancelling the basket are ignored
        }
    }

    override fun setSelectedOption(option: PaymentOption) {
        this.selectedOption = option
    }

    override fun formatPrice(forceDecimals: Int): String {
        // Returns an empty string when the basket's item has no price.
        return com.app.tgtg.util.formatPrice(basket!!.getItemInformation().price ?: return "", forceDecimals)
    }

    /**
     * Works like getPaymentProviders over getNonRecurringOptions, which removes only the first
     * recurring option. Providers of any later recurring options therefore still appear.
     */
    override fun getOneTimePaymentProviders(): List<PaymentProvider> {
        return getNonRecurringOptions().filterNot { it.paymentMethod?.paymentProvider?.providerId == null }
            .distinctBy { it.paymentMethod!!.paymentProvider!!.providerId!! }
            .map { it.paymentMethod!!.paymentProvider!! }
    }

    private fun setBasket(basket: Basket?) {
        this.basket = basket
    }

    override fun startPayment(requestCode: Int, option: PaymentOption, listener: PaymentListeners.CompleteListener) {
        createPaymentManager().startWithOption(requestCode, option, listener)
    }

    override fun startProviderPayment(
        requestCode: Int,
        provider: PaymentProvider,
        listener: PaymentListeners.CompleteListener
    ) {
        createPaymentManager().startWithProvider(requestCode, provider, listener)
    }

    /**
     * Public, and also the error path that loadBasket uses.
     */
    fun handleError(t: Throwable) {
        Util.createErrorConsumer(activity).accept(t)
    }

}
