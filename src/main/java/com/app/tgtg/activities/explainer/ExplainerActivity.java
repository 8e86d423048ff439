package com.app.tgtg.activities.explainer;

import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import com.app.tgtg.R;
import com.app.tgtg.activities.BaseActivity;

public class ExplainerActivity extends BaseActivity {

    private ExplainerView view;
    private ExplainerPresenter presenter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so that the slide replaces the default exit animation.
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
        view.hideAnimation();
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        // Where no shared element transition runs (a host that plays none), none ends to start
        // the scenes, so they start once the window is in.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !isActivityTransitionRunning()) {
            view.showAnimation(animator -> view.lvAnimation.setOnReadyListener(() -> view.lvAnimation.startScenes()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window rejects the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = new ExplainerView(this);
        presenter = new ExplainerPresenter(view);
        setContentView(view);
        presenter.start();
    }
}
