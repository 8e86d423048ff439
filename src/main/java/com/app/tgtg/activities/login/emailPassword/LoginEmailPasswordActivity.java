/*
 * Builds the password-entry login screen and wires it together. onCreate restores EntryUserManager
 * state, then creates the view, navigator, signup data model and UserService and hands them to a
 * new presenter before setting the view as content. The presenter's start runs on every resume, so
 * the initial state is reapplied each time the screen returns. Back presses slide the screen out
 * left to right.
 */
package com.app.tgtg.activities.login.emailPassword;

import android.os.Bundle;

import com.app.tgtg.R;
import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.gateway.local.DataModelSignup;
import com.app.tgtg.gateway.local.EntryUserManager;
import com.app.tgtg.services.user.UserService;

public class LoginEmailPasswordActivity extends BaseActivity
{

    private LoginEmailPasswordContract.Presenter presenter;

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        LoginEmailPasswordView view = new LoginEmailPasswordView(this);
        // Restored before the presenter and its signup model are created, so restored state is in
        // place before any presenter call.
        EntryUserManager.restoreState(savedInstanceState);
        LoginEmailPasswordContract.Navigator navigator = new LoginEmailPasswordNavigation(this);

        UserService userService = new UserService(this);

        presenter = new LoginEmailPasswordPresenter(view, new DataModelSignup(this), navigator, userService);

        // Must come before setContentView, because attaching the view starts animations that end
        // by calling the presenter, and the view's click handlers call it too.
        view.setPresenter(presenter);

        // Only the extra's presence matters: showResetSuccess ignores the boolean, so the info
        // text shows for true and false alike.
        if (getIntent().hasExtra("NEWPASSWORD"))
        {
            presenter.showResetSuccess(getIntent().getBooleanExtra("NEWPASSWORD", false));
        }

        setContentView(view);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume, so input type, button text and description are set again after
        // returning from another screen.
        presenter.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Saved before the superclass call so the entry user state goes into the same bundle that
        // onCreate later restores.
        EntryUserManager.saveState(outState);
        super.onSaveInstanceState(outState);
    }

}
