/*
 * One selectable way to pay, read from JSON as a merchant id, a PaymentMethod, a provider key and
 * recurring-payment details; unknown keys are ignored. It also holds a title and a drawable icon
 * that carry no JSON key annotation. It crosses Android component boundaries as a Parcelable. The
 * parcel constructor restores all six fields in exactly the order writeToParcel emits them, and
 * the two nested objects go through their own CREATORs.
 */
package com.app.tgtg.model.remote.payment;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentOption implements Parcelable
{
	/**
	 * Has no JsonProperty key, but it is still parcelled, written fifth, after
	 * recurringInformation.
	 */
	@Nullable
	private String paymentTitle;

	@JsonProperty("merchant_id")
	@Nullable
	public String merchantId = null;

	@JsonProperty("payment_method")
	@Nullable
	public PaymentMethod paymentMethod = null;

	@JsonProperty("provider_key")
	@Nullable
	public String providerKey = null;

	@JsonProperty("recurring_information")
	@Nullable
	public RecurringPaymentInformation recurringInformation;

	/**
	 * Drawable resource id; it stays 0 until setIcon is called and is parcelled last as an int.
	 */
	@DrawableRes
	private int icon;

	public PaymentOption()
	{
	}

	public int getIcon() {
		return icon;
	}

	@Nullable
	public String getMerchantId() {
		return merchantId;
	}

	@Nullable
	public PaymentMethod getPaymentMethod() {
		return paymentMethod;
	}

	@Nullable
	public String getPaymentTitle() {
		return paymentTitle;
	}

	@Nullable
	public String getProviderKey() {
		return providerKey;
	}

	@Nullable
	public RecurringPaymentInformation getRecurringInformation() {
		return recurringInformation;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void setMerchantId(@Nullable String merchantId) {
		this.merchantId = merchantId;
	}

	public void setPaymentMethod(@Nullable PaymentMethod paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public void setPaymentTitle(@Nullable String paymentTitle) {
		this.paymentTitle = paymentTitle;
	}

	public void setProviderKey(@Nullable String provider_key) {
		this.providerKey = provider_key;
	}

	public void setRecurringInformation(@Nullable RecurringPaymentInformation recurringInformation) {
		this.recurringInformation = recurringInformation;
	}

	/* Parcelable*/
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// This order is the parcel's wire format: merchantId, paymentMethod, providerKey,
		// recurringInformation, paymentTitle, icon. A new field must go in the same position here
		// and in the parcel constructor.
		dest.writeString(this.merchantId);
		dest.writeParcelable(this.paymentMethod, flags);
		dest.writeString(this.providerKey);
		dest.writeParcelable(this.recurringInformation, flags);
		dest.writeString(this.paymentTitle);
		dest.writeInt(this.icon);
	}

	protected PaymentOption(Parcel in)
	{
		this.merchantId = in.readString();
		// Passes PaymentMethod's class loader so the nested parcelable class can be resolved while
		// unmarshalling.
		this.paymentMethod = in.readParcelable(PaymentMethod.class.getClassLoader());
		this.providerKey = in.readString();
		this.recurringInformation = in.readParcelable(RecurringPaymentInformation.class.getClassLoader());
		this.paymentTitle = in.readString();
		this.icon = in.readInt();
	}

	public static final Creator<PaymentOption> CREATOR = new Creator<PaymentOption>()
	{
		@Override
		public PaymentOption createFromParcel(Parcel source)
		{
			return new PaymentOption(source);
		}

		@Override
		public PaymentOption[] newArray(int size)
		{
			return new PaymentOption[size];
		}
	};
}
