/*
 * Hosts the phone number prompt shown after a purchase. It builds the view, model and navigation,
 * hands the DESTINATIONS extra to the presenter, and starts the presenter on each resume.
 * EntryUserManager state is restored in onCreate and saved in onSaveInstanceState so it survives
 * recreation.
 */
package com.app.tgtg.activities.postpurchase.phone;

import android.os.Bundle;

import com.app.tgtg.R;
import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.gateway.local.EntryUserManager;
import com.app.tgtg.gateway.local.LibFile;
import com.app.tgtg.gateway.local.UserDataManager;

public class PhonePromptActivity extends BaseActivity {

    private PhonePromptContract.Presenter presenter;

    PhonePromptView phonePromptView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the base back handling, marks the phone prompt as still to be shown for this user;
        // skipping instead clears that flag through the navigation.
        LibFile.getInstance(this).setShowPhonePrompt(UserDataManager.getInstance().getUserData().getUserId(), true);
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        phonePromptView = new PhonePromptView(this);
        EntryUserManager.restoreState(savedInstanceState);

        PhonePromptModel model = new PhonePromptModel(this);
        PhonePromptNavigation navigation = new PhonePromptNavigation(
                this,
                getIntent().getStringExtra("RECEIPT_ID"));

        presenter = new PhonePromptPresenter(phonePromptView,
                model,
                navigation,
                getIntent().getStringArrayListExtra("DESTINATIONS")
        );

        phonePromptView.setPresenter(presenter);
        setContentView(phonePromptView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a prefix typed before leaving the screen is replaced by the
        // suggested one when the user returns.
        presenter.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        EntryUserManager.saveState(outState);
        super.onSaveInstanceState(outState);
    }
}
