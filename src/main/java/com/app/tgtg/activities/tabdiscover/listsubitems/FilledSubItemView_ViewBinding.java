/*
 * Binds the eight views of a FilledSubItemView after the base binding has set clContainer, and
 * releases them in unbind before handing off to the base. Three fields come from ids whose names
 * differ from the field names: tvPickupTime from pickupTime, tvPrice from price, and tvDistance
 * from distance. A missing id or a view of the wrong type makes findRequiredViewAsType throw, and
 * the message names the field.
 */
package com.app.tgtg.activities.tabdiscover.listsubitems;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.app.tgtg.R;

public class FilledSubItemView_ViewBinding extends SubItemView_ViewBinding {
    private FilledSubItemView target;

    @UiThread
    public FilledSubItemView_ViewBinding(FilledSubItemView filledSubItemView, View view) {
        super(filledSubItemView, view);
        this.target = filledSubItemView;
        filledSubItemView.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
        filledSubItemView.storeCoverImage = Utils.findRequiredViewAsType(view, R.id.storeCoverImage, "field 'storeCoverImage'", ImageView.class);
        filledSubItemView.tvPickupTime = Utils.findRequiredViewAsType(view, R.id.pickupTime, "field 'tvPickupTime'", TextView.class);
        filledSubItemView.tvPrice = Utils.findRequiredViewAsType(view, R.id.price, "field 'tvPrice'", TextView.class);
        filledSubItemView.gradient = Utils.findRequiredViewAsType(view, R.id.gradient, "field 'gradient'", LinearLayout.class);
        filledSubItemView.tvDistance = Utils.findRequiredViewAsType(view, R.id.distance, "field 'tvDistance'", TextView.class);
        filledSubItemView.tvStatus = Utils.findRequiredViewAsType(view, R.id.tvStatus, "field 'tvStatus'", TextView.class);
        filledSubItemView.ivStoreLogo = Utils.findRequiredViewAsType(view, R.id.ivStoreLogo, "field 'ivStoreLogo'", ImageView.class);
    }

    @Override // com.app.tgtg.activities.tabdiscover.listsubitems.SubItemView_ViewBinding, butterknife.Unbinder
    public void unbind() {
        FilledSubItemView filledSubItemView = this.target;
        // As in the other bindings, a second unbind fails here before any field is cleared.
        if (filledSubItemView == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        filledSubItemView.title = null;
        filledSubItemView.storeCoverImage = null;
        filledSubItemView.tvPickupTime = null;
        filledSubItemView.tvPrice = null;
        filledSubItemView.gradient = null;
        filledSubItemView.tvDistance = null;
        filledSubItemView.tvStatus = null;
        filledSubItemView.ivStoreLogo = null;
        // The base release runs last, after this level's target has already been nulled.
        super.unbind();
    }
}
