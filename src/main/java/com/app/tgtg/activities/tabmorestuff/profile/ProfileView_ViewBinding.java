/*
 * Looks up each ProfileView child by id in the given source view, stores it in the matching
 * package-private field, and later clears those fields again. ButterKnife.bind(this) in
 * ProfileView builds one of these with the view as both target and source. unbind may run once; a
 * second call throws.
 */
package com.app.tgtg.activities.tabmorestuff.profile;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;
import com.app.tgtg.customview.MenuItemView;

public class ProfileView_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    private ProfileView target;

    @UiThread
    public ProfileView_ViewBinding(ProfileView target, View source) {
        this.target = target;
        // findRequiredViewAsType throws an exception naming the field text when the id is absent
        // or the view has another type, so a layout missing any of these thirteen ids cannot be
        // bound.
        target.miName = Utils.findRequiredViewAsType(source, R.id.miName, "field 'miName'", MenuItemView.class);
        target.miEmail = Utils.findRequiredViewAsType(source, R.id.miEmail, "field 'miEmail'", MenuItemView.class);
        target.miPhoneNumber = Utils.findRequiredViewAsType(source, R.id.miPhoneNumber, "field 'miPhoneNumber'", MenuItemView.class);
        target.miCountry = Utils.findRequiredViewAsType(source, R.id.miCountry, "field 'miCountry'", MenuItemView.class);
        target.miNotificationSettings = Utils.findRequiredViewAsType(source, R.id.miNotificationSettings, "field 'miNotificationSettings'", MenuItemView.class);
        target.miUnlockedStores = Utils.findRequiredViewAsType(source, R.id.miUnlockedStores, "field 'miUnlockedStores'", MenuItemView.class);
        target.miChangePassword = Utils.findRequiredViewAsType(source, R.id.miChangePassword, "field 'miChangePassword'", MenuItemView.class);
        target.miPrivacy = Utils.findRequiredViewAsType(source, R.id.miPrivacy, "field 'miPrivacy'", MenuItemView.class);
        target.miTerms = Utils.findRequiredViewAsType(source, R.id.miTerms, "field 'miTerms'", MenuItemView.class);
        target.miLogout = Utils.findRequiredViewAsType(source, R.id.miLogout, "field 'miLogout'", MenuItemView.class);
        target.ivToolbarBack = Utils.findRequiredViewAsType(source, R.id.ivToolbarBack, "field 'ivToolbarBack'", ImageButton.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileView target = this.target;
        // The first call sets this.target to null, so any later call stops here with the
        // exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field drops the target's references to its views; this list must
        // match the fields assigned in the constructor.
        target.miName = null;
        target.miEmail = null;
        target.miPhoneNumber = null;
        target.miCountry = null;
        target.miNotificationSettings = null;
        target.miUnlockedStores = null;
        target.miChangePassword = null;
        target.miPrivacy = null;
        target.miTerms = null;
        target.miLogout = null;
        target.ivToolbarBack = null;
        target.tvTitle = null;
        target.tvVersion = null;
    }
}
