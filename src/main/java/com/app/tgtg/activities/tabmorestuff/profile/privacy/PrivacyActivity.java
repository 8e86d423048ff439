/*
 * Hosts the privacy screen: onCreate builds the view, navigator and presenter, shows the view and
 * starts the presenter. onActivityResult shows a success snackbar when the privacy action screen
 * comes back with result code 1338 for request code 1.
 */
package com.app.tgtg.activities.tabmorestuff.profile.privacy;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.Nullable;

import com.app.tgtg.R;
import com.app.tgtg.activities.BaseActivity;

public class PrivacyActivity extends BaseActivity {
    private PrivacyView view;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one PrivacyNavigator passes to startActivityForResult, and 1338 is
        // the value PrivacyActionSendDataPresenter passes to setActivityResult after a successful
        // export.
        if (requestCode == 1) {
            if (resultCode == 1338) {
                view.showSnackbar(R.string.privacy_request_data_snackbar_success);
            }
        }
    }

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

        // The view must exist before the presenter, because the presenter's constructor registers
        // itself on the view and may hide the delete entry.
        view = new PrivacyView(this);
        PrivacyNavigator navigator = new PrivacyNavigator(this);
        PrivacyPresenter presenter = new PrivacyPresenter(view, navigator);

        setContentView(view);
        customFullscreenFix(findViewById(R.id.toolbar), findViewById(R.id.llPrivacyView));

        //start
        presenter.start();
    }
}
