// Stand-in for the unserved Adyen checkout 2.x SDK: asked to get a payment session from the backend with the setup parameters.
package com.adyen.checkout.ui;

import com.adyen.checkout.core.CheckoutException;

public interface CheckoutSetupParametersHandler {
    void onRequestPaymentSession(CheckoutSetupParameters checkoutSetupParameters);

    void onError(CheckoutException error);
}
