/*
 * Declares the model, navigator, view and presenter roles of the unlock screen. The model reports
 * success through a boolean callback, and the view exposes the typed code and takes string
 * resource ids for the hint and the error.
 */
package com.app.tgtg.activities.tabmorestuff.profile.hiddenstores.unlock;

import androidx.core.util.Consumer;

import com.app.tgtg.base.BasePresenter;
import com.app.tgtg.base.BaseView;

public interface UnlockHiddenStoreContract {
	interface Model {
		void unlockStore(String code, Consumer<Boolean> onResponse);
	}

	interface Navigator {

	}

	interface View extends BaseView<Presenter> {
		void focusCodeInput();

		void playLogoAnimation();

		void setHint(int hint);

		void showError(int error);

		String getCode();
	}

	interface Presenter extends BasePresenter {
		void startIntro();

		void submitCode();
	}
}
