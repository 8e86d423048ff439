/*
 * Base opt-in presenter that holds its view; start fills that view through the subclass's
 * populateView.
 */
package com.app.tgtg.activities.optin;

public abstract class OptInPresenter implements OptInContract.Presenter {

    protected final OptInContract.View view;

    public OptInPresenter(OptInContract.View view) {
        this.view = view;
    }

    @Override
    public void start() {
        populateView();
    }
}
