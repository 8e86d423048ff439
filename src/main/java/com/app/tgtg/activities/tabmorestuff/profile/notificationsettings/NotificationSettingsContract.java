/*
 * Declares the notification settings roles. The view shows two switches and a title. The presenter
 * reacts to the newsletter toggle and to taps on the notifications switch. The model reads and
 * writes local settings, tracking opt-ins and server preferences. The navigator leaves the screen.
 */
package com.app.tgtg.activities.tabmorestuff.profile.notificationsettings;

import androidx.annotation.NonNull;

import com.app.tgtg.base.BasePresenter;
import com.app.tgtg.base.BaseView;

interface NotificationSettingsContract {

	interface View extends BaseView<Presenter> {

		void setNewsletterSwitch(boolean enabled);

		void setNotificationSwitch(boolean enabled);

		void setTitle(int resId);
	}

	interface Presenter extends BasePresenter {

		void onNewsletterToggled(boolean toggleOn);

		void onNotificationsClicked();
	}

	interface Model {

		boolean isNotificationsEnabled();

		boolean isNewsletterEnabled();

		void setTrackingEnabled(boolean toggleOn);

		void setNewsletterEnabled(boolean enabled);

		void sendPreferences(@NonNull String key, @NonNull String value);

		void setMarketingTrackingEnabled(boolean enabled);
	}

	interface Navigator {
		void navigateBack();
	}
}
