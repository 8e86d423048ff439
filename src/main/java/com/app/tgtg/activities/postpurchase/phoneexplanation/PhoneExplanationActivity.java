/*
 * Shows the phone opt-in explanation screen by building an OptInView driven by a
 * PhoneExplanationPresenter. The presenter's navigation receives the receipt id and the remaining
 * destination list from the launching intent. Leaving with back marks the phone prompt to be shown
 * again for the current user, while the presenter's buttons decide that flag through the
 * navigation.
 */
package com.app.tgtg.activities.postpurchase.phoneexplanation;

import android.os.Bundle;

import com.app.tgtg.R;
import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.activities.optin.OptInContract;
import com.app.tgtg.activities.optin.OptInView;
import com.app.tgtg.gateway.local.LibFile;
import com.app.tgtg.gateway.local.UserDataManager;

public class PhoneExplanationActivity extends BaseActivity {

    OptInView optInView;
    private OptInContract.Presenter presenter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has started finishing the activity and stores true for
        // this user id; the slide animation below then overrides the default exit transition.
        LibFile.getInstance(this).setShowPhonePrompt(UserDataManager.getInstance().getUserData().getUserId(), true);
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        optInView = new OptInView(this);
        presenter = new PhoneExplanationPresenter(optInView, new PhoneExplanationNavigation(this, getIntent().getStringExtra("RECEIPT_ID"), getIntent().getStringArrayListExtra("DESTINATIONS")));
        optInView.setPresenter(presenter);
        setContentView(optInView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.start();
    }

}
