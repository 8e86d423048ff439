/*
 * Fills the notification settings screen on start and reacts to its switches. Turning the
 * newsletter on or off posts "1" or "0" to the server, saves the flag on the user data and mirrors
 * it to the email opt-in. Tapping the notifications switch only asks the navigator to leave.
 */
package com.app.tgtg.activities.tabmorestuff.profile.notificationsettings;

import androidx.annotation.NonNull;

import com.app.tgtg.R;

public class NotificationSettingsPresenter implements NotificationSettingsContract.Presenter {

	private final NotificationSettingsContract.Model model;
	private final NotificationSettingsContract.View view;
	private NotificationSettingsContract.Navigator navigator;

	NotificationSettingsPresenter(NotificationSettingsContract.Model model,
	                              NotificationSettingsView view) {
		this.model = model;
		this.view = view;

		// The presenter registers itself with the view, so the activity's own setPresenter call
		// sets the same object again.
		this.view.setPresenter(this);
	}

	public void setNavigator(@NonNull NotificationSettingsContract.Navigator navigator) {
		this.navigator = navigator;
	}

	@Override
	public void start() {
		view.setTitle(R.string.notification_settings_toolbar_title);
		view.setNotificationSwitch(model.isNotificationsEnabled());
		view.setNewsletterSwitch(model.isNewsletterEnabled());
		// Keeps the push opt-in in step with the system notification setting each time start runs.
		model.setMarketingTrackingEnabled(model.isNotificationsEnabled());
	}

	@Override
	public void onNewsletterToggled(boolean toggleOn) {
		model.sendPreferences("newsletter", toggleOn ? "1" : "0");
		model.setNewsletterEnabled(toggleOn);
		model.setTrackingEnabled(toggleOn);
	}

	@Override
	public void onNotificationsClicked() {
		navigator.navigateBack();
	}
}
