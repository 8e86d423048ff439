/*
 * Hosts the newsletter opt-in screen. It builds a NewsletterView, wires it to a
 * NewsletterPresenter along with the navigation and the signup model, and hands back presses and
 * resumes to that presenter. EntryUserManager state is saved and restored when the activity is
 * recreated.
 */
package com.app.tgtg.activities.optin.newsletter;

import android.os.Bundle;

import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.gateway.local.DataModelSignup;
import com.app.tgtg.gateway.local.EntryUserManager;

public class NewsletterActivity extends BaseActivity {

    private NewsletterContract.Presenter presenter;

    /**
     * super is not called, so a back press never finishes the activity by itself; the presenter
     * picks the next screen instead.
     */
    @Override
    public void onBackPressed() {
        presenter.handleBackPress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewsletterView view = new NewsletterView(this);

        // On a fresh start savedInstanceState is null; the restore still runs before the presenter
        // and its signup model are built.
        EntryUserManager.restoreState(savedInstanceState);

        presenter = new NewsletterPresenter(
                view,
                new NewsletterNavigation(this),
                new DataModelSignup(this)
        );

        view.setPresenter(presenter);
        setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        EntryUserManager.saveState(outState);
        super.onSaveInstanceState(outState);
    }
}
