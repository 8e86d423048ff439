/*
 * Fans payment events out to every registered observer: subclasses call the notify methods, and
 * each observer gets onPaymentChanged or onPaymentEvent with the raw result object. Observers are
 * kept in a concurrent queue, so registering or unregistering while a notify loop runs does not
 * throw. An optional string tag is stored alongside for callers to read back.
 */
package com.app.tgtg.activities;

import android.annotation.SuppressLint;
import android.util.Log;

import androidx.annotation.Nullable;

import com.adyen.checkout.core.PaymentResult;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.util.concurrent.ConcurrentLinkedQueue;

@SuppressLint("Registered")
public class ObservablePaymentActivity extends BaseActivity {
    /**
     * Iteration over this queue is weakly consistent: an observer added or removed during a notify
     * pass may or may not be called in that pass.
     */
    protected ConcurrentLinkedQueue<PaymentActivityObserver> observers = new ConcurrentLinkedQueue<>();
    private String tag;

    @Nullable
    public String getTag() {
        return tag;
    }

    protected void notifyObservers() {
        if (observers.size() == 0)
            return;
        for (PaymentActivityObserver observer : observers)
            observer.onPaymentChanged();
    }

    public void registerObserver(PaymentActivityObserver observer) {
        // The contains check keeps one instance from being queued twice, so registering the same
        // observer again still gives one callback per event.
        if (!observers.contains(observer))
            observers.add(observer);
        Log.d("ObsPaymentActivity", "register: " + observer.hashCode() + ", list: " + observers.size());
    }

    public void unregisterObserver(PaymentActivityObserver observer) {
        observers.remove(observer);
        Log.d("ObsPaymentActivity", "unregister: " + observer.hashCode() + ", list: " + observers.size());
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    protected void notifyPaymentResult(PaymentResult paymentResult) {
        if (observers.size() == 0)
            return;
        for (PaymentActivityObserver observer : observers)
            observer.onPaymentEvent(paymentResult);
    }

    protected void notifyPaymentConfirmation(PaymentConfirmation confirm) {
        if (observers.size() == 0)
            return;
        for (PaymentActivityObserver observer : observers)
            observer.onPaymentEvent(confirm);
    }

    public interface PaymentActivityObserver {
        void onPaymentChanged();

        /**
         * Receives either a PaymentResult or a PaymentConfirmation, so implementers must check the
         * runtime type before using the event.
         */
        void onPaymentEvent(Object event);
    }
}
