/*
 * Butter Knife binding that fills ExplainerView's five package-visible view fields from the given
 * view tree, failing if any id is missing or has the wrong type. unbind clears them all. No click
 * listeners are bound here because ExplainerView sets its own after ButterKnife.bind.
 */
package com.app.tgtg.activities.explainer;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;
import com.app.tgtg.customview.MultiSceneLottieView;

public class ExplainerView_ViewBinding implements Unbinder {
    private ExplainerView target;

    @UiThread
    public ExplainerView_ViewBinding(ExplainerView target, View source) {
        this.target = target;

        target.ibClose = Utils.findRequiredViewAsType(source, R.id.ibClose, "field 'ibClose'", ImageView.class);
        target.lvAnimation = Utils.findRequiredViewAsType(source, R.id.lvAnimation, "field 'lvAnimation'", MultiSceneLottieView.class);
        target.tvCaptions = Utils.findRequiredViewAsType(source, R.id.tvCaptions, "field 'tvCaptions'", TextView.class);
        target.btnClose = Utils.findRequiredViewAsType(source, R.id.btnClose, "field 'btnClose'", Button.class);
        target.explainerContainer = Utils.findRequiredViewAsType(source, R.id.explainerContainer, "field 'explainerContainer'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        final ExplainerView target = this.target;
        // The first unbind nulls target, so a second call fails here instead of clearing fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // target is nulled before the fields are cleared, so any later unbind hits the check
        // above.
        this.target = null;

        target.ibClose = null;
        target.lvAnimation = null;
        target.tvCaptions = null;
        target.btnClose = null;
        target.explainerContainer = null;
    }
}
