/*
 * Implements the model with RxJava calls to the network API. loadCountries uses the cached app
 * settings when there are any; otherwise it fetches and caches them, then passes their sorted
 * countries on. saveUserData sends the shared user data, which the presenters have already edited,
 * as a profile update. It stores the server's reply, refreshes the user settings and reports the
 * stored user data. On an error it calls whenFinished and then reports the error.
 */
package com.app.tgtg.activities.tabmorestuff.profile.edit;

import androidx.core.util.Consumer;

import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.gateway.local.AppSettingsManager;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.gateway.network.TooGoodToGoApi;
import com.app.tgtg.model.remote.AppSettings;
import com.app.tgtg.model.remote.Country;
import com.app.tgtg.model.remote.UserData;
import com.app.tgtg.model.remote.UserSettings;
import com.app.tgtg.util.Util;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class EditDataModel implements EditDataContract.Model {

    private final BaseActivity activity;

    EditDataModel(BaseActivity context) {
        activity = context;
    }

    @Override
    public void loadCountries(Consumer<ArrayList<Country>> countryConsumer) {

        // The consumer is called synchronously when settings are cached, and later on the main
        // thread after a fetch, so callers must work with either timing.
        loadAppSettings(appSettings -> countryConsumer.accept(appSettings.getSortedCountries(activity)));
    }

    @Override
    public void saveUserData(Consumer<UserData> resultConsumer, Runnable whenFinished) {
        // The user data is read once, at call time. updateUserData replaces the stored data with
        // the server's reply, so the result consumer sees that reply, including its status code
        // and message. A failure in either request skips the result consumer.
        Maybe.just(UserDataManager.getInstance().getUserData())
                .flatMap(userData -> updateUserData(userData))
                .observeOn(Schedulers.io())
                .flatMap(userData -> fetchUserSettings(userData))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        userSettings -> resultConsumer.accept(UserDataManager.getInstance().getUserData()),
                        throwable -> {
                            // whenFinished runs before the error consumer, so the presenter
                            // re-enables inputs and undoes its local edit before the error is
                            // shown.
                            whenFinished.run();
                            Util.createErrorConsumer(activity).accept(throwable);
                        });
    }

    /**
     * Every profile field is sent, not only the edited one. The mapped setUserData result becomes
     * the next value in the chain.
     */
    private Maybe<UserData> updateUserData(final UserData data) {

        return TooGoodToGoApi.getAnonymousInstance().getApiService().updateProfile(
                data.getUserId(),
                data.getUserToken(),
                data.getDisplayname(),
                data.getEmail(),
                data.getDialCode(),
                data.getMobile(),
                data.getCountryIso())
                .map(UserDataManager.getInstance()::setUserData);
    }

    private Maybe<UserSettings> fetchUserSettings(final UserData data) {

        // The authenticated settings request is wrapped by withTokenRefresh with the activity. The
        // settings are stored as a side effect and passed on unchanged.
        return TooGoodToGoApi.withTokenRefresh(
                TooGoodToGoApi.getAuthenticatedInstance().getApiService().getUserSettings(
                        data.getUserId(),
                        data.getUserToken()), activity)
                .map(userSettings -> {
                    UserDataManager.getInstance().setUserSettings(userSettings);
                    return userSettings;
                });
    }

    private void loadAppSettings(Consumer<AppSettings> settingsConsumer) {

        // Only an empty cache leads to a fetch. If the fetch fails, the consumer still receives
        // the cached settings, which are empty at that point.
        if (AppSettingsManager.getInstance().getSettings().isEmpty()) {
            TooGoodToGoApi.getAnonymousInstance().getApiService().getAppSettings()
                    .map(appSettings -> {
                        AppSettingsManager.getInstance().updateSettings(appSettings);
                        return appSettings;
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            settingsConsumer::accept,
                            throwable -> settingsConsumer.accept(AppSettingsManager.getInstance().getSettings()));
        } else {
            settingsConsumer.accept(AppSettingsManager.getInstance().getSettings());
        }
    }
}
