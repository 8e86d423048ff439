/*
 * Hosts the checkout screen: onCreate builds the item-backed model, the view, the navigation and
 * the presenter, and every resume restarts the presenter. Results of the Adyen flow (request 1)
 * and the PayPal flow (request 4) arrive in onActivityResult. There a success is forwarded to the
 * registered payment observers, and a cancel or error resets the presenter's loading state and, in
 * most branches, clears the observers. Observers live in the inherited observers list, each at
 * most once.
 */
package com.app.tgtg.activities.purchase.checkout;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.adyen.checkout.core.PaymentMethodHandler;
import com.adyen.checkout.core.PaymentResult;
import com.app.tgtg.R;
import com.app.tgtg.activities.ObservablePaymentActivity;
import com.app.tgtg.activities.purchase.PurchaseNavigation;
import com.app.tgtg.customview.PaymentErrorView;
import com.app.tgtg.model.remote.item.response.Item;
import com.paypal.android.sdk.payments.PaymentConfirmation;

public class CheckoutActivity extends ObservablePaymentActivity implements PaymentErrorView.ErrorViewListener {
	
	public CheckoutView view;
	private CheckoutPresenter presenter;
	private CheckoutContract.Model model;
	private PurchaseNavigation navigation;

	
	@Override
	public void registerObserver(PaymentActivityObserver observer) {
		// The contains check keeps each observer registered once, so registering it again does not
		// cause duplicate notifications.
		if ( !observers.contains(observer))
			observers.add(observer);
		Log.d(CheckoutActivity.class.getSimpleName(), "register: " + observer.hashCode() + ", list: " +observers.size());
	}
	
	@Override
	public void unregisterObserver(PaymentActivityObserver observer) {
		observers.remove(observer);
		Log.d(CheckoutActivity.class.getSimpleName(), "unregister: " + observer.hashCode() + ", list: " +observers.size());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// 1: Adyen payment, 4: PayPal payment
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				PaymentResult paymentResult = PaymentMethodHandler.Util.getPaymentResult(data);
				notifyPaymentResult(paymentResult);
			} else {
				PaymentMethodHandler.Util.getCheckoutException(data);
				// A cancel only logs, while any other non-OK code also shows a start-error toast;
				// both branches end by dropping every observer.
				if (resultCode == RESULT_CANCELED) {
					presenter.resetLoading();
					Log.d("PAYMENT", "User canceled");
				} else {
					presenter.resetLoading();
					Toast.makeText(CheckoutActivity.this, R.string.checkout_view_on_start_error, Toast.LENGTH_SHORT).show();
				}
				observers.clear();
			}
		} else if (requestCode == 4) {
			if (resultCode == RESULT_OK) {
				Bundle extra = data.getExtras();
				// The confirmation is read from the result extras under the PayPal SDK key; if it
				// is absent, nothing is notified and loading stays as it is.
				PaymentConfirmation confirmation = (PaymentConfirmation) extra.get("com.paypal.android.sdk.paymentConfirmation");
				if (confirmation != null) {
					notifyPaymentConfirmation(confirmation);
				}
			} else if (resultCode == RESULT_CANCELED) {
				observers.clear();
				presenter.resetLoading();
			} else if (resultCode == 2) {
				presenter.onCompleteError("FAILED");
			}
		} else if (resultCode == 400) {
			presenter.onCompleteError("FAILED");
		}
	}
	
	@Override
	public void onBackPressed() {
		// The cancel listener, loading reset and observer notification all run before
		// super.onBackPressed finishes the activity.
		presenter.registerCancelListener();
		presenter.resetLoading();
		notifyObservers();
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);

	}
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		view = new CheckoutView(CheckoutActivity.this);
		// The item comes from the launching intent's "item" extra, and the model dereferences it
		// later, so the caller must supply it.
		Item item = getIntent().getParcelableExtra("item");
		model = new CheckoutModel(CheckoutActivity.this, item);
		navigation = new PurchaseNavigation(CheckoutActivity.this);
		presenter = new CheckoutPresenter(model, view, navigation, getIntent().getStringExtra("enter_from"));
		
		view.setPresenter(presenter);
		setContentView(view);

		applyMarginPadding();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// start runs on every resume, not only after creation, so returning to this screen reruns
		// it.
		presenter.start();
	}
	
	
	@Override
	public void setPaymentLoading(boolean isLoading) {
		// The loading flag from the payment flow goes to the presenter's navigateBack, not to the
		// view.
		presenter.navigateBack(isLoading);
	}
	
	@Override
	protected void notifyPaymentResult(PaymentResult paymentResult) {
		super.notifyPaymentResult(paymentResult);
		// The loading modal is skipped before the presenter exists or once the activity is
		// finishing.
		if (presenter != null && !isFinishing())
			presenter.showLoadingModal();
	}
	
}
