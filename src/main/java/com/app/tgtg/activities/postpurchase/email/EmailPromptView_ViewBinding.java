/*
 * Connects EmailPromptView's widget fields to the views in its inflated layout by id, and clears
 * them again on unbind. Each lookup requires the id to exist with the named type and fails with an
 * exception naming the field otherwise.
 */
package com.app.tgtg.activities.postpurchase.email;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.google.android.material.textfield.TextInputEditText;

public class EmailPromptView_ViewBinding implements Unbinder {
    private EmailPromptView target;

    /**
     * Runs on the UI thread, and every field is assigned before the constructor returns.
     */
    @UiThread
    public EmailPromptView_ViewBinding(EmailPromptView target, View source) {
        this.target = target;

        target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", LottieAnimationView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
        target.btnPositive = Utils.findRequiredViewAsType(source, R.id.btnPositive, "field 'btnPositive'", AppCompatImageButton.class);
        target.btnNegative = Utils.findRequiredViewAsType(source, R.id.btnNegative, "field 'btnNegative'", Button.class);
        target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
        target.tfEmail = Utils.findRequiredViewAsType(source, R.id.tfEmail, "field 'tfEmail'", TextInputEditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EmailPromptView target = this.target;
        // unbind works once: target is cleared before the fields, so a second call throws
        // IllegalStateException instead of touching the view again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the binding's hold on the widgets; the view must not use them
        // after this.
        target.logo = null;
        target.title = null;
        target.tvHint = null;
        target.btnPositive = null;
        target.btnNegative = null;
        target.tvError = null;
        target.tfEmail = null;
    }
}
