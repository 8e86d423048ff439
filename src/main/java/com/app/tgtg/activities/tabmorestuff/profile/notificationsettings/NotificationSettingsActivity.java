/*
 * Builds the notification settings screen from a view, model, presenter and navigator, then
 * applies the activity's margin padding. The presenter is started on every resume rather than once
 * in onCreate, so the switches and the push opt-in are read again each time the screen comes back
 * to the foreground.
 */
package com.app.tgtg.activities.tabmorestuff.profile.notificationsettings;

import android.os.Bundle;

import com.app.tgtg.R;
import com.app.tgtg.activities.BaseActivity;

public class NotificationSettingsActivity extends BaseActivity {

	private NotificationSettingsPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		NotificationSettingsView view = new NotificationSettingsView(this);

		NotificationSettingsModel model = new NotificationSettingsModel(this);
		presenter = new NotificationSettingsPresenter(model, view);
		presenter.setNavigator(new NotificationSettingsNavigator(this));

		view.setPresenter(presenter);

		setContentView(view);

		applyMarginPadding();
	}

	@Override
	protected void onResume() {
		super.onResume();
		presenter.start();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The transition is set right after the default back handling, so it replaces the default
		// exit animation.
		overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
	}
}
