/*
 * Sends the export and delete requests for the current user, read from UserDataManager at call
 * time, with the user's id, token and email. Each request runs on the io scheduler and delivers
 * its result on the Android main thread, so presenter callbacks can touch views directly. The
 * subscription is handed to the activity through addDisposable.
 */
package com.app.tgtg.activities.tabmorestuff.profile.privacy.privacyaction;


import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.gateway.network.TooGoodToGoApi;
import com.app.tgtg.model.remote.PostResult;
import com.app.tgtg.model.remote.UserData;
import com.app.tgtg.util.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class PrivacyActionModel implements PrivacyActionContract.Model {
    private final BaseActivity activity;

    public PrivacyActionModel(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestData(Consumer<PostResult> callback, Runnable onError) {
        UserData userData = UserDataManager.getInstance().getUserData();
        // Errors run onError, so the presenter can clear its loading state, and then go to
        // Util.createErrorConsumer rather than to the callback.
        activity.addDisposable(TooGoodToGoApi.getInstance().getService().exportUser(userData.getUserId(), userData.getUserToken(), userData.getEmail())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(callback, Util.createErrorConsumer(activity, onError)));
    }

    @Override
    public void deleteAccount(Consumer<PostResult> callback, Runnable onError) {
        UserData userData = UserDataManager.getInstance().getUserData();
        // Uses the same threading and error routing as requestData and differs only in calling
        // deleteUser instead of exportUser.
        activity.addDisposable(TooGoodToGoApi.getInstance().getService().deleteUser(userData.getUserId(), userData.getUserToken(), userData.getEmail())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(callback, Util.createErrorConsumer(activity, onError)));
    }
}
