/*
 * Hosts the email receipt opt-in screen. It builds the shared opt-in view and wires it to an
 * EmailExplanationPresenter, whose navigation is built from the intent's RECEIPT_ID and
 * DESTINATIONS extras, and it starts the presenter on every resume. Backing out flags the
 * newsletter prompt to show again for the current user.
 */
package com.app.tgtg.activities.postpurchase.emailexplanation;

import android.os.Bundle;

import com.app.tgtg.R;
import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.activities.optin.OptInContract;
import com.app.tgtg.activities.optin.OptInView;
import com.app.tgtg.gateway.local.LibFile;
import com.app.tgtg.gateway.local.UserDataManager;

public class EmailExplanationActivity extends BaseActivity {

    private OptInContract.Presenter presenter;

    OptInView optInView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the base back handling and marks the newsletter prompt as still to be shown
        // for this user id.
        LibFile.getInstance(this).setShowNewsletterPrompt(UserDataManager.getInstance().getUserData().getUserId(), true);
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        optInView = new OptInView(this);
        presenter = new EmailExplanationPresenter(optInView, new EmailExplanationNavigation(
                this,
                getIntent().getStringExtra("RECEIPT_ID"),
                getIntent().getStringArrayListExtra("DESTINATIONS")
        ));
        optInView.setPresenter(presenter);

        setContentView(optInView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.start();
    }
}
