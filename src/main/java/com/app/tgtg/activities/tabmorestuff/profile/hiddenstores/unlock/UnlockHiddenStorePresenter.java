/*
 * Drives the unlock screen. startIntro schedules the logo animation at 200 ms and the hint plus
 * keyboard focus at 500 ms. submitCode passes a non-blank code to the model and closes the
 * activity with the unlock flag on success, or shows an error otherwise.
 */
package com.app.tgtg.activities.tabmorestuff.profile.hiddenstores.unlock;

import android.os.Handler;

import com.app.tgtg.R;

public class UnlockHiddenStorePresenter implements UnlockHiddenStoreContract.Presenter {
	private UnlockHiddenStoreContract.View view;
	private UnlockHiddenStoreContract.Model model;
	private UnlockHiddenStoreActivity activity;

	public UnlockHiddenStorePresenter(UnlockHiddenStoreActivity activity,
	                                  UnlockHiddenStoreContract.Model model,
	                                  UnlockHiddenStoreContract.View view) {
		this.activity = activity;
		this.view = view;
		this.model = model;
	}

	@Override
	public void start() {

	}

	@Override
	public void startIntro() {
		Handler handler = new Handler();

		handler.postDelayed(() -> {
			view.playLogoAnimation();
		}, 200);

		handler.postDelayed(() -> {
			view.setHint(R.string.unlock_hidden_store_hint);
			view.focusCodeInput();
		}, 500);
	}

	@Override
	public void submitCode() {
		// A code made only of whitespace is ignored with no message. A non-blank code is sent
		// untrimmed, so " ab12 " reaches the model with its spaces.
		if (!view.getCode().trim().isEmpty()) {
			model.unlockStore(view.getCode(), result -> {
				if (result) {
					activity.finishWithNavigation(true);
				} else {
					view.showError(R.string.unlock_hidden_store_error);
				}
			});
		}
	}
}
