/*
 * Sends a password change to the API for the signed-in user, taking the user id and token from
 * UserDataManager. The call runs on the io scheduler and its result is delivered on the Android
 * main thread, so the presenter's callbacks can update views directly.
 */
package com.app.tgtg.activities.tabmorestuff.profile.changepassword;


import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.gateway.network.TooGoodToGoApi;
import com.app.tgtg.model.remote.PostResult;
import com.app.tgtg.model.remote.UserData;
import com.app.tgtg.util.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ChangePasswordModel implements ChangePasswordContract.Model {
    /**
     * Holds the subscription lifetime: each request is added to this activity's disposables.
     */
    private final BaseActivity activity;

    public ChangePasswordModel(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void changePassword(String oldPassword, String newPassword, Consumer<PostResult> onResponse, Runnable onError) {
        // Read on every call, so the request carries whatever id and token are stored at that
        // moment.
        UserData userData = UserDataManager.getInstance().getUserData();
        // The request is registered with the activity's disposables; failures run onError, then go
        // to the error consumer built from the activity, never to onResponse.
        activity.addDisposable(TooGoodToGoApi
                .getAnonymousInstance()
                .getApiService()
                .changePassword(userData.getUserId(), userData.getUserToken(), oldPassword, newPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onResponse, Util.createErrorConsumer(activity, onError)));
    }
}
