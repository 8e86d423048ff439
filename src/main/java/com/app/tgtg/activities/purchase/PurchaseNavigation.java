/*
 * Implements the purchase navigator by forwarding each request to the Navigation helpers, using
 * the Activity passed to the constructor.
 */
package com.app.tgtg.activities.purchase;

import android.app.Activity;

import com.app.tgtg.Navigation;
import com.app.tgtg.R;
import com.app.tgtg.activities.main.MainNavigator;
import com.app.tgtg.model.remote.payment.PaymentProvider;
import com.app.tgtg.model.remote.payment.ReceiptInfo;

public class PurchaseNavigation implements PurchaseContract.Navigator {
	
	private Activity activity;
	
	public PurchaseNavigation(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void openReceipt(ReceiptInfo receiptInfo, int quantity, boolean update, String enterFrom, PaymentProvider paymentProvider, String pushId) {
		// Only the receipt's referenceId is passed on, together with the main-screen destination
		// read from MainNavigator at the moment of the call.
		Navigation.openPostPurchase(activity, receiptInfo.referenceId, quantity, update, enterFrom, paymentProvider, MainNavigator.currentDestination, pushId);
	}
	
	
	@Override
	public void close() {
		Navigation.openHomeScreen(activity);
		// The transition override comes after the home screen is started so that the slide
		// animation applies to that switch.
		activity.overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
	}
	
	@Override
	public void showMessage(String title, String bodyHtml, int imageResource) {
		Navigation.openWebView(activity, title, bodyHtml, imageResource);
	}
}
