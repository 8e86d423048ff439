/*
 * Fills TermsView's widget fields from the inflated view tree and clears them again. The
 * constructor finds each view by id in source and assigns it to the matching field; ButterKnife's
 * findRequiredViewAsType fails if a view is missing or of another type. unbind sets every field to
 * null and then refuses a second call. TermsView reaches this class through ButterKnife.bind in
 * its initView.
 */
package com.app.tgtg.activities.signup.terms;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.google.android.material.textfield.TextInputEditText;

public class TermsView_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null here marks the bindings as already cleared.
     */
    private TermsView target;

    @UiThread
    public TermsView_ViewBinding(TermsView target, View source) {
        this.target = target;

        // The quoted field name is used only in the error that ButterKnife raises when the view
        // cannot be found or cast.
        target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", LottieAnimationView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
        target.etCountryText = Utils.findRequiredViewAsType(source, R.id.etCountryText, "field 'etCountryText'", TextInputEditText.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
        target.cbTerms = Utils.findRequiredViewAsType(source, R.id.cbTerms, "field 'cbTerms'", AppCompatCheckBox.class);
        target.tvTerms = Utils.findRequiredViewAsType(source, R.id.tvTerms, "field 'tvTerms'", TextView.class);
        target.btnSignup = Utils.findRequiredViewAsType(source, R.id.btnSignup, "field 'btnSignup'", Button.class);
        // The arrow field is bound to the view with id ivRightIcon, so the layout must provide
        // that id.
        target.ivArrow = Utils.findRequiredViewAsType(source, R.id.ivRightIcon, "field 'ivArrow'", ImageView.class);
        target.imCountryBag = Utils.findRequiredViewAsType(source, R.id.imCountryBag, "field 'imCountryBag'", ImageView.class);
        target.spinnerLayout = Utils.findRequiredViewAsType(source, R.id.spinnerLayout, "field 'spinnerLayout'", RelativeLayout.class);
        target.checkTermsLayout = Utils.findRequiredViewAsType(source, R.id.checkTermsLayout, "field 'checkTermsLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies the target and clears this.target before nulling the fields, so any later unbind
        // throws IllegalStateException.
        TermsView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.logo = null;
        target.tvDescription = null;
        target.etCountryText = null;
        target.tvHint = null;
        target.cbTerms = null;
        target.tvTerms = null;
        target.btnSignup = null;
        target.ivArrow = null;
        target.imCountryBag = null;
        target.spinnerLayout = null;
        target.checkTermsLayout = null;
    }
}
