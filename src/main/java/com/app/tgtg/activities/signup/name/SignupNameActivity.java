/*
 * Builds the name step of sign-up by wiring a view, a navigation object and a presenter around
 * this activity. The shared entry user is restored from the saved bundle before the presenter is
 * created. Each resume restarts the presenter, and each state save writes the entry user back to
 * the bundle.
 */
package com.app.tgtg.activities.signup.name;

import android.os.Bundle;

import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.gateway.local.DataModelSignup;
import com.app.tgtg.gateway.local.EntryUserManager;

public class SignupNameActivity extends BaseActivity {

    private SignupNameContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SignupNameView view = new SignupNameView(this);
        SignupNameContract.Navigation navigation = new SignupNameNavigation(this);
        // This runs before the presenter is built, so start() can read the entry user's email
        // after the activity is recreated.
        EntryUserManager.restoreState(savedInstanceState);
        presenter = new SignupNamePresenter(view, navigation, new DataModelSignup(this));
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
