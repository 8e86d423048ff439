// Stand-in for the unserved Adyen checkout 2.x SDK: told whether a payment session from the backend can start payments.
package com.adyen.checkout.core.handler;

import com.adyen.checkout.core.CheckoutException;
import com.adyen.checkout.core.StartPaymentParameters;

public interface StartPaymentParametersHandler {
    void onPaymentInitialized(StartPaymentParameters startPaymentParameters);

    void onError(CheckoutException error);
}
