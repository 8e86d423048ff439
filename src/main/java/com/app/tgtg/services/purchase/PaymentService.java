/*
 * Base for one payment attempt on a basket. confirmCheckout sends the checkout request to the
 * backend and then reports completion, reports an error, or hands the result to the subclass's
 * handleCheckoutResult to continue with the provider. completePayment later sends the provider's
 * outcome and reports the final result. Both report to the same CompleteListener on the main
 * thread.
 */
package com.app.tgtg.services.purchase;

import androidx.annotation.Nullable;

import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.gateway.network.TooGoodToGoApi;
import com.app.tgtg.listeners.PaymentListeners;
import com.app.tgtg.model.remote.payment.PaymentOption;
import com.app.tgtg.model.remote.payment.request.BasketCheckout;
import com.app.tgtg.model.remote.payment.request.BasketComplete;
import com.app.tgtg.model.remote.payment.response.Basket;
import com.app.tgtg.model.remote.payment.response.CheckoutResult;
import com.crashlytics.android.Crashlytics;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public abstract class PaymentService {

    protected Basket basket;
    protected BasketCheckout checkout;
    protected PaymentListeners.CompleteListener listener;
    @Nullable
    protected PaymentOption option;
    private BaseActivity activity;

    public PaymentService(BaseActivity activity, Basket basket, BasketCheckout checkout, PaymentOption option, PaymentListeners.CompleteListener listener) {
        this.basket = basket;
        this.checkout = checkout;
        this.option = option;
        this.listener = listener;
        this.activity = activity;
    }

    protected void confirmCheckout() {
        Disposable disposable = TooGoodToGoApi.wrapCall(TooGoodToGoApi.getInstance()
                .getService()
                .checkoutBasket(basket.basketId, checkout), activity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(checkoutResult -> {
                    if (checkoutResult != null && checkoutResult.getResult() != null) {
                        // Result strings are matched exactly here, case included, unlike in
                        // completePayment.
                        switch (checkoutResult.getResult()) {
                            case "CONTINUE_PAYMENT":
                            case "VALIDATE_PAYMENT":
                                //PAYMENT CONTINUE
                                handleCheckoutResult(checkoutResult);
                                break;
                            case "COMPLETED":
                                //PAYMENT COMPLETED
                                listener.onPaymentComplete(checkoutResult.getReceiptInfo(), option, checkoutResult.purchaseCount, false, "", null, checkoutResult.getSharingUrl());
                                break;
                            default:
                                // Any other result string is passed to the listener as the error
                                // code.
                                listener.onCompleteError(checkoutResult.getResult());
                                break;
                        }
                    } else {
                        listener.onCompleteError("UNKNOWN_ERROR");
                    }
                }, error -> {
                    // Errors from the call all report UNKNOWN_ERROR, and the cause itself goes
                    // only to Crashlytics.
                    listener.onCompleteError("UNKNOWN_ERROR");
                    Crashlytics.logException(error);
                });
        activity.addDisposable(disposable);
    }

    protected void completePayment(BasketComplete event) {
        Disposable disposable = TooGoodToGoApi.wrapCall(TooGoodToGoApi.getInstance()
                .getService()
                .completeBasket(basket.basketId, event), activity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response != null && response.result != null) {
                        // Here COMPLETED is matched ignoring case. The response's askToSaveCard,
                        // the basket id and the event's provider are passed on.
                        if (response.result.equalsIgnoreCase("COMPLETED")) {
                            listener.onPaymentComplete(response.getReceiptInfo(),
                                    option,
                                    response.purchaseCount,
                                    response.askToSaveCard,
                                    basket.basketId,
                                    event.paymentProvider,
                                    response.getSharingUrl());
                        } else {
                            // Any other result becomes the error code.
                            listener.onCompleteError(response.result);
                        }
                    } else {
                        listener.onCompleteError("UNKNOWN_ERROR");
                    }
                }, error -> {
                    listener.onCompleteError("UNKNOWN_ERROR");
                    Crashlytics.logException(error);
                });
        activity.addDisposable(disposable);
    }

    protected abstract void handleCheckoutResult(CheckoutResult checkoutResult);

    public abstract void startPayment();
}
