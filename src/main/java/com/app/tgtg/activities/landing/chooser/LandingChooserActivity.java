/*
 * Entry screen that offers Facebook or email login. onCreate reads the unauthorized and deleted
 * flags from the intent, restores EntryUserManager state, builds the view, presenter, navigation
 * and Facebook helper, and shows the view. onResume restarts the presenter, so the buttons are
 * reset whenever the screen comes back. Facebook activity results are passed to the helper's
 * callback manager, and once the window is attached a snackbar says why the user is here.
 */
package com.app.tgtg.activities.landing.chooser;

import android.content.Intent;
import android.os.Bundle;

import com.app.tgtg.R;
import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.customview.SnackbarBuilder;
import com.app.tgtg.gateway.local.DataModelSignup;
import com.app.tgtg.gateway.local.EntryUserManager;
import com.app.tgtg.services.user.FacebookLoginHelper;
import com.app.tgtg.services.user.UserService;
import com.app.tgtg.util.Util;

public class LandingChooserActivity extends BaseActivity {
    private LandingChooserContract.Presenter presenter;
    private EntryUserManager userManager;
    private FacebookLoginHelper facebookLoginHelper;
    private boolean isUnauthorized = false;
    private boolean isDeleted = false;

    /**
     * Only syncs the push notification setting; the navigation calls it just before opening the
     * home screen.
     */
    public void restartApp() {
        Util.syncPushNotificationSetting(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //for facebook login to work...
        facebookLoginHelper.getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Unauthorized takes precedence: if both flags are true, only the expired-token message is
        // shown.
        if (isUnauthorized) {
            new SnackbarBuilder(this)
                    .setMessage(R.string.landing_error_token_expired)
                    .setActivity(this)
                    .show();
        }
        else if (isDeleted) {
            new SnackbarBuilder(this)
                    .setMessage(R.string.landing_snackbar_account_deleted)
                    .setActivity(this)
                    .show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each flag stays false when its extra is absent.
        if (getIntent().hasExtra("unauthorized"))
            isUnauthorized = getIntent().getBooleanExtra("unauthorized", false);
        if (getIntent().hasExtra("deleted"))
            isDeleted = getIntent().getBooleanExtra("deleted", false);
        LandingChooserContract.Navigation navigation = new LandingChooserNavigation(this);
        // Static signup state is restored before the presenter and DataModelSignup are built, so
        // they start from the saved state.
        EntryUserManager.restoreState(savedInstanceState);
        UserService userService = new UserService(this);
        LandingChooserView view = new LandingChooserView(this);
        presenter = new LandingChooserPresenter(view, userService, navigation, new DataModelSignup(this));
        // The presenter is attached here rather than in its constructor, and this must happen
        // before anything calls back into the view.
        view.setPresenter(presenter);
        // The helper needs the view's Facebook button, so the view must exist first; the presenter
        // also serves as the helper's completion listener.
        facebookLoginHelper = new FacebookLoginHelper(view.btnFacebookLogin, presenter);
        setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Counterpart of restoreState in onCreate.
        EntryUserManager.saveState(savedInstanceState);
        super.onSaveInstanceState(savedInstanceState);
    }
}
