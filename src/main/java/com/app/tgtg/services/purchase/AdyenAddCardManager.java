/*
 * Adyen card implementation of AddCardManager. requestPaymentParams gets the SDK token and return
 * URL from Adyen's CheckoutController. launchCheckout turns the backend's provider session into
 * Adyen's card entry. onActivityResult feeds the resulting payload into the inherited emitter,
 * which resumes the add-card chain.
 */
package com.app.tgtg.services.purchase;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adyen.checkout.core.CheckoutException;
import com.adyen.checkout.core.PaymentMethodHandler;
import com.adyen.checkout.core.StartPaymentParameters;
import com.adyen.checkout.core.handler.StartPaymentParametersHandler;
import com.adyen.checkout.core.internal.model.PaymentMethodImpl;
import com.adyen.checkout.core.model.PaymentMethod;
import com.adyen.checkout.ui.CheckoutController;
import com.adyen.checkout.ui.CheckoutSetupParameters;
import com.adyen.checkout.ui.CheckoutSetupParametersHandler;
import com.adyen.checkout.ui.internal.card.CardHandler;
import com.app.tgtg.R;
import com.app.tgtg.exceptions.PaymentException;
import com.app.tgtg.model.local.SupportedPaymentProviderConstant;
import com.app.tgtg.model.remote.payment.response.PaymentSession;

public class AdyenAddCardManager extends AddCardManager {

    /**
     * Limits the session request to the credit-card payment types.
     */
    public AdyenAddCardManager() {
        super(SupportedPaymentProviderConstant.getCreditCardPaymentTypes());
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                // The payload goes forward with null recurring information.
                emitter.onSuccess(new Pair<>(PaymentMethodHandler.Util.getPaymentResult(data).getPayload(), null));
                break;
            case Activity.RESULT_CANCELED:
                // A cancelled screen sends nothing through the emitter.
                break;
            default:
                emitter.onSuccess(new Pair<>(PaymentMethodHandler.Util.getCheckoutException(data).getPayload(), null));
                break;
        }
    }

    @Override
    protected io.reactivex.Maybe<Pair<String, String>> requestPaymentParams() {
        return io.reactivex.Maybe.create(emitter1 ->
                CheckoutController.startPayment(activity, new CheckoutSetupParametersHandler() {
                    @Override
                    public void onRequestPaymentSession(@NonNull CheckoutSetupParameters checkoutSetupParameters) {
                        emitter1.onSuccess(new Pair<>(checkoutSetupParameters.getSdkToken(), checkoutSetupParameters.getReturnUrl()));
                    }

                    @Override
                    public void onError(@NonNull CheckoutException e) {
                        // Adyen's exception is replaced by a generic FAILED PaymentException.
                        emitter1.onError(new PaymentException("FAILED"));
                    }
                }));
    }

    @Override
    protected void launchCheckout(PaymentSession session) {
        // Without a provider session id there is nothing to hand to Adyen, so the chain fails with
        // FAILED.
        if (session.paymentProviderSessionId != null) {
            CheckoutController.handlePaymentSessionResponse(activity, session.paymentProviderSessionId, new StartPaymentParametersHandler() {
                @Override
                public void onError(@Nullable CheckoutException e) {
                    Toast.makeText(activity, R.string.checkout_view_on_start_error, Toast.LENGTH_SHORT).show();
                    // Completing without a value ends the Maybe empty. The chain then stops
                    // without reaching either the success callback or errorListener, so the toast
                    // is the only feedback.
                    emitter.onComplete();
                }

                @Override
                public void onPaymentInitialized(@NonNull StartPaymentParameters startPaymentParameters) {
                    startPaymentParameters.getPaymentReference().getPaymentHandler(activity).getPaymentSessionObservable().observe(activity, paymentSession -> {
                        // Only the "card" method is used. A session without it goes through
                        // onError, which shows the toast and completes empty.
                        PaymentMethod paymentMethod = PaymentMethodImpl.findByType(paymentSession.getPaymentMethods(), "card");
                        if (paymentMethod == null) {
                            // EXIT WITHOUT PAYMENT METHOD
                            onError(null);
                            return;
                        }
                        // Opens Adyen's card entry for the found method; its outcome is expected
                        // back through onActivityResult.
                        new CardHandler(startPaymentParameters.getPaymentReference(), paymentMethod)
                                .handlePaymentMethodDetails(activity, 1);
                    });
                }
            });
        } else {
            emitter.onError(new PaymentException("FAILED"));
        }
    }
}
