/*
 * Sends an unlock request made of the code and the current user's id, then reports one boolean
 * back to the caller. The result is true when the server state is OK or ALREADY_UNLOCKED (compared
 * ignoring case), and false for any other state or any request error.
 */
package com.app.tgtg.activities.tabmorestuff.profile.hiddenstores.unlock;

import androidx.core.util.Consumer;

import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.activities.tabdiscover.BucketManager;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.gateway.network.TooGoodToGoApi;
import com.app.tgtg.model.remote.hiddenstores.request.UnlockHiddenStoreRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UnlockHiddenStoreModel implements UnlockHiddenStoreContract.Model {
	private BaseActivity activity;

	public UnlockHiddenStoreModel(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void unlockStore(String code, Consumer<Boolean> onResponse) {
		UnlockHiddenStoreRequest request = new UnlockHiddenStoreRequest(code, UserDataManager.getInstance().getUserData().getUserId());
		TooGoodToGoApi.withTokenRefresh(TooGoodToGoApi.getAuthenticatedInstance().getApiService().unlockHiddenStore(request), activity)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(response -> {
					// The bucket fetch time is reset on every response, before the lifecycle
					// check, so it happens even if the screen has already closed.
					BucketManager.getInstance().resetFetchTime();
					// Once the activity is finishing or destroyed, the callback is skipped in both
					// branches, so nothing touches a dead screen.
					if (activity.isFinishing() || activity.isDestroyed()) {
						return;
					}
					onResponse.accept(response.state.equalsIgnoreCase("OK") || response.state.equalsIgnoreCase("ALREADY_UNLOCKED"));
				}, throwable -> {
					if (activity.isFinishing() || activity.isDestroyed()) {
						return;
					}
					onResponse.accept(false);
				});
	}
}
