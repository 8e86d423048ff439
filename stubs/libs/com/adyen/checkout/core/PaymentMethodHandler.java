// Stand-in for the unserved Adyen checkout 2.x SDK: pays with a payment method and answers the activity through onActivityResult.
package com.adyen.checkout.core;

import android.app.Activity;
import android.content.Intent;

public interface PaymentMethodHandler {
    /**
     * The answer reaches activity.onActivityResult with this requestCode: RESULT_OK with a
     * PaymentResult, RESULT_CANCELED, or another code with a CheckoutException.
     */
    void handlePaymentMethodDetails(Activity activity, int requestCode);

    final class Util {
        private Util() {
        }

        public static PaymentResult getPaymentResult(Intent data) {
            return (PaymentResult) data.getSerializableExtra(PaymentHandler.RESULT_PAYMENT_RESULT);
        }

        public static CheckoutException getCheckoutException(Intent data) {
            return (CheckoutException) data.getSerializableExtra(PaymentHandler.RESULT_CHECKOUT_EXCEPTION);
        }
    }
}
