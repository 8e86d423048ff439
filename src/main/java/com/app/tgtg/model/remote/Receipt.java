/*
 * Holds one order, parsed from JSON by Jackson and passed between Android components as a
 * Parcelable. Most values stay as the strings the server sent, and the status codes in isUsed,
 * isRated and canCancel are read through the boolean helpers. Three paths fill the same fields:
 * Jackson through the no-argument constructor, the long constructor from stored columns, and the
 * Parcel constructor from what writeToParcel wrote. Those last two must list every field in the
 * same order and with the same types.
 */
package com.app.tgtg.model.remote;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An order ("stock") as listed by index.php, and one row of the local receipt tables.
 */
@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Receipt implements Parcelable {
    /**
     * Unique, non-zero row id.
     */
    @JsonProperty("auto_id")
    public int autoId;

    /**
     * The order reference (the purchase's reference_id).
     */
    @JsonProperty("stock_id")
    public String stockId;

    /**
     * Kept as text, like the other ids here; nothing in this class parses or checks it.
     */
    @JsonProperty("user_id")
    public String userId;

    @JsonProperty("business_id")
    public String businessId;

    /**
     * A count held as a string; getStocksCount returns it unparsed, so callers convert it
     * themselves.
     */
    @JsonProperty("stocks_count")
    public String stocksCount;

    /**
     * "0" new, "1" redeemed, "3" cancelled by the user, "4" refunded.
     */
    @JsonProperty("is_used")
    public String isUsed;

    /**
     * Stored and parcelled, but no helper here reads it.
     */
    @JsonProperty("is_refund")
    public String isRefund;

    /**
     * Purchase time, local wall clock, "yyyy-MM-dd HH:mm:ss".
     */
    @JsonProperty("localtime")
    public String localtime;

    @JsonProperty("platform")
    public String platform;

    /**
     * Numeric id of the store.
     */
    @JsonProperty("created_by")
    public String createdBy;

    @JsonProperty("business_name")
    public String businessName;

    @JsonProperty("country_id")
    public String countryId;

    @JsonProperty("country_name")
    public String countryName;

    @JsonProperty("currency")
    public String currency;

    @JsonProperty("business_address")
    public String businessAddress;

    @JsonProperty("img_path")
    public String imgPath;

    /**
     * Local "HH:mm".
     */
    @JsonProperty("end_time")
    private String endTime;

    /**
     * Local "HH:mm".
     */
    @JsonProperty("start_time")
    private String startTime;

    @JsonProperty("business_latitude")
    public String businessLatitude;

    @JsonProperty("business_longitude")
    public String businessLongitude;

    /**
     * The only floating-point field; it sits beside the separate currency string and is the
     * twenty-first value in the parcel order.
     */
    @JsonProperty("total_paid_amount")
    public double totalPaidAmount;

    /**
     * "1" once rated.
     */
    @JsonProperty("is_rated")
    public String isRated;

    /**
     * Stays 0 when the JSON leaves it out, because Jackson keeps a missing primitive at its
     * default.
     */
    @JsonProperty("rating_overall")
    public int ratingOverall;

    /**
     * "1" while the order can be cancelled.
     */
    @JsonProperty("can_cancel")
    public String canCancel;

    @JsonProperty("transaction_id")
    public String transactionId;

    @JsonProperty("withdrawal_id")
    public String withdrawalId;

    /**
     * Stored as received, like the UTC times below; nothing in this class converts between them
     * and the local start and end times.
     */
    @JsonProperty("timezone")
    public String timezone;

    @JsonProperty("start_time_utc")
    public String startTimeUtc;

    @JsonProperty("end_time_utc")
    public String endTimeUtc;

    @JsonProperty("redeem_from_utc")
    public String redeemFromUtc;

    @JsonProperty("expire_at_utc")
    public String expireAtUtc;

    @JsonProperty("cancel_until_utc")
    public String cancelUntilUtc;

    /**
     * Private, so getTodaysStock is its only reader; it is 0 when the JSON leaves it out.
     */
    @JsonProperty("todays_stock")
    private int todaysStock;

    /**
     * These three values are plain strings, passed through unchanged.
     */
    @JsonProperty("co2_info_text_line")
    public String co2InfoTextLine;

    @JsonProperty("co2_info_text_explanation")
    public String co2InfoTextExplanation;

    @JsonProperty("co2_info_image_url")
    public String co2InfoImageUrl;

    /**
     * Used by Jackson, which then fills the fields through their JsonProperty names.
     */
    public Receipt() {
    }

    /**
     * In the column order of the receipt tables, less userToken.
     */
    public Receipt(int autoId,
                   String stockId,
                   String userId,
                   String businessId,
                   String stocksCount,
                   String isUsed,
                   String isRefund,
                   String localtime,
                   String platform,
                   String createdBy,
                   String businessName,
                   String countryId,
                   String countryName,
                   String currency,
                   String businessAddress,
                   String imgPath,
                   String endTime,
                   String startTime,
                   String businessLatitude,
                   String businessLongitude,
                   double totalPaidAmount,
                   String isRated,
                   int ratingOverall,
                   String canCancel,
                   String transactionId,
                   String withdrawalId,
                   String timezone,
                   String startTimeUtc,
                   String endTimeUtc,
                   String redeemFromUtc,
                   String expireAtUtc,
                   String cancelUntilUtc,
                   int todaysStock,
                   String co2InfoTextLine,
                   String co2InfoTextExplanation,
                   String co2InfoImageUrl) {
        // Each argument goes to the field of the same name. Swapping two String arguments still
        // compiles, so callers must keep the column order.
        this.autoId = autoId;
        this.stockId = stockId;
        this.userId = userId;
        this.businessId = businessId;
        this.stocksCount = stocksCount;
        this.isUsed = isUsed;
        this.isRefund = isRefund;
        this.localtime = localtime;
        this.platform = platform;
        this.createdBy = createdBy;
        this.businessName = businessName;
        this.countryId = countryId;
        this.countryName = countryName;
        this.currency = currency;
        this.businessAddress = businessAddress;
        this.imgPath = imgPath;
        this.endTime = endTime;
        this.startTime = startTime;
        this.businessLatitude = businessLatitude;
        this.businessLongitude = businessLongitude;
        this.totalPaidAmount = totalPaidAmount;
        this.isRated = isRated;
        this.ratingOverall = ratingOverall;
        this.canCancel = canCancel;
        this.transactionId = transactionId;
        this.withdrawalId = withdrawalId;
        this.timezone = timezone;
        this.startTimeUtc = startTimeUtc;
        this.endTimeUtc = endTimeUtc;
        this.redeemFromUtc = redeemFromUtc;
        this.expireAtUtc = expireAtUtc;
        this.cancelUntilUtc = cancelUntilUtc;
        this.todaysStock = todaysStock;
        this.co2InfoTextLine = co2InfoTextLine;
        this.co2InfoTextExplanation = co2InfoTextExplanation;
        this.co2InfoImageUrl = co2InfoImageUrl;
    }

    /**
     * startTime and endTime are private, unlike most fields, so this getter and getEndTime are
     * their only readers outside the class.
     */
    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStocksCount() {
        return stocksCount;
    }

    public int getTodaysStock() {
        return todaysStock;
    }

    /**
     * Only "1" counts. A null or unknown code makes isUsed, isUnUsed and isCancelled all false;
     * for example "2" matches none of them.
     */
    public boolean isUsed() {
        return "1".equals(isUsed);
    }

    public boolean isUnUsed() {
        return "0".equals(isUsed);
    }

    /**
     * Both the user-cancelled "3" and the refunded "4" codes count, and isRefund is not looked at.
     */
    public boolean isCancelled() {
        return "3".equals(isUsed) || "4".equals(isUsed);
    }

    public boolean isRated() {
        return "1".equals(isRated);
    }

    @JsonIgnore
    public void setIsRated(boolean rated) {
        // Writes the same string codes that isRated() reads, so setIsRated(true) makes isRated()
        // return true.
        isRated = rated ? "1" : "0";
    }

    /**
     * An exact match, like the other helpers: null and "0" both mean the order cannot be
     * cancelled.
     */
    public boolean canCancel() {
        return "1".equals(canCancel);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout. The Parcel constructor reads the same 36 values in the
        // same order with matching types, and a field added to only one of the two lists shifts
        // every value after it.
        dest.writeInt(autoId);
        dest.writeString(stockId);
        dest.writeString(userId);
        dest.writeString(businessId);
        dest.writeString(stocksCount);
        dest.writeString(isUsed);
        dest.writeString(isRefund);
        dest.writeString(localtime);
        dest.writeString(platform);
        dest.writeString(createdBy);
        dest.writeString(businessName);
        dest.writeString(countryId);
        dest.writeString(countryName);
        dest.writeString(currency);
        dest.writeString(businessAddress);
        dest.writeString(imgPath);
        dest.writeString(endTime);
        dest.writeString(startTime);
        dest.writeString(businessLatitude);
        dest.writeString(businessLongitude);
        dest.writeDouble(totalPaidAmount);
        dest.writeString(isRated);
        dest.writeInt(ratingOverall);
        dest.writeString(canCancel);
        dest.writeString(transactionId);
        dest.writeString(withdrawalId);
        dest.writeString(timezone);
        dest.writeString(startTimeUtc);
        dest.writeString(endTimeUtc);
        dest.writeString(redeemFromUtc);
        dest.writeString(expireAtUtc);
        dest.writeString(cancelUntilUtc);
        dest.writeInt(todaysStock);
        dest.writeString(co2InfoTextLine);
        dest.writeString(co2InfoTextExplanation);
        dest.writeString(co2InfoImageUrl);
    }

    /**
     * Mirrors writeToParcel line for line. writeString keeps nulls, so a null field comes back
     * null.
     */
    protected Receipt(Parcel in) {
        autoId = in.readInt();
        stockId = in.readString();
        userId = in.readString();
        businessId = in.readString();
        stocksCount = in.readString();
        isUsed = in.readString();
        isRefund = in.readString();
        localtime = in.readString();
        platform = in.readString();
        createdBy = in.readString();
        businessName = in.readString();
        countryId = in.readString();
        countryName = in.readString();
        currency = in.readString();
        businessAddress = in.readString();
        imgPath = in.readString();
        endTime = in.readString();
        startTime = in.readString();
        businessLatitude = in.readString();
        businessLongitude = in.readString();
        // The double must be read at the slot where writeDouble put it, or every later read gets
        // the wrong value.
        totalPaidAmount = in.readDouble();
        isRated = in.readString();
        ratingOverall = in.readInt();
        canCancel = in.readString();
        transactionId = in.readString();
        withdrawalId = in.readString();
        timezone = in.readString();
        startTimeUtc = in.readString();
        endTimeUtc = in.readString();
        redeemFromUtc = in.readString();
        expireAtUtc = in.readString();
        cancelUntilUtc = in.readString();
        todaysStock = in.readInt();
        co2InfoTextLine = in.readString();
        co2InfoTextExplanation = in.readString();
        co2InfoImageUrl = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild receipts from a Parcel, for example when
     * one is passed in an Intent extra.
     */
    public static final Creator<Receipt> CREATOR = new Creator<Receipt>() {
        @Override
        public Receipt createFromParcel(Parcel in) {
            return new Receipt(in);
        }

        @Override
        public Receipt[] newArray(int size) {
            // Only allocates the array; its slots stay null until the caller fills them.
            return new Receipt[size];
        }
    };
}
