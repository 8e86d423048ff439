/*
 * Hosts the screen where a user types a code to unlock a hidden store. onCreate builds the view,
 * model and presenter, wires them together, and prefills the code when the intent carries one.
 * Both exits end the same way. If this activity is the only one in its task, they open the
 * hidden-stores list; otherwise they return to the caller. Then they play the slide transition,
 * hide the keyboard and finish.
 */
package com.app.tgtg.activities.tabmorestuff.profile.hiddenstores.unlock;

import android.os.Bundle;
import android.view.Window;

import com.app.tgtg.Navigation;
import com.app.tgtg.R;
import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.util.Util;

public class UnlockHiddenStoreActivity extends BaseActivity {
	private UnlockHiddenStorePresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This call has to come before setContentView, because Android only accepts window
		// features before the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		UnlockHiddenStoreView view = new UnlockHiddenStoreView(this);
		presenter = new UnlockHiddenStorePresenter(this, new UnlockHiddenStoreModel(this), view);

		// Pre-populate the code passed in the intent
		if (getIntent().hasExtra("code")) {
			String code = getIntent().getStringExtra("code");
			view.setCode(code);
		}

		view.setPresenter(presenter);

		setContentView(view);
		presenter.start();
	}

	public void finishWithNavigation(boolean showUnlockPopup) {
		// With no activity beneath to return to, the list is opened explicitly. Otherwise
		// RESULT_OK tells whichever screen started this one that the unlock succeeded.
		if (isTaskRoot()) {
			Navigation.openHiddenStoresWithUnlockFlag(this, showUnlockPopup);
		} else {
			setResult(RESULT_OK);
		}
		overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
		Util.hideKeyboard(this);
		finish();
	}

	@Override
	public void onBackPressed() {
		if (isTaskRoot()) {
			Navigation.openHiddenStores(this);
		} else {
			super.onBackPressed();
		}
		overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
		Util.hideKeyboard(this);
		finish();
	}
}
