/*
 * Money amount read from JSON as a whole count of minor units, a count of decimals and a currency
 * code. It is Parcelable and has value equality over all three fields.
 */
package com.app.tgtg.model.remote.payment;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Price implements Parcelable
{

	@JsonProperty("code")
	@Nullable
	public String currency;

	@JsonProperty("decimals")
	public int decimals;

	@JsonProperty("minor_units")
	public int minorUnits;

	public Price()
	{
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (!(o instanceof Price)) return false;
		Price price = (Price) o;
		// Compares the raw fields, not getValue. For example, 2550 with 2 decimals and 255 with 1
		// decimal are unequal, although both mean 25.5. A null currency on both sides counts as
		// equal.
		return decimals == price.decimals && minorUnits == price.minorUnits && Objects.equals(currency, price.currency);
	}

	/**
	 * Divides minorUnits by ten once per decimal: 2550 with decimals 2 gives 255.0 and then 25.5.
	 * When decimals is 0 or negative, minorUnits is returned unchanged.
	 */
	public double getValue()
	{
		double value = this.minorUnits;
		for (int i = 1; i <= this.decimals; i++)
		{
			value = value / 10.0;
		}
		return value;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(currency, decimals, minorUnits);
	}

	/* Parcelable implementation */
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.currency);
		dest.writeInt(this.decimals);
		dest.writeInt(this.minorUnits);
	}

	protected Price(Parcel in)
	{
		this.currency = in.readString();
		this.decimals = in.readInt();
		this.minorUnits = in.readInt();
	}

	public static final Creator<Price> CREATOR = new Creator<Price>()
	{
		@Override
		public Price createFromParcel(Parcel source)
		{
			return new Price(source);
		}

		@Override
		public Price[] newArray(int size)
		{
			return new Price[size];
		}
	};
}
