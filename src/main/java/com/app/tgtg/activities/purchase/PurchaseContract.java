/*
 * Declares the navigation actions a purchase screen can request: opening a receipt, closing the
 * purchase flow, and showing a titled HTML message with an image.
 */
package com.app.tgtg.activities.purchase;

import com.app.tgtg.model.remote.payment.PaymentProvider;
import com.app.tgtg.model.remote.payment.ReceiptInfo;

public class PurchaseContract {
	
	public interface Navigator {
		
		void openReceipt(ReceiptInfo receiptInfo, int quantity, boolean update, String enterFrom, PaymentProvider provider, String pushId);
		
		void close();
		
		void showMessage(String title, String bodyHtml, int imageResource);
		
	}
	
}
