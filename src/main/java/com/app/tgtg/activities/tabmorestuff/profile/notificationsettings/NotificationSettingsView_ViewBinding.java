/*
 * Finds the toolbar back button, title and both switches of the notification settings layout by
 * id, assigns them to the view's fields, and nulls them again on unbind. A missing id or a wrong
 * view type makes the constructor throw, naming the field.
 */
package com.app.tgtg.activities.tabmorestuff.profile.notificationsettings;

import android.view.View;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class NotificationSettingsView_ViewBinding implements Unbinder {
	private NotificationSettingsView target;

	@UiThread
	public NotificationSettingsView_ViewBinding(NotificationSettingsView target, View source) {
		this.target = target;

		target.ivToolbarBack = Utils.findRequiredViewAsType(source, R.id.ivToolbarBack, "field 'ivToolbarBack'", ImageButton.class);
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
		target.notificationsSwitch = Utils.findRequiredViewAsType(source, R.id.notificationsSwitch, "field 'notificationsSwitch'", Switch.class);
		target.newsletterSwitch = Utils.findRequiredViewAsType(source, R.id.newsletterSwitch, "field 'newsletterSwitch'", Switch.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		NotificationSettingsView target = this.target;
		// The target is cleared on the first unbind, so a second call throws IllegalStateException
		// instead of clearing twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ivToolbarBack = null;
		target.tvTitle = null;
		target.notificationsSwitch = null;
		target.newsletterSwitch = null;
	}
}
