package com.app.tgtg.services.purchase;

import com.app.tgtg.activities.ObservablePaymentActivity;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.listeners.PaymentListeners;
import com.app.tgtg.model.local.SupportedPaymentProviderConstant;
import com.app.tgtg.model.remote.payment.PaymentOption;
import com.app.tgtg.model.remote.payment.request.BasketCheckout;
import com.app.tgtg.model.remote.payment.request.BasketComplete;
import com.app.tgtg.model.remote.payment.response.Basket;
import com.app.tgtg.model.remote.payment.response.CheckoutResult;

/**
 * Voucher-only payment: no provider screen is involved. The backend confirms the checkout, and a
 * checkout that still needs payment is completed at once with the reference the backend gave.
 */
public class VoucherPaymentService extends PaymentService {

    public VoucherPaymentService(ObservablePaymentActivity activity, Basket basket, BasketCheckout checkout, PaymentOption option, PaymentListeners.CompleteListener listener) {
        super(activity, basket, checkout, option, listener);
    }

    @Override
    public void startPayment() {
        confirmCheckout();
    }

    @Override
    protected void handleCheckoutResult(CheckoutResult checkoutResult) {
        completePayment(new BasketComplete(SupportedPaymentProviderConstant.createVoucherProvider(),
                checkoutResult.getReferenceId(),
                UserDataManager.getInstance().getUserData().getUserId()));
    }
}
