/*
 * Hosts the detail screen for one item. onCreate reads the item id, the item and the entry source
 * from the launching intent, builds the model, navigator and view, and hands them to a presenter.
 * Results from external payment screens arrive in onActivityResult. That method either passes the
 * outcome on to the registered observers, or cancels the basket, dismisses the embedded checkout
 * sheet and clears the observers. Lifecycle callbacks are forwarded to the map held by the model's
 * directions module, so onCreate must assign the model before any of them run.
 */
package com.app.tgtg.activities.itemview

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Window
import android.widget.Toast
import com.adyen.checkout.core.PaymentMethodHandler
import com.app.tgtg.R
import com.app.tgtg.activities.ObservablePaymentActivity
import com.app.tgtg.activities.purchase.checkout.EmbeddedCheckoutFragment
import com.app.tgtg.customview.PaymentErrorView
import com.app.tgtg.gateway.local.UserDataManager
import com.app.tgtg.gateway.network.TooGoodToGoApi
import com.app.tgtg.model.remote.RefreshToken
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.util.isHttpStatusCode
import com.paypal.android.sdk.payments.PaymentConfirmation
import kotlinx.coroutines.launch
import java.net.HttpURLConnection

class ItemViewActivity : ObservablePaymentActivity(), PaymentErrorView.ErrorViewListener {
    override fun setPaymentLoading(isLoading: Boolean) {
        presenter.onFavoriteChanged(isLoading)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request code 1, an OK result is read with PaymentMethodHandler. A canceled result
        // also cancels the basket. Any other result dismisses the sheet and shows a start error
        // toast.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                notifyPaymentResult(PaymentMethodHandler.Util.getPaymentResult(data))
            } else {
                if (resultCode == RESULT_CANCELED) {
                    cancelBasket()
                    dismissCheckoutFragment()
                    Log.d("PAYMENT", "User canceled")
                } else {
                    dismissCheckoutFragment()
                    Toast.makeText(this, R.string.checkout_view_on_start_error, Toast.LENGTH_SHORT).show()
                }
                // Observers are cleared on every result for this request except OK, so later
                // results no longer reach listeners registered for this attempt.
                observers.clear()
            }
        } else if (requestCode == 4) {
            when (resultCode) {
                RESULT_OK -> {
                    // The confirmation is read from the result extras under the PayPal SDK key and
                    // passed on to the observers.
                    notifyPaymentConfirmation(data?.extras?.get("com.paypal.android.sdk.paymentConfirmation") as PaymentConfirmation)
                }
                2 -> {
                    presenter.showPaymentError("FAILED")
                }
                RESULT_CANCELED -> {
                    observers.clear()
                    cancelBasket()
                    dismissCheckoutFragment()
                }
            }
        } else if (resultCode == 400) {
            // This branch is reached only for request codes other than 1 and 4.
            presenter.showPaymentError("FAILED")
        }
    }

    /**
     * Cancels the basket identified by tag, and does nothing when tag is null. The work runs in a
     * launched coroutine, so callers return before the request finishes.
     */
    private fun cancelBasket() {
        tag?.let {
            launch {
                try {
                    try {
                        TooGoodToGoApi.getAuthenticatedInstance().apiService.cancelBasketAsync(tag)
                    } catch (t: Exception) {
                        // On HTTP 401, a new access token is requested with the stored refresh
                        // token and saved, and the cancel call is retried once. If the refresh
                        // fails, or the error is anything else, the original exception is
                        // rethrown, and the outer catch discards it.
                        if (t.isHttpStatusCode(HttpURLConnection.HTTP_UNAUTHORIZED)) {
                            // Refreshing the token when consumer have non valid token
                            val apiInstance = TooGoodToGoApi.getInstance().apiService
                                .refreshTokenAsync(RefreshToken().setToken(UserDataManager.getInstance().userData.refreshToken))!!
                            if (apiInstance.isSuccessful && apiInstance.body() != null) {
                                // Request has been successfully authenticated, so save new auth token
                                val accessToken = apiInstance.body()?.accessToken
                                UserDataManager.getInstance().setAccessToken(accessToken)
                                TooGoodToGoApi.getAuthenticatedInstance().apiService.cancelBasketAsync(tag)
                            } else {
                                throw t
                            }
                        } else {
                            throw t
                        }
                    }
                } catch (e: Throwable) {
                    // Failures while cancelling the basket are ignored
                }
            }
        }
    }

    private fun dismissCheckoutFragment() {
        // Finds the checkout sheet by its "CHECKOUT" tag. If no such fragment is attached, nothing
        // is dismissed.
        val scoFragment = supportFragmentManager.findFragmentByTag("CHECKOUT") as EmbeddedCheckoutFragment?
        scoFragment?.dismissSheet()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The slide animation is applied after the default back handling, and finish is then
        // called explicitly.
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
        finish()
    }

    private lateinit var model: ItemViewModel
    private lateinit var presenter: ItemViewPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getStringExtra and getParcelableExtra return null for missing extras, and these values
        // are passed on to the navigator and presenter unchanged.
        val itemId = intent.getStringExtra("item_id")
        val item = intent.getParcelableExtra<Item>("item")
        val from = intent.getStringExtra("enter_from")
        model = ItemViewModel(this, savedInstanceState)
        val navigator = ItemViewNavigation(this, from)
        // Android requires requestWindowFeature to be called before setContentView, so this order
        // must be kept.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        val view = ItemViewView(this)
        setContentView(view)
        // The presenter is created last, once the view is already set as the content.
        presenter = ItemViewPresenter(view, model, item, navigator, itemId)
    }

    override fun onDestroy() {
        super.onDestroy()
        model.getDirectionsModule().mapView?.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        model.getDirectionsModule().mapView?.onLowMemory()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The map writes its state into the same bundle before the superclass saves its own.
        model.getDirectionsModule().mapView?.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        model.getDirectionsModule().resumeMap()
    }

    override fun onPause() {
        super.onPause()
        model.getDirectionsModule().mapView?.onPause()
    }
}
