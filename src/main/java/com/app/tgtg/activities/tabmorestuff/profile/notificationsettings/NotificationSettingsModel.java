/*
 * Connects the notification settings screen to local stores and services. The notification state
 * comes from the system data manager and the newsletter flag from the cached user data. The email
 * and push opt-ins go to the event tracking manager, and preference changes are posted to the
 * server. sendPreferences returns at once, and its result matters only when a successful response
 * carries status code 401, which logs the user out.
 */
package com.app.tgtg.activities.tabmorestuff.profile.notificationsettings;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.app.tgtg.gateway.local.SystemDataManager;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.gateway.network.TooGoodToGoApi;
import com.app.tgtg.model.remote.PostResult;
import com.app.tgtg.services.analytics.EventTrackingManager;
import com.app.tgtg.services.user.UserService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class NotificationSettingsModel implements NotificationSettingsContract.Model {

	private final EventTrackingManager eventTrackingManager;
	private final UserDataManager userDataManager;
	private final SystemDataManager systemDataManager;
	private final Context context;

	public NotificationSettingsModel(Context context) {
		this.context = context;
		eventTrackingManager = EventTrackingManager.getInstance();
		userDataManager = UserDataManager.getInstance();
		systemDataManager = SystemDataManager.getInstance(context);
	}

	@Override
	public boolean isNotificationsEnabled() {
		return systemDataManager.areNotificationsEnabled();
	}

	@Override
	public boolean isNewsletterEnabled() {
		return userDataManager.getUserData().wantsNewsletter();
	}

	@Override
	public void setTrackingEnabled(boolean toggleOn) {
		eventTrackingManager.setEmailOptIn(toggleOn);
	}

	@Override
	public void setNewsletterEnabled(boolean enabled) {
		userDataManager.getUserData().setWantsNewsletter(enabled);
	}

	@Override
	public void setMarketingTrackingEnabled(boolean enabled) {
		eventTrackingManager.setPushOptIn(enabled);
	}

	@SuppressLint("CheckResult")
	@Override
	public void sendPreferences(@NonNull String key, @NonNull String value) {
		// This uses the anonymous client, so the user's id and token are passed explicitly as call
		// arguments.
		TooGoodToGoApi.getAnonymousInstance()
				.getApiService()
				.switchNotification(userDataManager.getUserData().getUserId(), userDataManager.getUserData().getUserToken(), key, value)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(response -> {
					if (response.isSuccessful()) {
						// A 401 inside an otherwise successful HTTP response ends the session
						// through UserService and restarts the app. Any other status, an
						// unsuccessful response or a failed request leaves everything unchanged.
						if (response.body() != null && ((PostResult) response.body()).statusCode == 401) {
							new UserService(context).logoutAndRestart();
						}
					}
				}, throwable -> {
					// Errors are ignored
				});
	}
}
