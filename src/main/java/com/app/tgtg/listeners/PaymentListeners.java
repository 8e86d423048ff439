package com.app.tgtg.listeners;

import com.app.tgtg.model.remote.payment.PaymentOption;
import com.app.tgtg.model.remote.payment.PaymentProvider;
import com.app.tgtg.model.remote.payment.ReceiptInfo;

/**
 * Callbacks of the purchase flow: creating the basket, then paying for it.
 */
public class PaymentListeners {

    public interface BasketListener {
        void onBasketSuccess();

        /**
         * state is the basket state the server sent instead of SUCCESS.
         */
        void onBasketError(String state);

        void onBasketCancel();
    }

    public interface CompleteListener {
        void onPaymentComplete(ReceiptInfo receiptInfo, PaymentOption paymentOption, int purchaseCount, boolean askToSaveCard, String basketId, PaymentProvider paymentProvider, String sharingUrl);

        void onCompleteError(String state);

        /**
         * The checkout step is left for the payment provider's own screen.
         */
        void onCompleteDismissed();
    }
}
