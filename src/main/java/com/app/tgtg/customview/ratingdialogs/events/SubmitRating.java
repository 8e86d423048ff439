/*
 * Event that asks for the rating to be submitted, with a comment that may be null.
 */
package com.app.tgtg.customview.ratingdialogs.events;

public class SubmitRating {

    private String comment;

    public SubmitRating(String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }
}
