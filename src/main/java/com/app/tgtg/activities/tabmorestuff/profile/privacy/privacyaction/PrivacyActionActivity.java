/*
 * Hosts one privacy action screen and picks its presenter from the ACTION extra: SEND_DATA gets
 * the data-export presenter and DELETE_ACCOUNT the account-deletion presenter, and both share one
 * model and one view.
 */
package com.app.tgtg.activities.tabmorestuff.profile.privacy.privacyaction;

import android.os.Bundle;
import android.view.Window;

import com.app.tgtg.R;
import com.app.tgtg.activities.BaseActivity;

public class PrivacyActionActivity extends BaseActivity {
    private PrivacyActionContract.Presenter presenter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
        this.finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        PrivacyActionModel model = new PrivacyActionModel(this);
        PrivacyActionView view = new PrivacyActionView(this);

        // PrivacyNavigator.openPrivacyAction sets this extra, and the presenter constructors fill
        // in texts and images on the view before it is attached.
        String action = getIntent().getExtras().getString("ACTION");
        switch (action) {
            case "SEND_DATA":
                presenter = new PrivacyActionSendDataPresenter(model, view);
                break;
            case "DELETE_ACCOUNT":
                presenter = new PrivacyActionDeleteAccountPresenter(model, view);
                break;
        }

        //start
        setContentView(view);
        // start must follow the switch, because it is where the presenter registers itself on the
        // view.
        presenter.start();
        applyMarginPadding();
    }
}
