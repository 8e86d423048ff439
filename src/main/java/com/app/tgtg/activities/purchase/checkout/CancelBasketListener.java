/*
 * Callback for the outcome of a basket cancellation request: success or failure.
 */
package com.app.tgtg.activities.purchase.checkout;

public interface CancelBasketListener {
	
	void onCancelled();
	
	void onCancelFailed();
	
}
