/*
 * Binds the four action and title views of a NoBucketsView to its fields by resource id, and
 * clears them again on unbind. The constructor looks up each required view inside the given root
 * view and casts it to the field's type. unbind drops the target and nulls those same fields, and
 * it may run only once per binding.
 */
package com.app.tgtg.activities.tabdiscover.listitems;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class NoBucketsView_ViewBinding implements Unbinder {
    private NoBucketsView target;

    @UiThread
    public NoBucketsView_ViewBinding(NoBucketsView noBucketsView, View view) {
        this.target = noBucketsView;
        noBucketsView.llNoStoresAction = Utils.findRequiredViewAsType(view, R.id.llNoStoresAction, "field 'llNoStoresAction'", LinearLayout.class);
        noBucketsView.tvNoStoresActionText = Utils.findRequiredViewAsType(view, R.id.tvNoStoresActionText, "field 'tvNoStoresActionText'", TextView.class);
        noBucketsView.ivNoStoresActionDrawable = Utils.findRequiredViewAsType(view, R.id.ivNoStoresActionDrawable, "field 'ivNoStoresActionDrawable'", ImageView.class);
        noBucketsView.tvNoStoresTitle = Utils.findRequiredViewAsType(view, R.id.tvNoStoresTitle, "field 'tvNoStoresTitle'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        NoBucketsView noBucketsView = this.target;
        // A second unbind finds the target already null and throws before any field is touched,
        // instead of silently clearing again.
        if (noBucketsView == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        noBucketsView.llNoStoresAction = null;
        noBucketsView.tvNoStoresActionText = null;
        noBucketsView.ivNoStoresActionDrawable = null;
        noBucketsView.tvNoStoresTitle = null;
    }
}
