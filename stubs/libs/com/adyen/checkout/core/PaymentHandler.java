// Stand-in for the unserved Adyen checkout 2.x SDK: runs payments of one session for an activity; they are refused unless a test says otherwise.
package com.adyen.checkout.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.adyen.checkout.core.model.PaymentMethod;
import com.adyen.checkout.core.model.PaymentSession;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * No card data is taken and no payment provider is reached: the outcome of every payment is the
 * one set with {@link #setTestOutcome}, REFUSED unless a test has set another.
 */
public final class PaymentHandler {
    /**
     * PAID and REFUSED answer RESULT_OK with a PaymentResult whose payload names the verdict, which
     * the backend checks; CANCELED answers RESULT_CANCELED as when the user backs out.
     */
    public enum TestOutcome { REFUSED, PAID, CANCELED }

    static final String RESULT_PAYMENT_RESULT = "com.adyen.checkout.core.PAYMENT_RESULT";
    static final String RESULT_CHECKOUT_EXCEPTION = "com.adyen.checkout.core.CHECKOUT_EXCEPTION";
    private static final String TAG = "AdyenCheckout";

    private static volatile TestOutcome testOutcome = TestOutcome.REFUSED;

    private final Activity activity;
    private final String paymentSessionResponse;
    private final MutableLiveData<PaymentSession> paymentSessionObservable;

    PaymentHandler(Activity activity, String paymentSessionResponse, PaymentSession paymentSession) {
        this.activity = activity;
        this.paymentSessionResponse = paymentSessionResponse;
        this.paymentSessionObservable = new MutableLiveData<>(paymentSession);
    }

    /**
     * Test hook: the outcome of the payments made from now on; null restores REFUSED.
     */
    public static void setTestOutcome(TestOutcome outcome) {
        testOutcome = outcome != null ? outcome : TestOutcome.REFUSED;
    }

    public LiveData<PaymentSession> getPaymentSessionObservable() {
        return paymentSessionObservable;
    }

    /**
     * Pays with paymentMethod and hands the answer to the activity's onActivityResult on the main
     * thread, as a finished payment screen would.
     */
    public void initiatePayment(PaymentMethod paymentMethod, int requestCode) {
        Intent data = new Intent();
        int resultCode;
        switch (testOutcome) {
            case PAID:
                resultCode = Activity.RESULT_OK;
                data.putExtra(RESULT_PAYMENT_RESULT, new PaymentResult(payload("AUTHORISED", paymentMethod)));
                break;
            case CANCELED:
                resultCode = Activity.RESULT_CANCELED;
                data.putExtra(RESULT_CHECKOUT_EXCEPTION, new CheckoutException("Payment canceled by the user", null));
                break;
            default:
                resultCode = Activity.RESULT_OK;
                data.putExtra(RESULT_PAYMENT_RESULT, new PaymentResult(payload("REFUSED", paymentMethod)));
                break;
        }
        Log.i(TAG, "Payment with " + paymentMethod.getType() + ": " + testOutcome);
        new Handler(Looper.getMainLooper()).post(() -> deliverResult(requestCode, resultCode, data));
    }

    /**
     * The payload names the result, the session the backend created and the method used, so the
     * backend can check it against the payment it started.
     */
    private String payload(String resultCode, PaymentMethod paymentMethod) {
        try {
            return new JSONObject()
                    .put("resultCode", resultCode)
                    .put("paymentSession", paymentSessionResponse)
                    .put("paymentMethodType", paymentMethod.getType())
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void deliverResult(int requestCode, int resultCode, Intent data) {
        // A destroyed activity gets no result, as on a device.
        if (activity.isDestroyed()) {
            return;
        }
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, requestCode, resultCode, data);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
