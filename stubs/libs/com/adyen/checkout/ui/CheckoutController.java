// Stand-in for the unserved Adyen checkout 2.x SDK: entry point that sets up a checkout and starts payments from the backend's payment session.
package com.adyen.checkout.ui;

import android.app.Activity;

import com.adyen.checkout.core.CheckoutException;
import com.adyen.checkout.core.PaymentHandler;
import com.adyen.checkout.core.PaymentMethodHandler;
import com.adyen.checkout.core.PaymentReference;
import com.adyen.checkout.core.StartPaymentParameters;
import com.adyen.checkout.core.handler.StartPaymentParametersHandler;

public final class CheckoutController {
    private CheckoutController() {
    }

    public static void startPayment(Activity activity, CheckoutSetupParametersHandler handler) {
        handler.onRequestPaymentSession(new CheckoutSetupParameters(activity));
    }

    /**
     * An empty session cannot start payments and goes to onError.
     */
    public static void handlePaymentSessionResponse(Activity activity, String paymentSessionResponse, StartPaymentParametersHandler handler) {
        if (paymentSessionResponse == null || paymentSessionResponse.isEmpty()) {
            handler.onError(new CheckoutException("Empty payment session", null));
            return;
        }
        handler.onPaymentInitialized(new StartPaymentParameters(new PaymentReference(paymentSessionResponse)));
    }

    /**
     * Lets the user pay with any method of the session; with no screen to choose on, the first one
     * is taken.
     */
    public static PaymentMethodHandler getCheckoutHandler(StartPaymentParameters startPaymentParameters) {
        return (activity, requestCode) -> {
            PaymentHandler paymentHandler = startPaymentParameters.getPaymentReference().getPaymentHandler(activity);
            paymentHandler.initiatePayment(paymentHandler.getPaymentSessionObservable().getValue().getPaymentMethods().get(0), requestCode);
        };
    }
}
