package com.app.tgtg.customview.ratingdialogs.events;

/**
 * One rating from a page of the rating flow: key names the rating ("Overall", "QualityRating",
 * "AmountRating" or "ServiceRating") and value is its number of stars.
 */
public class SendRatingValue {

    private String key;
    private int value;

    public SendRatingValue(String key, int value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public int getValue() {
        return value;
    }
}
