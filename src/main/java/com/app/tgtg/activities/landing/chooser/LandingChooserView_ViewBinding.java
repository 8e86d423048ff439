/*
 * Binding that ButterKnife uses for LandingChooserView. The constructor looks up each view by id
 * in source and assigns it directly to the view's package-private fields, and unbind clears them
 * again. Each lookup throws an exception naming the field when the view is missing or of another
 * type.
 */
package com.app.tgtg.activities.landing.chooser;

import android.view.View;
import android.widget.Button;
import android.widget.TextSwitcher;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.facebook.login.widget.LoginButton;

public class LandingChooserView_ViewBinding implements Unbinder {
    /**
     * Held only until unbind, which sets it to null so that a repeated call can be detected.
     */
    private LandingChooserView target;

    @UiThread
    public LandingChooserView_ViewBinding(LandingChooserView target, View source) {
        this.target = target;

        target.switcher = Utils.findRequiredViewAsType(source, R.id.switcher, "field 'switcher'", TextSwitcher.class);
        target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btnLogin, "field 'btnLogin'", Button.class);
        target.btnFacebook = Utils.findRequiredViewAsType(source, R.id.btnFacebook, "field 'btnFacebook'", Button.class);
        target.logoAnimation = Utils.findRequiredViewAsType(source, R.id.logoAnimation, "field 'logoAnimation'", LottieAnimationView.class);
        target.ivArrow = Utils.findRequiredViewAsType(source, R.id.ivArrow, "field 'ivArrow'", LottieAnimationView.class);
        target.btnFacebookLogin = Utils.findRequiredViewAsType(source, R.id.btnFacebookLogin, "field 'btnFacebookLogin'", LoginButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LandingChooserView target = this.target;
        // A second unbind throws IllegalStateException instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.switcher = null;
        target.btnLogin = null;
        target.btnFacebook = null;
        target.logoAnimation = null;
        target.ivArrow = null;
        target.btnFacebookLogin = null;
    }
}
