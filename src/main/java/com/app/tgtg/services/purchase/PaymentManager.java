/*
 * Chooses and starts the payment service for a basket. Built through Builder with a required
 * activity and basket, it takes a provider or a saved option and works out the recurring id and
 * the payment types to send. It then hands a BasketCheckout to the Adyen, PayPal or voucher
 * service according to the provider id, and holds the last service started in paymentService.
 */
package com.app.tgtg.services.purchase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.tgtg.activities.ObservablePaymentActivity;
import com.app.tgtg.listeners.PaymentListeners;
import com.app.tgtg.model.remote.payment.PaymentOption;
import com.app.tgtg.model.remote.payment.PaymentProvider;
import com.app.tgtg.model.remote.payment.PaymentType;
import com.app.tgtg.model.remote.payment.request.BasketCheckout;
import com.app.tgtg.model.remote.payment.response.Basket;

import java.util.ArrayList;
import java.util.List;

public class PaymentManager {

    private ObservablePaymentActivity activity;
    private Basket basket;
    /**
     * Replaced on each dispatch whose provider id matches.
     */
    private PaymentService paymentService;

    private PaymentManager(@NonNull Builder builder) {
        this.activity = builder.activity;
        this.basket = builder.basket;
    }

    private void startVoucherPayment(BasketCheckout checkout, @Nullable PaymentOption option, PaymentListeners.CompleteListener listener) {
        paymentService = new VoucherPaymentService(activity, basket, checkout, option, listener);
        paymentService.startPayment();
    }

    private void startPaypalPayment(BasketCheckout checkout, @Nullable PaymentOption option, PaymentListeners.CompleteListener listener) {
        paymentService = new PaypalPaymentService(activity, basket, checkout, option, listener);
        paymentService.startPayment();
    }

    public void startWithProvider(int purchaseCount, PaymentProvider paymentProvider, PaymentListeners.CompleteListener listener) {
        dispatchPayment(purchaseCount, paymentProvider, null, listener);
    }

    public void startWithOption(int purchaseCount, PaymentOption option, PaymentListeners.CompleteListener listener) {
        // The provider comes from the option's payment method. startWithProvider passes no option,
        // so no recurring id is sent.
        dispatchPayment(purchaseCount, option.paymentMethod.paymentProvider, option, listener);
    }

    private void dispatchPayment(int purchaseCount, PaymentProvider paymentProvider, @Nullable PaymentOption option, PaymentListeners.CompleteListener listener) {
        // The recurring id is set only when the option carries recurring information.
        String recurringId = null;
        if (option != null && option.getRecurringInformation() != null) {
            recurringId = option.getRecurringInformation().getRecurringId();
        }
        // An option with a method sends just its own type; otherwise every type from the basket's
        // options is sent.
        PaymentType[] paymentTypes = option != null && option.paymentMethod != null ? new PaymentType[]{option.paymentMethod.paymentType} : getPaymentTypes();

        if (paymentProvider != null && paymentProvider.getProviderId() != null) {
            // Provider ids are compared in upper case, so "adyen" also matches. An unknown or null
            // id starts nothing and calls no listener.
            switch (paymentProvider.getProviderId().toUpperCase()) {
                case "ADYEN":
                    if (option != null && option.paymentMethod != null && option.paymentMethod.paymentType != null) {
                        switch (option.paymentMethod.paymentType) {
                            case GOOGLEPAY:
                            case CREDITCARD:
                                // For Adyen, a card or Google Pay option is widened back to all
                                // basket types. Example: basket options CREDITCARD and GOOGLEPAY
                                // with a CREDITCARD option send both types, not just CREDITCARD.
                                paymentTypes = getPaymentTypes();
                                break;
                        }
                    }
                    startAdyenPayment(new BasketCheckout(purchaseCount, paymentTypes, paymentProvider, recurringId), option, listener);
                    break;
                case "PAYPAL":
                    startPaypalPayment(new BasketCheckout(purchaseCount, paymentTypes, paymentProvider, recurringId), option, listener);
                    break;
                case "VOUCHER":
                    startVoucherPayment(new BasketCheckout(purchaseCount, paymentTypes, paymentProvider, recurringId), option, listener);
                    break;
            }
        }
    }

    /**
     * Collects one type per basket option, in order and keeping duplicates. With no basket or no
     * options the array is empty.
     */
    private PaymentType[] getPaymentTypes() {
        List<PaymentType> temp = new ArrayList<>();
        if (basket != null && basket.paymentOptions != null) {
            for (PaymentOption option : basket.paymentOptions) {
                temp.add(option.paymentMethod.paymentType);
            }
        }
        return temp.toArray(new PaymentType[0]);
    }

    private void startAdyenPayment(BasketCheckout checkout, @Nullable PaymentOption option, PaymentListeners.CompleteListener listener) {
        paymentService = new AdyenPaymentService(activity, basket, checkout, option, listener);
        paymentService.startPayment();
    }

    public static class Builder {
        private ObservablePaymentActivity activity;
        private Basket basket;

        public Builder setActivity(ObservablePaymentActivity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setBasket(Basket basket) {
            this.basket = basket;
            return this;
        }

        /**
         * The checks run on the built manager, so a missing activity or basket fails here with
         * IllegalStateException rather than at payment time.
         */
        public PaymentManager build() {
            PaymentManager manager = new PaymentManager(this);
            if (manager.activity == null) {
                throw new IllegalStateException("Activity cannot be null!");
            }
            if (manager.basket == null) {
                throw new IllegalStateException("Basket cannot be null!");
            }
            return manager;
        }
    }
}
