/*
 * Builds the welcome screen by wiring WelcomeView, WelcomePresenter and WelcomeNavigation together
 * in onCreate. The presenter starts again on every resume.
 */
package com.app.tgtg.activities.welcome;

import android.os.Bundle;

import com.app.tgtg.activities.BaseActivity;

public class WelcomeActivity extends BaseActivity {

    private WelcomeContract.Presenter presenter;

    @Override
    public void onBackPressed() {
        // Back is ignored, so the back key never leaves this screen.
        return;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WelcomeView view = new WelcomeView(this);
        WelcomeContract.Navigation navigation = new WelcomeNavigation(this);
        presenter = new WelcomePresenter(view, navigation);
        view.setPresenter(presenter);

        setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // start runs on each resume, so the name, counter and video are bound again after
        // returning from another screen.
        presenter.start();
    }
}
