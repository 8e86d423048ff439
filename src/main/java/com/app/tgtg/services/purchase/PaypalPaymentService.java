/*
 * Runs a PayPal payment for a basket in two stages. startPayment asks the backend to confirm the
 * checkout. handleCheckoutResult turns the total price into a PayPal payment, starts the PayPal
 * service and opens its payment screen. The activity, which this service observes from
 * construction on, later hands back a PaymentConfirmation, and onPaymentEvent completes the basket
 * with it. The service stops observing after a confirmation or when the activity reports a payment
 * change.
 */
package com.app.tgtg.services.purchase;

import android.content.Intent;
import android.widget.Toast;

import com.app.tgtg.R;
import com.app.tgtg.activities.ObservablePaymentActivity;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.listeners.PaymentListeners;
import com.app.tgtg.model.local.SupportedPaymentProviderConstant;
import com.app.tgtg.model.remote.payment.PaymentOption;
import com.app.tgtg.model.remote.payment.Price;
import com.app.tgtg.model.remote.payment.request.BasketCheckout;
import com.app.tgtg.model.remote.payment.request.BasketComplete;
import com.app.tgtg.model.remote.payment.response.Basket;
import com.app.tgtg.model.remote.payment.response.CheckoutResult;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.math.BigDecimal;

/**
 * PayPal flow for a basket. After the backend confirms the checkout, the PayPal payment screen
 * opens (request code 4); the confirmation the activity reports completes the basket.
 */
public class PaypalPaymentService extends PaymentService implements ObservablePaymentActivity.PaymentActivityObserver {

    /**
     * Kept as the observable type so the service can start PayPal's service and screen and
     * unregister itself.
     */
    private ObservablePaymentActivity activity2;

    public PaypalPaymentService(ObservablePaymentActivity activity, Basket basket, BasketCheckout checkout, PaymentOption option, PaymentListeners.CompleteListener listener) {
        super(activity, basket, checkout, option, listener);
        activity2 = activity;
        // Registering in the constructor means events reach this service before startPayment is
        // even called.
        activity.registerObserver(this);
    }

    @Override
    public void startPayment() {
        confirmCheckout();
    }

    /**
     * The PayPal client id is the provider key of the PayPal payment option, taken from the chosen
     * option or else from the basket's options.
     */
    private String getClientId() {
        // A chosen option wins even when its providerKey is null. The basket's options are
        // searched only when no option was given.
        if (option != null) {
            return option.providerKey;
        }
        if (basket.paymentOptions != null) {
            for (PaymentOption basketOption : basket.paymentOptions) {
                // The provider id is compared case-insensitively and the first PAYPAL match is
                // taken. Null results when nothing matches.
                if (basketOption.paymentMethod != null && basketOption.paymentMethod.paymentProvider != null
                        && "PAYPAL".equalsIgnoreCase(basketOption.paymentMethod.paymentProvider.getProviderId())) {
                    return basketOption.providerKey;
                }
            }
        }
        return null;
    }

    @Override
    protected void handleCheckoutResult(CheckoutResult checkoutResult) {
        Price totalPrice = checkoutResult.getTotalPrice();
        // Without a total price nothing starts, and the listener is not told that checkout was
        // left.
        if (totalPrice == null) {
            Toast.makeText(activity2, R.string.checkout_view_on_start_error, Toast.LENGTH_SHORT).show();
            return;
        }
        PayPalConfiguration configuration = new PayPalConfiguration()
                .environment(PayPalConfiguration.ENVIRONMENT_PRODUCTION)
                .clientId(getClientId());
        // minorUnits is the unscaled value and decimals the scale, so 3995 with 2 decimals gives
        // 39.95 in the given currency.
        PayPalPayment payment = new PayPalPayment(BigDecimal.valueOf(totalPrice.minorUnits, totalPrice.decimals),
                totalPrice.currency,
                activity2.getString(R.string.paypal_payment_description, basket.basketId),
                PayPalPayment.PAYMENT_INTENT_SALE);

        // The service and the payment screen get the same configuration, so both use the same
        // client id and production environment.
        activity2.startService(new Intent(activity2, PayPalService.class)
                .putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, configuration));

        // As for Adyen, the listener hears that checkout is left before the payment screen opens.
        listener.onCompleteDismissed();
        // The result returns to the activity under request code 4.
        activity2.startActivityForResult(new Intent(activity2, PaymentActivity.class)
                .putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, configuration)
                .putExtra(PaymentActivity.EXTRA_PAYMENT, payment), 4);
    }

    @Override
    public void onPaymentEvent(Object event) {
        // Events that are not a PayPal confirmation are ignored, and the observer stays registered.
        if (event instanceof PaymentConfirmation) {
            // The whole confirmation, serialised as JSON text, is the provider payload sent with
            // the user's id.
            completePayment(new BasketComplete(SupportedPaymentProviderConstant.createPayPalProvider(),
                    ((PaymentConfirmation) event).toJSONObject().toString(),
                    UserDataManager.getInstance().getUserData().getUserId()));
            // Unregistering after completing stops a repeated confirmation from completing the
            // basket twice.
            activity2.unregisterObserver(this);
        }
    }

    @Override
    public void onPaymentChanged() {
        // Once this is called, later confirmations no longer reach this service.
        activity2.unregisterObserver(this);
    }
}
