/*
 * Supplies the success screen's data: the current user's name and contact details from
 * UserDataManager, the sharing service passed in, and a save-card API call. The call runs on the
 * io scheduler, delivers on the main thread and is registered with the activity's disposables.
 */
package com.app.tgtg.activities.postpurchase.success;

import android.util.Log;

import androidx.annotation.NonNull;

import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.gateway.network.TooGoodToGoApi;
import com.app.tgtg.model.remote.UserData;
import com.app.tgtg.model.remote.payment.request.SaveCardRequest;
import com.app.tgtg.services.sharing.SharingService;
import com.app.tgtg.util.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SuccessModel implements SuccessContract.Model {

    private SharingService sharingService;

    private BaseActivity activity;

    public SuccessModel(BaseActivity activity, @NonNull SharingService sharingService) {
        this.activity = activity;
        this.sharingService = sharingService;
    }

    @Override
    public void saveCard(String basketId, @NonNull SaveCardRequest request) {
        // Fire-and-forget: success and failure are only logged, so the presenter continues without
        // waiting for the card choice to be stored. The request is wrapped with token refresh.
        activity.addDisposable(TooGoodToGoApi.withTokenRefresh(TooGoodToGoApi.getAuthenticatedInstance()
                .getApiService()
                .saveBasketCard(basketId, request), activity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response ->
                        Log.d("SAVECARD", "SUCCESS"), e -> {
                    Log.d("SAVECARD", "FAILURE");
                }));
    }

    @NonNull
    @Override
    public String getUserName() {
        return UserDataManager.getInstance().getUserData().getDisplayname();
    }

    @Override
    public boolean needsMoreInfo(String sharingUrl) {
        UserData data = UserDataManager.getInstance().getUserData();
        boolean noEmail = Util.isNullOrEmpty(data.getEmail());
        boolean hasPhone = !Util.isNullOrEmpty(data.getMobile());
        boolean hasUrl = !Util.isNullOrEmpty(sharingUrl);
        // True when an email or a phone number exists and the URL is non-empty. For example, an
        // empty email, a set mobile and a URL give (false || true) && true = true, while an empty
        // URL always gives false.
        return ((!noEmail || hasPhone) && hasUrl);
    }

    @NonNull
    @Override
    public SharingService getSharingService() {
        return sharingService;
    }
}
