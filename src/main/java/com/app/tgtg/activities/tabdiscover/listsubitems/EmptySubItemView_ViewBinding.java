/*
 * Extends the base sub-item binding, so the superclass constructor binds clContainer before this
 * one binds the icon, title and description of an EmptySubItemView. unbind clears this class's
 * fields and then delegates to the base unbind, which clears clContainer. Each layer keeps its own
 * target reference, so each null check guards only its own level.
 */
package com.app.tgtg.activities.tabdiscover.listsubitems;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.app.tgtg.R;

public class EmptySubItemView_ViewBinding extends SubItemView_ViewBinding {
    private EmptySubItemView target;

    @UiThread
    public EmptySubItemView_ViewBinding(EmptySubItemView emptySubItemView, View view) {
        super(emptySubItemView, view);
        this.target = emptySubItemView;
        emptySubItemView.ivIcon = Utils.findRequiredViewAsType(view, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
        emptySubItemView.tvEmptyItemTitle = Utils.findRequiredViewAsType(view, R.id.tvEmptyItemTitle, "field 'tvEmptyItemTitle'", TextView.class);
        emptySubItemView.tvEmptyItemDescription = Utils.findRequiredViewAsType(view, R.id.tvEmptyItemDescription, "field 'tvEmptyItemDescription'", TextView.class);
    }

    @Override // com.app.tgtg.activities.tabdiscover.listsubitems.SubItemView_ViewBinding, butterknife.Unbinder
    public void unbind() {
        EmptySubItemView emptySubItemView = this.target;
        if (emptySubItemView == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        emptySubItemView.ivIcon = null;
        emptySubItemView.tvEmptyItemTitle = null;
        emptySubItemView.tvEmptyItemDescription = null;
        // The base unbind must still run to release clContainer; without it that reference would
        // stay attached to the view.
        super.unbind();
    }
}
