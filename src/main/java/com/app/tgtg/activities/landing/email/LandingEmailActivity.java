package com.app.tgtg.activities.landing.email;

import android.os.Bundle;

import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.gateway.local.DataModelSignup;
import com.app.tgtg.gateway.local.EntryUserManager;

/**
 * This will check the users entered data and determine the way to the users target
 */
public class LandingEmailActivity extends BaseActivity {
    private LandingEmailContract.Presenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // View and Presenter are responsible to show the data and process user interactions
        LandingEmailView mainView = new LandingEmailView(this);

        // Navigation is responsible for taking the user to the correct screen
        LandingEmailNavigation navigation = new LandingEmailNavigation(this);

        // Data model is responsible for transferring the data across the signup process
        // The entry user state gets restored from previous onSaveInstanceState calls
        EntryUserManager.restoreState(savedInstanceState);

        presenter = new LandingEmailPresenter(mainView, navigation, new DataModelSignup(this));
        // The presenter is set before setContentView attaches the view, because attaching starts
        // the entry animation, which ends by calling presenter.animateIntro.
        mainView.setPresenter(presenter);
        setContentView(mainView);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // start runs on every resume, resetting the description, input type and Continue button.
        presenter.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The entry user state goes into the bundle that onCreate restores from after recreation.
        EntryUserManager.saveState(outState);
        super.onSaveInstanceState(outState);
    }
}
