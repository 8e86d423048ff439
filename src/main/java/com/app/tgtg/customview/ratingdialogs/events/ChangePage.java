/*
 * Event that carries the dialog page number a rating page asks the host to show.
 */
package com.app.tgtg.customview.ratingdialogs.events;

public class ChangePage {


    private int page;

    public ChangePage(int newScreen) {
        this.page = newScreen;
    }

    public int getPage() {
        return page;
    }
}
