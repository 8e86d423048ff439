/*
 * Drives the automatic refund screen for one support case. It picks one of three modes from the
 * refund types that the support response allows, and that mode sets the view's text and buttons
 * and decides what each click does. Construction registers the presenter with the view and sets
 * the mode once. Clicks and confirm callbacks end in requestRefund, which submits the choice on
 * the main dispatcher. On a 401 it refreshes the access token and retries once, then shows a
 * confirmation, a toast or closes the screen. Every failure goes to the model's error handler.
 */
package com.app.tgtg.activities.tabmorestuff.contactus.autorefund

import com.app.tgtg.R
import com.app.tgtg.gateway.local.UserDataManager
import com.app.tgtg.gateway.network.TooGoodToGoApi
import com.app.tgtg.model.remote.RefreshToken
import com.app.tgtg.model.remote.support.RefundType
import com.app.tgtg.model.remote.support.response.ConsumerRefundChoiceRequest
import com.app.tgtg.model.remote.support.response.ConsumerSupportResponse
import com.app.tgtg.services.analytics.EventTrackingManager
import com.app.tgtg.services.analytics.TrackingEvent
import com.app.tgtg.services.analytics.TrackingEvent.*
import com.app.tgtg.util.isHttpStatusCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.ResponseBody

class AutoRefundPresenter(
    private val scope: CoroutineScope,
    private val view: AutoRefundView,
    private val model: AutoRefundModel,
    private val navigator: AutoRefundNavigator,
    private val data: ConsumerSupportResponse
) : AutoRefundContract.Presenter {

    private var mode: AutoRefundMode = AutoRefundMode.NORMAL

    init {
        view.setPresenter(this)

        // Only a list with exactly one entry narrows the mode, matched against the enum names as
        // strings. For example, ["VOUCHER"] gives VOUCHER_ONLY, while null, an empty list or
        // ["VOUCHER", "ORIGINAL_PAYMENT"] gives NORMAL.
        updateMode(
            data.supportedRefundingTypes?.takeIf { it.size == 1 }?.first()?.let { type ->
                when (type) {
                    RefundType.VOUCHER.name -> AutoRefundMode.VOUCHER_ONLY
                    RefundType.ORIGINAL_PAYMENT.name -> AutoRefundMode.REFUND_ONLY
                    else -> AutoRefundMode.NORMAL
                }
            } ?: AutoRefundMode.NORMAL
        )
    }

    /**
     * In NORMAL, continue opens a confirmation pop-up rather than submitting anything. In
     * REFUND_ONLY it closes the screen, and in VOUCHER_ONLY it does nothing.
     */
    override fun onContinueClicked() {
        when (mode) {
            AutoRefundMode.NORMAL -> {
                view.showAreYouSurePopUp()

                trackEvent(TEMP_COMPENSATION_SELECTED_REFUND)
                trackEvent(TEMP_COMPENSATION_CONFIRM_PRESENTED)
            }
            AutoRefundMode.REFUND_ONLY -> {
                navigator.finishWithAnimation()
            }
            else -> {
            }
        }
    }

    /**
     * The mode is stored before the view is updated because the click handlers read it later.
     * VOUCHER_ONLY hides the negative button instead of relabelling it, since that mode offers no
     * second choice.
     */
    private fun updateMode(newMode: AutoRefundMode) {
        mode = newMode

        when (mode) {
            AutoRefundMode.VOUCHER_ONLY -> {
                view.setExplanationText(R.string.auto_refund_description_voucher_only)
                view.setPositiveButtonText(R.string.auto_refund_positive_button)
                view.hideNegativeButton()

                trackEvent(TEMP_COMPENSATION_PRESENTED_VOUCHER_ONLY)
            }
            AutoRefundMode.REFUND_ONLY -> {
                view.setExplanationText(R.string.auto_refund_description_original_payment_only)
                view.setPositiveButtonText(R.string.auto_refund_positive_button_original_payment_only)
                view.setNegativeButtonText(R.string.auto_refund_negative_button_original_payment_only)
                trackEvent(TEMP_COMPENSATION_PRESENTED_REFUND_ONLY)
            }
            AutoRefundMode.NORMAL -> {
                view.setExplanationText(R.string.auto_refund_description)
                view.setPositiveButtonText(R.string.auto_refund_positive_button)
                view.setNegativeButtonText(R.string.auto_refund_negative_button)
                trackEvent(TEMP_COMPENSATION_PRESENTED_REFUND_AND_VOUCHER)
            }
        }
    }

    override fun onCloseClicked() {
        navigator.cancelAndFinish()
    }

    override fun onProceedWithRefund() {
        requestRefund(RefundType.ORIGINAL_PAYMENT)
        trackEvent(TEMP_COMPENSATION_CONFIRM_SELECTED_PROCEED)
    }

    override fun onVoucherInsteadSelected() {
        requestRefund(RefundType.VOUCHER)
        trackEvent(TEMP_COMPENSATION_CONFIRM_SELECTED_VOUCHER_INSTEAD)

    }

    /**
     * NORMAL shares the voucher branch with VOUCHER_ONLY, so this option submits a voucher in both
     * modes and the original payment only in REFUND_ONLY.
     */
    override fun onOptionSelected() {
        when (mode){
            AutoRefundMode.VOUCHER_ONLY,
            AutoRefundMode.NORMAL ->  {
                requestRefund(RefundType.VOUCHER)
                trackEvent(TEMP_COMPENSATION_SELECTED_VOUCHER)
            }
            AutoRefundMode.REFUND_ONLY -> {
                requestRefund(RefundType.ORIGINAL_PAYMENT)
                trackEvent(TEMP_COMPENSATION_SELECTED_REFUND)
            }
        }
    }

    private fun requestRefund(type: RefundType) {

        // Refreshes the access token and submits the choice again; rethrows the original error if the refresh fails
        suspend fun refundRetry(refreshToken: String?, type: RefundType, error: Exception): ResponseBody? {
            val result = TooGoodToGoApi.getInstance()
                .apiService
                .refreshTokenAsync(
                    RefreshToken().setToken(refreshToken)
                )

            // The token is stored and the same choice is resent only when the refresh succeeds
            // with a body. The retry happens once; a second failure propagates to the caller.
            if (result.body() != null && result.isSuccessful) {
                UserDataManager.getInstance().setAccessToken(result.body()!!.accessToken)
                return model.sendRefundChoice(ConsumerRefundChoiceRequest(data.refundingUuid, type))
            }
            throw error
        }

        // A 401 is the only error that triggers the refresh-and-retry path. Any other exception
        // from the first attempt is rethrown to the outer catch.
        scope.launch(Dispatchers.Main) {
            try {
                var response: ResponseBody?
                try{
                    response = model.sendRefundChoice(ConsumerRefundChoiceRequest(data.refundingUuid, type))
                } catch (e: Exception) {
                    //Check if refresh token
                    if(e.isHttpStatusCode(401)){
                        val refreshToken = UserDataManager.getInstance().userData.refreshToken
                        response = refundRetry(refreshToken, type, e)
                    } else {
                        throw e
                    }
                }

                when {
                    // A null body shows a busy-servers toast whatever the type. For a voucher, a
                    // further requestVoucher call decides between the confirmation and closing the
                    // screen.
                    response == null -> view.showToast(R.string.generic_error_servers_are_busy)
                    type == RefundType.ORIGINAL_PAYMENT -> view.showRefundConfirmation()
                    type == RefundType.VOUCHER -> {
                        if (model.requestVoucher()) view.showVoucherRefundConfirmation()
                        else navigator.cancelAndFinish()
                    }
                }
            } catch (e: Throwable) {
                // Catching Throwable also covers the original 401 error that refundRetry rethrows
                // when the refresh fails.
                model.handleError(e)
            }
        }
    }

    /**
     * Every event goes through the shared EventTrackingManager instance.
     */
    private fun trackEvent(trackingEvent: TrackingEvent) {
        EventTrackingManager.getInstance().track(trackingEvent)
    }

    /**
     * The mode is set only in init, so it stays fixed for the presenter's lifetime.
     */
    enum class AutoRefundMode {
        VOUCHER_ONLY,
        REFUND_ONLY,
        NORMAL
    }
}
