/*
 * Presenter for the explainer screen that only links itself to its view when built; start does
 * nothing, because the view and activity drive the animation.
 */
package com.app.tgtg.activities.explainer;

public class ExplainerPresenter implements ExplainerContract.Presenter {

    private ExplainerContract.View view;

    public ExplainerPresenter(ExplainerContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }
}
