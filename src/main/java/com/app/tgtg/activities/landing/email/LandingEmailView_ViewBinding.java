/*
 * Binding that ButterKnife uses for LandingEmailView. The constructor assigns each view found by
 * id in source to the matching package-private field, and unbind nulls those fields again. The
 * description field is looked up under the id switcher and btnForgotPw under createPassword, so
 * renaming those ids in the layout breaks this binding. Each lookup throws when the view is
 * missing or of another type.
 */
package com.app.tgtg.activities.landing.email;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.google.android.material.textfield.TextInputEditText;

public class LandingEmailView_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; its null value marks the binding as cleared.
     */
    private LandingEmailView target;

    @UiThread
    public LandingEmailView_ViewBinding(LandingEmailView target, View source) {
        this.target = target;

        target.description = Utils.findRequiredViewAsType(source, R.id.switcher, "field 'description'", TextView.class);
        target.textField = Utils.findRequiredViewAsType(source, R.id.textField, "field 'textField'", TextInputEditText.class);
        target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btnContinue, "field 'btnContinue'", ImageButton.class);
        target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", LottieAnimationView.class);
        target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
        target.btnForgotPw = Utils.findRequiredViewAsType(source, R.id.createPassword, "field 'btnForgotPw'", Button.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
        target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LandingEmailView target = this.target;
        // A second unbind throws IllegalStateException rather than silently returning.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.description = null;
        target.textField = null;
        target.btnContinue = null;
        target.logo = null;
        target.info = null;
        target.btnForgotPw = null;
        target.tvHint = null;
        target.tvError = null;
    }
}
