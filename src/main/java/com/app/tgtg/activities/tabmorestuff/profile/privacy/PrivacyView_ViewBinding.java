/*
 * Assigns PrivacyView's widget fields from the inflated layout by id and clears them again on
 * unbind. Utils.findRequiredViewAsType fails if an id is missing or its view has the wrong type,
 * and puts the quoted field name in the message. Each binding can be unbound once: it drops its
 * own reference to the view first, so a second call finds null and throws.
 */
package com.app.tgtg.activities.tabmorestuff.profile.privacy;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;
import com.app.tgtg.customview.MenuItemView;

public class PrivacyView_ViewBinding implements Unbinder {
    private PrivacyView view;

    @UiThread
    public PrivacyView_ViewBinding(PrivacyView view, View source) {
        this.view = view;
        view.ivToolbarBack = Utils.findRequiredViewAsType(source, R.id.ivToolbarBack, "field 'ivToolbarBack'", ImageButton.class);
        view.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        view.miExportData = Utils.findRequiredViewAsType(source, R.id.miExportData, "field 'miExportData'", MenuItemView.class);
        view.miDeleteAccount = Utils.findRequiredViewAsType(source, R.id.miDeleteAccount, "field 'miDeleteAccount'", MenuItemView.class);
        view.miPrivacyLink = Utils.findRequiredViewAsType(source, R.id.miPrivacyLink, "field 'miPrivacyLink'", MenuItemView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PrivacyView targetView = this.view;
        if (targetView == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing the target before the fields is what lets a repeated unbind be detected.
            this.view = null;
            targetView.ivToolbarBack = null;
            targetView.tvTitle = null;
            targetView.miExportData = null;
            targetView.miDeleteAccount = null;
            targetView.miPrivacyLink = null;
        }
    }
}
