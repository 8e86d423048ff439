/*
 * Event that asks the rating dialog host to close; both senders shown pass true.
 */
package com.app.tgtg.customview.ratingdialogs.events;

public class DismissRatingDialog {

    private boolean dismissed;

    public DismissRatingDialog(boolean bool) {
        this.dismissed = bool;
    }

    public boolean getDismissed() {
        return dismissed;
    }
}
