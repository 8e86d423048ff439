/*
 * Hosts the post-purchase email prompt. It builds the view, model, navigation and presenter from
 * the intent's RECEIPT_ID and DESTINATIONS extras, hands the presenter to the view, and starts the
 * presenter again on each resume. EntryUserManager state is saved and restored across recreation.
 */
package com.app.tgtg.activities.postpurchase.email;

import android.os.Bundle;

import com.app.tgtg.R;
import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.gateway.local.EntryUserManager;

public class EmailPromptActivity extends BaseActivity {

    EmailPromptView view;
    private EmailPromptContract.Presenter presenter;

    /**
     * Back uses the default finish and plays the left-to-right slide, mirroring the right-to-left
     * slide PostPurchaseNavigation uses to open this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = new EmailPromptView(this);

        EntryUserManager.restoreState(savedInstanceState);

        // DESTINATIONS no longer holds this screen's own entry, because navigateFromBundle removed
        // it before opening this screen.
        presenter = new EmailPromptPresenter(
                view,
                new EmailPromptModel(this),
                new EmailPromptNavigation(this, getIntent().getStringExtra("RECEIPT_ID")),
                getIntent().getStringExtra("RECEIPT_ID"),
                getIntent().getStringArrayListExtra("DESTINATIONS")
        );

        view.setPresenter(presenter);
        setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // presenter.start sets the screen texts, so they are applied again on every resume.
        presenter.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        EntryUserManager.saveState(outState);
        super.onSaveInstanceState(outState);
    }
}
