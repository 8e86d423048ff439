/*
 * Runs a basket purchase through Adyen. startPayment fetches the SDK token and return URL, stores
 * them on the checkout request and calls the base confirmCheckout. When the backend asks to
 * continue, handleCheckoutResult opens the Adyen screen for the chosen method, or Adyen's generic
 * handler when no type maps. The instance registers as an observer of the payment activity on
 * construction. onPaymentEvent turns a PaymentResult into a basket completion and unregisters;
 * onPaymentChanged also unregisters.
 */
package com.app.tgtg.services.purchase;

import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adyen.checkout.core.CheckoutException;
import com.adyen.checkout.core.PaymentMethodHandler;
import com.adyen.checkout.core.PaymentReference;
import com.adyen.checkout.core.PaymentResult;
import com.adyen.checkout.core.StartPaymentParameters;
import com.adyen.checkout.core.handler.StartPaymentParametersHandler;
import com.adyen.checkout.core.internal.model.PaymentMethodImpl;
import com.adyen.checkout.core.model.PaymentMethod;
import com.adyen.checkout.googlepay.GooglePayHandler;
import com.adyen.checkout.ui.CheckoutController;
import com.adyen.checkout.ui.CheckoutSetupParameters;
import com.adyen.checkout.ui.CheckoutSetupParametersHandler;
import com.adyen.checkout.ui.internal.card.CardHandler;
import com.app.tgtg.R;
import com.app.tgtg.activities.ObservablePaymentActivity;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.listeners.PaymentListeners;
import com.app.tgtg.model.local.SupportedPaymentProviderConstant;
import com.app.tgtg.model.remote.UserData;
import com.app.tgtg.model.remote.payment.PaymentOption;
import com.app.tgtg.model.remote.payment.request.BasketCheckout;
import com.app.tgtg.model.remote.payment.request.BasketComplete;
import com.app.tgtg.model.remote.payment.response.Basket;
import com.app.tgtg.model.remote.payment.response.CheckoutResult;

import java.util.List;

public class AdyenPaymentService extends PaymentService implements ObservablePaymentActivity.PaymentActivityObserver {
    /**
     * Kept as an ObservablePaymentActivity, the type needed for registering and unregistering the
     * observer, because the base class holds its activity privately as a BaseActivity.
     */
    private ObservablePaymentActivity activity2;

    public AdyenPaymentService(ObservablePaymentActivity activity, Basket basket, BasketCheckout checkout, PaymentOption option, PaymentListeners.CompleteListener listener) {
        super(activity, basket, checkout, option, listener);
        activity2 = activity;
        activity.registerObserver(this);
    }

    /**
     * Maps the option's payment type to an Adyen method type string. CREDITCARD gives "card" and
     * GOOGLEPAY gives "paywithgoogle". A missing option, method or type, or any other type, gives
     * null.
     */
    private String getPaymentMethodType() {
        if (option != null && option.paymentMethod != null && option.paymentMethod.paymentType != null) {
            switch (option.paymentMethod.paymentType) {
                case CREDITCARD:
                    return "card";
                case GOOGLEPAY:
                    return "paywithgoogle";
            }
        }
        return null;
    }

    @Override
    public void startPayment() {
        CheckoutController.startPayment(activity2, new CheckoutSetupParametersHandler() {
            @Override
            public void onRequestPaymentSession(@NonNull CheckoutSetupParameters checkoutSetupParameters) {
                // The token and return URL are written into the checkout request before
                // confirmCheckout sends it, so the backend receives them with the basket.
                checkout.paymentSdkKey = checkoutSetupParameters.getSdkToken();
                checkout.returnUrl = checkoutSetupParameters.getReturnUrl();
                Log.d("returnURL", checkoutSetupParameters.getReturnUrl());
                confirmCheckout();
            }

            @Override
            public void onError(@NonNull CheckoutException e) {
                // On failure only a toast is shown, and the listener is not told.
                Toast.makeText(activity2, R.string.checkout_view_on_start_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onPaymentEvent(Object result) {
        // Other event types are ignored, and the observer stays registered.
        if (result instanceof PaymentResult) {
            UserData userData = UserDataManager.getInstance().getUserData();
            // Completes the basket with the Adyen provider, the result payload and the current
            // user's id; the base class reports the outcome to the listener.
            completePayment(new BasketComplete(SupportedPaymentProviderConstant.createAdyenProvider(), ((PaymentResult) result).getPayload(), userData.getUserId()));
            // Unregistering after the first PaymentResult keeps a later event from completing the
            // basket a second time.
            activity2.unregisterObserver(this);
        }
    }

    @Override
    protected void handleCheckoutResult(CheckoutResult result) {
        // Called by confirmCheckout for CONTINUE_PAYMENT or VALIDATE_PAYMENT. A result without a
        // provider session id only shows a toast.
        if (result.getPaymentProviderSessionId() != null) {
            CheckoutController.handlePaymentSessionResponse(activity2, result.getPaymentProviderSessionId(), new StartPaymentParametersHandler() {
                @Override
                public void onError(@Nullable CheckoutException e) {
                    Toast.makeText(activity2, R.string.checkout_view_on_start_error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onPaymentInitialized(@NonNull StartPaymentParameters startPaymentParameters) {
                    // The listener is told through onCompleteDismissed before the Adyen screen
                    // opens.
                    listener.onCompleteDismissed();
                    String paymentMethodType = getPaymentMethodType();
                    // When no type maps, for example with a null option, Adyen's generic checkout
                    // handler is used instead of a fixed method.
                    if (paymentMethodType == null) {
                        CheckoutController.getCheckoutHandler(startPaymentParameters)
                                .handlePaymentMethodDetails(activity2, 1);
                        return;
                    }
                    startPaymentParameters.getPaymentReference().getPaymentHandler(activity2).getPaymentSessionObservable().observe(activity2, paymentSession -> {
                        List<PaymentMethod> paymentMethods = paymentSession.getPaymentMethods();
                        PaymentReference paymentReference = startPaymentParameters.getPaymentReference();
                        // The method is looked up by the mapped type string. A session that lacks
                        // it ends in onError, which shows the toast.
                        PaymentMethod paymentMethod = PaymentMethodImpl.findByType(paymentMethods, paymentMethodType);
                        if (paymentMethod == null) {
                            // EXIT WITHOUT PAYMENT METHOD
                            onError(null);
                            return;
                        }

                        PaymentMethodHandler paymentMethodHandler;
                        switch (paymentMethodType) {
                            case "card":
                                paymentMethodHandler = new CardHandler(paymentReference, paymentMethod);
                                break;
                            case "paywithgoogle":
                                paymentMethodHandler = new GooglePayHandler(paymentReference, paymentMethod);
                                break;
                            // getPaymentMethodType can only return "card" or "paywithgoogle" here,
                            // because null was handled above.
                            default:
                                throw new IllegalArgumentException("Unsupported forced PaymentMethodType");
                        }
                        paymentMethodHandler.handlePaymentMethodDetails(activity2, 1);
                    });
                }
            });
        } else {
            Toast.makeText(activity2, R.string.checkout_view_on_start_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPaymentChanged() {
        activity2.unregisterObserver(this);
    }
}
