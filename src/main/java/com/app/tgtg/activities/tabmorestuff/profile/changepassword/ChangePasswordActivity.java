/*
 * Hosts the change-password screen: onCreate connects a view, a model and a presenter, and the
 * back handler hides the keyboard and plays a slide transition when leaving.
 */
package com.app.tgtg.activities.tabmorestuff.profile.changepassword;

import android.os.Bundle;
import android.view.Window;

import com.app.tgtg.R;
import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.util.Util;

public class ChangePasswordActivity extends BaseActivity {
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Util.hideKeyboard(this);
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView below, because Android rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ChangePasswordView activityView = new ChangePasswordView(this);
        ChangePasswordPresenter presenter = new ChangePasswordPresenter(activityView, new ChangePasswordModel(this));
        setContentView(activityView);
        applyMarginPadding();
        // Called last; the presenter already registered itself with the view in its constructor,
        // so the view's callbacks can reach it.
        presenter.start();
    }
}
