/*
 * Defines the three roles of the checkout screen: a View of display setters and dialogs, a Model
 * over the item, its basket and the chosen payment option, and a Presenter that receives user
 * actions and payment status. CheckoutActivity creates one of each and hands the presenter to the
 * view. In CheckoutModel, most basket-based getters need createBasket to have succeeded first.
 */
package com.app.tgtg.activities.purchase.checkout;

import com.app.tgtg.base.BasePresenter;
import com.app.tgtg.base.BaseView;
import com.app.tgtg.customview.PaymentErrorView;
import com.app.tgtg.listeners.PaymentListeners;
import com.app.tgtg.model.remote.payment.PaymentOption;
import com.app.tgtg.model.remote.payment.PaymentProvider;

import java.util.List;

public interface CheckoutContract {
	
	interface View extends BaseView<Presenter> {

		void showPaymentOptions(List<PaymentOption> paymentOptions);
		
		void setTerms(String terms);
		
		void setAcceptedPayments(List<PaymentOption> providers);
		
		void setStoreName(String name);
		
		void setAddress(String address);
		
		void setVatNo(String vatNo);

		void setPurchaseLoading(boolean isLoading);
		
		void setPurchaseEnabled(boolean hasAvailableItems);
		
		void setPrice(String price);
		
		void setOldPrice(String oldPrice);

		void showNoItemsMessage();
		
		void setQuantity(int quantity);
		
		void setMaxQuantity(int maxQuantity);
		
		void showErrorMessage(String message);
		
		void refresh();
		
		void setPurchaseButtonText(String text);
		
		/**
		 * onCancel is a callback supplied by the caller for the confirmation's cancel choice.
		 */
		void showConfirmation(int titleResource, int messageResource, Runnable onCancel);
		
		void setVatVisible(boolean visible);
		
		void showErrorView(PaymentErrorView view);
		
		int getQuantity();
		
		void setButtonEnabled(boolean enabled);
		
		void setAddressVisible(boolean visible);
		
		void setRecurringVisible(boolean visible);

		void setItemsLeft(int itemsLeft);

		void showWarning(String message);
		
		void showRetryDialog(Runnable method);
		
		void showInfoDialog(String title, String message);
		
		void showProgress();
		
		void close();
		
		void showMessage(String title, String message, boolean finish);
		
		void resetState();
		
		void onPurchaseFinished();
		
		void hideLoading();
		
		String formatQuantityLabel(int quantity, String whitelist);
		
	}
	
	interface Model {
		
		void setSelectedOption(PaymentOption paymentOption);
		
		String formatItemValue(int quantity);
		
		/**
		 * In CheckoutModel, both pay methods build a new PaymentManager over whatever basket is
		 * current, so createBasket should have succeeded first.
		 */
		void payWithOption(int quantity, PaymentOption paymentOption, PaymentListeners.CompleteListener listener);
		
		String getBankTransactionFee();
		
		String getCoverPictureUrl();
		
		/**
		 * @return null if there is no recurring option
		 */
		PaymentOption getRecurringOption();
		
		/**
		 * Returns the payment options without the first recurring one, or an empty list when the
		 * basket has no options.
		 */
		List<PaymentOption> getOtherPaymentOptions();
		
		/**
		 * CheckoutModel falls back to itemsAvailable + 1 when the basket gives no per-user window
		 * limit.
		 */
		int getPurchaseLimit();
		
		String getItemName();
		
		boolean isPickupActive();
		
		/**
		 * In CheckoutModel this lazily defaults to the recurring option when nothing has been
		 * selected.
		 */
		PaymentOption getSelectedOption();
		
		int getAvailableQuantity();
		
		void payWithProvider(int quantity, PaymentProvider provider, PaymentListeners.CompleteListener listener);
		
		/**
		 * In CheckoutModel nothing is sent when no basket exists, and the listener is then never
		 * called.
		 */
		void cancelBasket(CancelBasketListener listener);
		
		String getPickupFrom();
		
		int getNonRecurringProviderCount();
		
		String getRecurringDisplayValue();
		
		String getTaxIdentifier();
		
		String getPickupLatest();
		
		String getLogoUrl();
		
		int getItemsAvailable();
		
		String getPrivacyUrl();
		
		List<PaymentOption> getPaymentOptions();
		
		int getRecurringOptionCount();
		
		String getAddress();
		
		String getTermsLinkOpenTag();
		
		List<PaymentProvider> getAllProviders();
		
		/**
		 * On success the returned basket is stored, and the basket-backed getters read it from
		 * then on.
		 */
		void createBasket(PaymentListeners.BasketListener basketListener);
		
		String formatPrice(int quantity);
		
		List<PaymentProvider> getNonRecurringProviders();
		
		String getTermsUrl();
		
		boolean hasRecurringOption();

	}
	
	interface Presenter extends BasePresenter {
		
		void onPaymentStatusChanged(String status);
		
		void onPayClicked();
		
		void onCancelClicked();
		
		void onPaymentOptionSelected(PaymentOption paymentOption);
		
		void onTermsClicked();
		
		void onPrivacyClicked();
		
	}
	
}
