/*
 * Hosts the hidden-stores screen. onCreate builds the view, model, navigator and presenter, wires
 * the view to the presenter, then starts the first load. The presenter is kept in a field so a
 * result coming back from another activity can trigger a reload. The back key chooses between
 * opening the home screen and the normal back stack.
 */
package com.app.tgtg.activities.tabmorestuff.profile.hiddenstores;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.Nullable;

import com.app.tgtg.Navigation;
import com.app.tgtg.R;
import com.app.tgtg.activities.BaseActivity;

public class HiddenStoresActivity extends BaseActivity {

    private HiddenStoresPresenter presenter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on every returned result, whatever its request or result code; the snackbar
        // below is shown only for request code 234 with RESULT_OK.
        presenter.start();

        if (requestCode == 234 && resultCode == RESULT_OK) {
            presenter.showUnlockSuccess();
        }
    }

    @Override
    public void onBackPressed() {
        // When this activity is the only one in its task, a plain back would close the task, so
        // the home screen is opened instead.
        if (isTaskRoot()) {
            Navigation.openHomeScreen(this);
        } else {
            super.onBackPressed();
        }
        // The slide transition and finish() apply in both branches, so the activity closes even
        // after the home screen is opened.
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform requires window features to be requested before content is added, so this
        // stays ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        HiddenStoresView view = new HiddenStoresView(this);

        presenter =
                new HiddenStoresPresenter(
                        this, new HiddenStoresModel(this), view, new HiddenStoresNavigator(this)
                );
        // Wiring comes before start(), so the adapter and button listeners exist when the first
        // load result arrives.
        view.setPresenter(presenter);
        setContentView(view);
        applyMarginPadding();
        presenter.start();
        if (getIntent().getBooleanExtra("SHOW_UNLOCK_SUCCESS", false)) {
            presenter.showUnlockSuccess();
        }
    }
}
