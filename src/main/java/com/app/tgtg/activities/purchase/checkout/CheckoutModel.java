/*
 * Backs the checkout screen with data from the Item given at construction and from a Basket that
 * createBasket fetches later. Most getters dereference the basket directly, so they only work
 * after createBasket has stored a basket through setBasket; item-based getters work from the
 * start. Payment options are split into the recurring option (the first with recurring
 * information) and the rest, and provider lists are deduplicated by provider id. Payments go
 * through a PaymentManager built over the current basket, and network subscriptions are handed to
 * the activity for disposal.
 */
package com.app.tgtg.activities.purchase.checkout;

import androidx.annotation.Nullable;

import com.app.tgtg.activities.ObservablePaymentActivity;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.gateway.network.TooGoodToGoApi;
import com.app.tgtg.listeners.PaymentListeners;
import com.app.tgtg.model.local.SupportedPaymentProviderConstant;
import com.app.tgtg.model.remote.UserData;
import com.app.tgtg.model.remote.item.response.Item;
import com.app.tgtg.model.remote.payment.PaymentMethod;
import com.app.tgtg.model.remote.payment.PaymentOption;
import com.app.tgtg.model.remote.payment.PaymentProvider;
import com.app.tgtg.model.remote.payment.PaymentType;
import com.app.tgtg.model.remote.payment.RecurringPaymentInformation;
import com.app.tgtg.model.remote.payment.request.ItemBasketRequest;
import com.app.tgtg.model.remote.payment.response.Basket;
import com.app.tgtg.services.purchase.PaymentManager;
import com.app.tgtg.util.TimeUtil;
import com.app.tgtg.util.UnitLocale;
import com.app.tgtg.util.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class CheckoutModel implements CheckoutContract.Model {
	
	private ObservablePaymentActivity activity;
	private Basket basket;
	private Item item;
	/**
	 * Null until setSelectedOption is called or getSelectedOption fills it with the recurring
	 * option.
	 */
	private PaymentOption selectedOption;
	
	CheckoutModel(ObservablePaymentActivity activity, Item item) {
		this.activity = activity;
		this.item = item;
	}
	
	/**
	 * A new manager is built for each payment and takes the basket current at that moment, which
	 * is null before createBasket succeeds.
	 */
	private PaymentManager createPaymentManager() {
		return new PaymentManager.Builder()
			.setActivity(activity)
			.setBasket(basket)
			.build();
	}

	
	@Override
	public void payWithOption(int quantity, PaymentOption paymentOption, PaymentListeners.CompleteListener listener) {
		createPaymentManager().startWithOption(quantity, paymentOption, listener);
	}

	
	@Override
	public String formatItemValue(int quantity) {
		// A missing or non-positive value gives an empty string; for example, minorUnits 0 returns
		// "".
		if (basket.getItemInformation().value != null && basket.getItemInformation().value.minorUnits > 0) {
			return UnitLocale.formatPrice(basket.getItemInformation().value, quantity);
		}

		return "";
	}

	@Override
	public String getTermsUrl() {
		return UserDataManager.getInstance().getUserSettings().termsUrl;
	}
	
	@Override
	public List<PaymentOption> getPaymentOptions() {
		// A missing options list is returned as a new empty list, so callers can iterate it
		// without a null check.
		return basket.paymentOptions != null ? basket.paymentOptions : new ArrayList<>();
	}

	@Override
	public int getItemsAvailable() {
		return basket.itemsAvailable;
	}

	@Override
	public String getPrivacyUrl() {
		return UserDataManager.getInstance().getUserSettings().privacyUrl;
	}

	@Override
	public int getRecurringOptionCount() {
		List<PaymentOption> recurringOptions = new ArrayList<>();
		if (basket.paymentOptions != null) {
			for (final PaymentOption option : basket.paymentOptions) {
				if (option.getRecurringInformation() != null)
					recurringOptions.add(option);
			}
		}
		return recurringOptions.size();
	}
	
	@Override
	public String getAddress() {
		try {
			// With "A, B, C" the first two tokens are "A" and " B", giving "A B". With fewer than
			// two comma-separated parts, nextToken throws and the whole street address is returned
			// unchanged.
			StringTokenizer st = new StringTokenizer(item.getStore().getStoreLocation().getAddress().streetAddress, ",");
			return st.nextToken() + st.nextToken(); //We use 1st and 2nd element of the address
		} catch (Exception ignored) {
			return item.getStore().getStoreLocation().getAddress().streetAddress;
		}
	}
	
	@Override
	public String getTermsLinkOpenTag() {
		return "<a href=\'" + UserDataManager.getInstance().getUserSettings().termsUrl + "\'>";
	}
	
	@Override
	public List<PaymentProvider> getAllProviders() {
		// Providers are keyed by provider id, so options that share a provider yield it once, and
		// providers with a null id are dropped. The list order follows HashMap iteration, not the
		// basket.
		Map<String, PaymentProvider> paymentProviderHashMap = new HashMap<>();
		if ( basket.paymentOptions != null)
			for (final PaymentOption option : basket.paymentOptions) {
				if (option.paymentMethod.paymentProvider.getProviderId() != null)
					paymentProviderHashMap.put(option.paymentMethod.paymentProvider.getProviderId(), option.paymentMethod.paymentProvider);
			}
		return new ArrayList<>(paymentProviderHashMap.values());
	}
	
	@Override
	public PaymentOption getSelectedOption() {
		// The lazy default is stored, so later calls keep returning it even if the basket changes.
		if (selectedOption == null) {
			selectedOption = getRecurringOption();
		}
		return selectedOption;
	}
	
	@Override
	public int getAvailableQuantity() {
		// This reads the field, not getSelectedOption, so there is no lazy default here. Only a
		// selected recurring voucher option limits quantity to its itemsLeft: a voucher with
		// itemsLeft 2 against 5 in the basket gives 2, and every other case gives itemsAvailable.
		if (selectedOption == null || selectedOption.recurringInformation == null)
			return basket.itemsAvailable;
		
		RecurringPaymentInformation recurringInformation = selectedOption.recurringInformation;
		PaymentMethod paymentMethod = selectedOption.paymentMethod;
		if (paymentMethod == null || paymentMethod.paymentType != PaymentType.VOUCHER) {
			return basket.itemsAvailable;
		} else {
			return recurringInformation.itemsLeft;
		}
	}
	
	@Override
	@Nullable
	public PaymentOption getRecurringOption() {
		if (basket.paymentOptions != null) {
			for (final PaymentOption option : basket.paymentOptions) {
				if (option.getRecurringInformation() != null)
					return option;
			}
		}
		return null;
	}

	
	@Override
	public List<PaymentOption> getOtherPaymentOptions() {
		if (basket.paymentOptions != null) {
			// This works on a copy and removes only the first recurring option. Breaking right
			// after the removal stops the for-each from advancing over the modified list, which
			// could throw ConcurrentModificationException.
			List<PaymentOption> otherPaymentOptions = new ArrayList<>(basket.paymentOptions);
			for (final PaymentOption option : otherPaymentOptions) {
				if (option.getRecurringInformation() != null) {
					otherPaymentOptions.remove(option);
					break;
				}
			}
			return otherPaymentOptions;
		}
		return new ArrayList<>();
	}

	
	@Override
	public int getPurchaseLimit() {
		// With no per-user window limit, the limit is one above stock; for example, 3 available
		// gives 4.
		return basket.userPurchaseWindowLimit != null ? basket.userPurchaseWindowLimit : basket.itemsAvailable + 1;
	}

	
	@Override
	public String getItemName() {
		return item.displayName;
	}
	
	@Override
	public String getCoverPictureUrl() {
		return item.getInformation().getCoverPicture().currentUrl;
	}
	
	@Override
	public boolean isPickupActive() {
		return TimeUtil.isPickupTomorrow(item.getPickupInterval());
	}
	
	@Override
	@Nullable
	public String getBankTransactionFee() {
		final String bankFee = UserDataManager.getInstance().getUserSettings().bankTransactionFee;
		// A percent sign is appended, so "1.5" becomes "1.5%", and a null fee stays null.
		return bankFee == null ? null : bankFee + "%";
	}
	
	@Override
	public boolean hasRecurringOption() {
		return getRecurringOption() != null;
	}

	
	@Override
	public String getPickupFrom() {
		return TimeUtil.formatLocalTime(item.getPickupInterval().pickupFrom);
	}
	
	@Override
	public int getNonRecurringProviderCount() {
		Map<String, PaymentProvider> paymentProviderHashMap = new HashMap<>();
		// Unlike getAllProviders, this skips every option with recurring information and keeps a
		// null provider id as one map key, so null ids count once.
		for (final PaymentOption option : getPaymentOptions()) {
			if (option.getRecurringInformation() == null) {
				paymentProviderHashMap.put(option.paymentMethod.paymentProvider.getProviderId(), option.paymentMethod.paymentProvider);
			}
		}
		return paymentProviderHashMap.size();
	}
	
	public void setBasket(Basket basket) {
		this.basket = basket;
	}
	
	@Override
	public void setSelectedOption(PaymentOption paymentOption) {
		selectedOption = paymentOption;
	}

	
	@Override
	public String getRecurringDisplayValue() {
		// Because this goes through getSelectedOption, the recurring option is used when nothing
		// is selected, and a selected non-recurring option gives "".
		PaymentOption recurringOption = getSelectedOption();
        if (recurringOption != null && recurringOption.recurringInformation != null && recurringOption.paymentMethod != null) {
            return recurringOption.recurringInformation.getDisplayValue(recurringOption.paymentMethod.paymentType);
        }
		return "";
	}
	
	
	@Override
	public String getTaxIdentifier() {
		// A missing store, an empty identifier or the literal "0" all yield "".
		if (basket.storeInformation == null || Util.isNullOrEmpty(basket.storeInformation.taxIdentifier)
				|| basket.storeInformation.taxIdentifier.equals("0"))
			return "";
		else
			return basket.storeInformation.taxIdentifier;
	}
	
	@Override
	public String formatPrice(int quantity) {
		if (basket.getItemInformation().price != null) {
			return UnitLocale.formatPrice(basket.getItemInformation().price, quantity);
		}
		return "";
	}
	
	
	@Override
	public String getPickupLatest() {
		return TimeUtil.formatLocalTime(item.getPickupInterval().pickupLatest);
	}
	
	@Override
	public String getLogoUrl() {
		return item.getLogoPicture().currentUrl;
	}
	
	@Override
	public void payWithProvider(int quantity, PaymentProvider paymentProvider, PaymentListeners.CompleteListener listener) {
		createPaymentManager().startWithProvider(quantity, paymentProvider, listener);
	}
	
	@Override
	public void createBasket(PaymentListeners.BasketListener listener) {
		// The user data is dereferenced for the user id, so a user must already be loaded.
		UserData userData = UserDataManager.getInstance().getUserData();
		// The request runs on the io scheduler and its result is delivered on the main thread,
		// where the listener callbacks run.
		Disposable disposable = TooGoodToGoApi.withTokenRefresh(TooGoodToGoApi
			.getAuthenticatedInstance()
			.getApiService()
			.addItemToBasket(
				item.getInformation().itemId,
				new ItemBasketRequest(SupportedPaymentProviderConstant.getSupportedPayments(), userData.getUserId())
			), activity)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(basket -> {
				// The lambda parameter shadows the basket field, so only setBasket replaces it. A
				// SUCCESS state, in any letter case, stores the basket before notifying the
				// listener; any other state goes to onBasketError, and a null basket or state
				// counts as a cancel. Network errors go to the activity's error consumer and never
				// reach the listener.
				if (basket != null && basket.createBasketState != null) {
					if (basket.createBasketState.equalsIgnoreCase("SUCCESS")) {
						setBasket(basket);
						listener.onBasketSuccess();
					} else {
						listener.onBasketError(basket.createBasketState);
					}
				} else {
					listener.onBasketCancel();
				}
			}, e -> Util.createErrorConsumer(activity).accept(e));

		// Registering the subscription with the activity lets the activity dispose of it.
		activity.addDisposable(disposable);
	}
	
	@Override
	public List<PaymentProvider> getNonRecurringProviders() {
		Map<String, PaymentProvider> paymentProviderHashMap = new HashMap<>();
		// Built from getOtherPaymentOptions, so only the first recurring option is excluded and
		// the providers of any later recurring options still appear; providers with a null id are
		// dropped.
		List<PaymentOption> paymentOptions = getOtherPaymentOptions();
		if (paymentOptions != null) {
			for (final PaymentOption option : paymentOptions) {
				if (option.paymentMethod.paymentProvider.getProviderId() != null)
					paymentProviderHashMap.put(option.paymentMethod.paymentProvider.getProviderId(), option.paymentMethod.paymentProvider);
			}
		}
		return new ArrayList<>(paymentProviderHashMap.values());
		
	}
	
	@Override
	public void cancelBasket(CancelBasketListener listener) {
		// Without a basket, nothing is sent and the listener is never called. The response body is
		// ignored: any success calls onCancelled and any error calls onCancelFailed.
		if (basket != null) {
			Disposable disposable = TooGoodToGoApi.withTokenRefresh(TooGoodToGoApi
				.getAuthenticatedInstance()
				.getApiService()
				.cancelBasket(basket.basketId), activity)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(body -> listener.onCancelled(), e -> listener.onCancelFailed());
				
			activity.addDisposable(disposable);
		}
	}
	
	
}
