/*
 * Holds the signed-in user's profile and session as mapped by Jackson from JSON. It can also be
 * passed between Android components as a Parcelable and shallow-copied with clone. Several yes/no
 * settings are stored as the strings "1" and "0" and exposed as booleans, where anything other
 * than "1", including null, means false. Tokens enter through updateTokens, which overwrites with
 * fresh non-empty values, or through copyTokensFrom, which only fills gaps. getBearerToken turns
 * the access token into an Authorization header value. isValid decides whether the object counts
 * as a logged-in user.
 */
package com.app.tgtg.model.remote;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.app.tgtg.util.Util;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserData implements Parcelable, Cloneable {
    @JsonProperty("user_id")
    private @Nullable
    String userId = "";
    @JsonProperty("role")
    private @Nullable
    String role = "";
    @JsonProperty("temp_pass")
    private @Nullable
    String tempPassword = "";
    @JsonProperty("thirdparty_id")
    private @Nullable
    String thirdPartyId = "";
    @JsonProperty("display_name")
    private @Nullable
    String displayname = "";
    @JsonProperty("email")
    private @Nullable
    String email = "";
    @JsonProperty("mobile")
    private @Nullable
    String mobile = "";
    @JsonProperty("latitude")
    private double latitude;
    @JsonProperty("longitude")
    private double longitude;
    @JsonProperty("user_token")
    private @Nullable
    String userToken = "";
    @JsonProperty("msg")
    private @Nullable
    String msg = "";
    @JsonProperty("credit_card")
    private @Nullable
    String cardNumber = "";
    @JsonProperty("status_code")
    private int statusCode;
    /**
     * These three flags start as "0", so a new object reports false for the newsletter, push
     * notification and basic-info checks until the JSON or a setter changes them.
     */
    @JsonProperty("newsletter")
    private @Nullable
    String newsletter = "0";
    @JsonProperty("push_notifications")
    private @Nullable
    String pushNotifications = "0";
    @JsonProperty("confirm_basic_info")
    private @Nullable
    String confirmBasicInfo = "0";
    @JsonProperty("subscriptionid")
    private @Nullable
    String subscriptionId = "";
    /**
     * These three fields have no initial value and stay null until set. getCountryCode and
     * getCountryIso supply the fallbacks.
     */
    @JsonProperty("country_code_number")
    private @Nullable
    String dialCode;
    @JsonProperty("country_code")
    private @Nullable
    String countryCode;
    @JsonProperty("country")
    private @Nullable
    String country;

    /**
     * The three purchase-rating fields are not written to the parcel. A copy restored from a
     * parcel therefore holds their initial empty values, whatever the sender held.
     */
    @JsonProperty("purchase_rating_start")
    private @Nullable
    String purchaseRatingStart = "";
    @JsonProperty("purchase_rating_end")
    private @Nullable
    String purchaseRatingEnd = "";
    @JsonProperty("purchase_rating_delay")
    private @Nullable
    String purchaseRatingDelay = "";
    @JsonProperty("store_admin_url")
    private @Nullable
    String storeAdminUrl;

    @JsonProperty("blog_url")
    private @Nullable
    String blogUrl = "";

    @JsonProperty("new_user_user_count")
    private int newUserUserCount = 0;

    /**
     * Both tokens are left out of toString but are carried in the parcel. Change them through
     * updateTokens or copyTokensFrom so the merge rules apply.
     */
    @JsonProperty("access_token")
    private @Nullable
    String accessToken;

    @JsonProperty("refresh_token")
    private @Nullable
    String refreshToken;

    public UserData() {
    }

    @Nullable
    public String getUserId() {
        return userId;
    }

    @Nullable
    public String getRole() {
        return role;
    }

    @Nullable
    public String getTempPassword() {
        return tempPassword;
    }

    @Nullable
    public String getThirdPartyId() {
        return thirdPartyId;
    }

    @Nullable
    public String getDisplayname() {
        return displayname;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    @Nullable
    public String getMobile() {
        return mobile;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Nullable
    public String getStoreAdminUrl() {
        return storeAdminUrl;
    }

    @Nullable
    public String getUserToken() {
        return userToken;
    }

    /**
     * Prefixes the access token with the HTTP Bearer scheme, for example "abc" becomes "Bearer
     * abc". Returns null when there is no token, so a caller can skip the header.
     */
    @Nullable
    public String getBearerToken() {
        if (accessToken == null) return null;
        return "Bearer " + accessToken;
    }

    @Nullable
    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(@Nullable String cardNumber) {
        this.cardNumber = cardNumber;
    }

    @Nullable
    public String getMsg() {
        return msg;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * True only when Util.isNullOrEmpty is false for both userId and userToken. The access and
     * refresh tokens play no part in this check.
     */
    public boolean isValid() {
        return !Util.isNullOrEmpty(userId) && !Util.isNullOrEmpty(userToken);
    }

    public void setUserId(@Nullable String userId) {
        this.userId = userId;
    }

    public void setTempPassword(@Nullable String tempPassword) {
        this.tempPassword = tempPassword;
    }

    public void setThirdPartyId(@Nullable String thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }

    public void setDisplayname(@Nullable String displayname) {
        this.displayname = displayname;
    }

    public void setEmail(@Nullable String email) {
        this.email = email;
    }

    public void setMobile(@Nullable String mobile) {
        this.mobile = mobile;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setStoreAdminUrl(@Nullable String url) {
        this.storeAdminUrl = url;
    }

    public void setUserToken(@Nullable String userToken) {
        this.userToken = userToken;
    }

    public void setMsg(@Nullable String msg) {
        this.msg = msg;
    }

    public boolean wantsNewsletter() {
        if (newsletter == null) return false;
        return newsletter.equals("1");
    }

    public boolean wantsPushNotifications() {
        if (pushNotifications == null) return false;
        return pushNotifications.equals("1");
    }

    public boolean needsConfirmBasicInfo() {
        if (confirmBasicInfo == null) return false;
        return confirmBasicInfo.equals("1");
    }

    /**
     * Stores the boolean as "1" or "0" so that wantsNewsletter reads it back unchanged.
     */
    public void setWantsNewsletter(boolean wants) {
        this.newsletter = wants ? "1" : "0";
    }

    /**
     * Takes the raw string instead of a boolean. wantsPushNotifications reports true only if the
     * caller passes exactly "1".
     */
    public void setPushNotifications(@Nullable String isEnabled) {
        this.pushNotifications = isEnabled;
    }

    public void setNeedsConfirmBasicInfo(boolean needs) {
        this.confirmBasicInfo = needs ? "1" : "0";
    }

    @Nullable
    public String getSubscriptionId() {
        return subscriptionId;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setSubscriptionId(@Nullable String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    /**
     * Example: a role of "2" gives true. Null, "1" or any other role gives false.
     */
    public boolean isBusiness() {
        if (role == null) return false;
        return role.equals("2");
    }

    public String getDialCode() {
        return dialCode;
    }

    public void setDialCode(@Nullable String dialCode) {
        this.dialCode = dialCode;
    }

    /**
     * Falls back to "dk" when the code is null or empty. Example: "se" is returned as is, and ""
     * gives "dk". Callers therefore never receive null here.
     */
    public String getCountryCode() {
        if (countryCode == null || countryCode.equals("")) return "dk";
        else return countryCode;
    }

    public void setCountryCode(@Nullable String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Maps "uk" in any letter case to "GB" and returns other values unchanged. This covers values
     * that reach the field without passing through setCountry.
     */
    @Nullable
    public String getCountryIso() {
        if (country == null) return null;
        if (country.equalsIgnoreCase("uk")) return "GB";
        return country;
    }

    /**
     * A null argument is ignored, so the previous country stays. Example: "Uk" is stored as "GB",
     * and "DK" is stored unchanged.
     */
    public void setCountry(@Nullable String country) {
        if (country == null) return;
        if (country.equalsIgnoreCase("uk")) {
            this.country = "GB";
        } else {
            this.country = country;
        }
    }

    public @Nullable
    String getPurchaseRatingStart() {
        return this.purchaseRatingStart;
    }

    public @Nullable
    String getPurchaseRatingEnd() {
        return this.purchaseRatingEnd;
    }

    public @Nullable
    String getPurchaseRatingDelay() {
        return this.purchaseRatingDelay;
    }

    public void setPurchaseRatingDelay(@Nullable String delay) {
        this.purchaseRatingDelay = delay;
    }

    public void setPurchaseRatingEnd(@Nullable String rateEnd) {
        this.purchaseRatingEnd = rateEnd;
    }

    public void setPurchaseRatingStart(@Nullable String rateStart) {
        this.purchaseRatingStart = rateStart;
    }

    /**
     * Replaces a null value with an empty string and keeps it, so this getter never returns null
     * and the field stays non-null afterwards.
     */
    public String getBlogUrl() {
        if(this.blogUrl == null){
            this.blogUrl = "";
        }
        return this.blogUrl;
    }

    public void setBlogUrl(@Nullable String blogUrl) {
        this.blogUrl = blogUrl;
    }

    public int getNewUserUserCount() {
        return this.newUserUserCount;
    }

    public void setNewUserUserCount(int newUserUserCount) {
        this.newUserUserCount = newUserUserCount;
    }

    public @Nullable String getAccessToken() {
        return accessToken;
    }

    public @Nullable String getRefreshToken() {
        return refreshToken;
    }

    /**
     * Copies each token only when the result holds a non-empty value, so a partial refresh
     * response keeps the other stored token. The result must not be null. Returns this so calls
     * can be chained.
     */
    public UserData updateTokens(TokenResult result) {
        if (!Util.isNullOrEmpty(result.accessToken)) {
            setAccessToken(result.accessToken);
        }

        if (!Util.isNullOrEmpty(result.refreshToken)) {
            setRefreshToken(result.refreshToken);
        }
        return this;
    }

    public void setAccessToken(@Nullable String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRefreshToken(@Nullable String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /**
     * Fills only the tokens this object lacks, taking each from userData only if it has one there.
     * Tokens this object already holds always win. The argument must not be null. Returns this.
     */
    public UserData copyTokensFrom(UserData userData){
        if (Util.isNullOrEmpty(this.getAccessToken()) && !Util.isNullOrEmpty(userData.getAccessToken())){
            this.setAccessToken(userData.getAccessToken());
        }

        if (Util.isNullOrEmpty(this.getRefreshToken()) && !Util.isNullOrEmpty(userData.getRefreshToken())){
            this.setRefreshToken(userData.getRefreshToken());
        }
        return this;
    }

    @Override
    public String toString() {
        return "UserData{" +
                "userId='" + userId + '\'' +
                ", role='" + role + '\'' +
                ", tempPassword='" + tempPassword + '\'' +
                ", thirdPartyId='" + thirdPartyId + '\'' +
                ", displayname='" + displayname + '\'' +
                ", email='" + email + '\'' +
                ", mobile='" + mobile + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", userToken='" + userToken + '\'' +
                ", msg='" + msg + '\'' +
                ", cardNumber='" + cardNumber + '\'' +
                ", statusCode=" + statusCode +
                ", newsletter=" + newsletter +
                ", pushNotifications=" + pushNotifications +
                ", confirmBasicInfo=" + confirmBasicInfo +
                ", subscriptionId='" + subscriptionId + '\'' +
                ", dialCode='" + dialCode + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", country='" + country + '\'' +
                ", purchaseRatingStart='" + purchaseRatingStart + '\'' +
                ", purchaseRatingEnd='" + purchaseRatingEnd + '\'' +
                ", purchaseRatingDelay='" + purchaseRatingDelay + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the reads in UserData(Parcel) exactly, because values are read
     * back by position. The purchase-rating fields are not included.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.role);
        dest.writeString(this.tempPassword);
        dest.writeString(this.thirdPartyId);
        dest.writeString(this.displayname);
        dest.writeString(this.email);
        dest.writeString(this.mobile);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.storeAdminUrl);
        dest.writeString(this.userToken);
        dest.writeString(this.msg);
        dest.writeString(this.cardNumber);
        dest.writeInt(this.statusCode);
        dest.writeString(this.newsletter);
        dest.writeString(this.pushNotifications);
        dest.writeString(this.confirmBasicInfo);
        dest.writeString(this.subscriptionId);
        dest.writeString(this.dialCode);
        dest.writeString(this.countryCode);
        dest.writeString(this.country);
        dest.writeString(this.blogUrl);
        dest.writeInt(this.newUserUserCount);
        dest.writeString(this.accessToken);
        dest.writeString(this.refreshToken);

    }

    /**
     * Calling this() first keeps the field initializers in effect for the values not read from the
     * parcel, which are the purchase-rating strings.
     */
    protected UserData(Parcel in) {
        this();
        this.userId = in.readString();
        this.role = in.readString();
        this.tempPassword = in.readString();
        this.thirdPartyId = in.readString();
        this.displayname = in.readString();
        this.email = in.readString();
        this.mobile = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.storeAdminUrl = in.readString();
        this.userToken = in.readString();
        this.msg = in.readString();
        this.cardNumber = in.readString();
        this.statusCode = in.readInt();
        this.newsletter = in.readString();
        this.pushNotifications = in.readString();
        this.confirmBasicInfo = in.readString();
        this.subscriptionId = in.readString();
        this.dialCode = in.readString();
        this.countryCode = in.readString();
        this.country = in.readString();
        this.blogUrl = in.readString();
        this.newUserUserCount = in.readInt();
        this.accessToken = in.readString();
        this.refreshToken = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild a UserData from a parcel or to make a
     * typed array.
     */
    public static final Creator<UserData> CREATOR = new Creator<UserData>() {
        @Override
        public UserData createFromParcel(Parcel source) {
            return new UserData(source);
        }

        @Override
        public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };

    /**
     * Uses Object.clone, a shallow field-by-field copy. The copy shares the same String instances,
     * which cannot change, so later setter calls on one object do not affect the other.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
