/*
 * Hosts the terms and country step of sign-up. It wires a view, a navigation object, and a
 * presenter that gets the signup data model and the user service. The shared entry user is
 * restored from the saved bundle. Each resume reloads the countries through start(), and each
 * state save writes the entry user back.
 */
package com.app.tgtg.activities.signup.terms;

import android.os.Bundle;

import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.gateway.local.DataModelSignup;
import com.app.tgtg.gateway.local.EntryUserManager;
import com.app.tgtg.services.user.UserService;
import com.facebook.login.LoginManager;

public class TermsActivity extends BaseActivity {

    private TermsContract.Presenter presenter;

    @Override
    public void onBackPressed() {
        // For entry users of type 2, the Facebook login session is logged out before the normal
        // back handling.
        if (EntryUserManager.getEntryUser().getType() == 2) {
            LoginManager.getInstance().logOut();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TermsView view = new TermsView(this);
        TermsContract.Navigation navigation = new TermsNavigation(this);
        EntryUserManager.restoreState(savedInstanceState);
        presenter = new TermsPresenter(view, navigation, new DataModelSignup(this), new UserService(this));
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
