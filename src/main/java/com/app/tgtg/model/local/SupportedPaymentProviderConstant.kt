/*
 * Builds the fixed list of payment providers, each with its version, and the payment types listed
 * under each. getSupportedPayments creates new provider objects on every call: ADYEN version 2
 * with seven types, and PAYPAL and VOUCHER at version 1 with one type each.
 */
package com.app.tgtg.model.local

import com.app.tgtg.model.remote.payment.PaymentProvider
import com.app.tgtg.model.remote.payment.PaymentType
import com.app.tgtg.model.remote.payment.SupportedPayments

object SupportedPaymentProviderConstant {

    @JvmStatic fun getSupportedPayments(): Array<SupportedPayments> {
        return arrayOf(
                SupportedPayments(createAdyenProvider(), getAdyenPaymentTypes()),
                SupportedPayments(createPayPalProvider(), getPayPalPaymentTypes()),
                SupportedPayments(createVoucherProvider(), getVoucherPaymentTypes())
        )
    }

    @JvmStatic fun isAdyenProvider(provider: PaymentProvider): Boolean {
        // Ids are compared ignoring case, so "adyen" matches. A provider with a null id throws
        // from the !! assertion.
        return provider.providerId!!.equals("ADYEN", ignoreCase = true)
    }

    @JvmStatic fun createAdyenProvider(): PaymentProvider = PaymentProvider().apply {
        providerId = "ADYEN"
        providerVersion = 2
    }

    @JvmStatic fun createPayPalProvider(): PaymentProvider = PaymentProvider().apply {
        providerId = "PAYPAL"
        providerVersion = 1
    }

    @JvmStatic fun createVoucherProvider(): PaymentProvider = PaymentProvider().apply {
        providerId = "VOUCHER"
        providerVersion = 1
    }

    /**
     * PAYPAL appears here and also under the PayPal provider, so a payment type alone does not
     * identify a single provider.
     */
    private fun getAdyenPaymentTypes(): Array<PaymentType> = arrayOf(
        PaymentType.CREDITCARD,
        PaymentType.SOFORT,
        PaymentType.IDEAL,
        PaymentType.PAYPAL,
        PaymentType.GOOGLEPAY,
        PaymentType.BCMCMOBILE,
        PaymentType.DOTPAY
    )

    private fun getPayPalPaymentTypes(): Array<PaymentType> = arrayOf(PaymentType.PAYPAL)

    @JvmStatic fun getVoucherPaymentTypes(): Array<PaymentType> = arrayOf(PaymentType.VOUCHER)

    /**
     * Credit card has its own getter, although getSupportedPayments lists that type only under
     * ADYEN.
     */
    @JvmStatic fun getCreditCardPaymentTypes(): Array<PaymentType> = arrayOf(PaymentType.CREDITCARD)
}
