/*
 * Root binding for every sub-item card. The constructor binds clContainer, which
 * SubItemView.initView resizes, and unbind clears it. Subclass bindings call this constructor
 * first and this unbind last, and @CallSuper requires overrides to keep delegating here.
 */
package com.app.tgtg.activities.tabdiscover.listsubitems;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class SubItemView_ViewBinding implements Unbinder {
    private SubItemView target;

    @UiThread
    public SubItemView_ViewBinding(SubItemView subItemView, View view) {
        this.target = subItemView;
        subItemView.clContainer = Utils.findRequiredViewAsType(view, R.id.clContainer, "field 'clContainer'", ConstraintLayout.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        SubItemView subItemView = this.target;
        // A repeated unbind throws here. Subclass unbinds reach this check only after their own
        // check has passed.
        if (subItemView == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        subItemView.clContainer = null;
    }
}
