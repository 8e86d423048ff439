/*
 * Hosts the Facebook login screen. onCreate builds the view, presenter, navigator and user
 * service, gives the presenter to the view, and binds a Facebook login helper to the hidden real
 * Facebook button with the presenter as its listener. onResume starts the presenter, which binds
 * the screen texts. EntryUserManager state is restored on create and saved before the superclass
 * saves its own.
 */
package com.app.tgtg.activities.login.facebook;

import android.content.Intent;
import android.os.Bundle;

import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.gateway.local.DataModelSignup;
import com.app.tgtg.gateway.local.EntryUserManager;
import com.app.tgtg.services.user.FacebookLoginHelper;
import com.app.tgtg.services.user.UserService;
import com.app.tgtg.util.Util;

public class LoginFacebookActivity extends BaseActivity {
    private LoginFacebookContract.Presenter presenter;
    private FacebookLoginHelper loginHelper;

    public void hideKeyboard() {
        // Only syncs the push notification setting; the navigator calls this before it opens the
        // home screen.
        Util.syncPushNotificationSetting(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Facebook callback manager so the SDK can finish its login flow
        // and report back to the presenter through the helper.
        loginHelper.getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginFacebookView view = new LoginFacebookView(this);

        EntryUserManager.restoreState(savedInstanceState);
        LoginFacebookNavigation navigator = new LoginFacebookNavigation(this);
        UserService service = new UserService(this);
        presenter = new LoginFacebookPresenter(view, new DataModelSignup(this), navigator, service);
        view.setPresenter(presenter);
        loginHelper = new FacebookLoginHelper(view.btnRealFacebook, presenter);
        setContentView(view);
        applyMarginPadding();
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
