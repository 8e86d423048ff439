/*
 * Looks up each child view of the unlock layout by id and stores it in the matching
 * package-private field of UnlockHiddenStoreView, including ivBack and inputFields, which that
 * view never uses itself. unbind clears all of them again. If any id is missing or has the wrong
 * type, the constructor throws, naming the field in the message.
 */
package com.app.tgtg.activities.tabmorestuff.profile.hiddenstores.unlock;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;

public class UnlockHiddenStoreView_ViewBinding implements Unbinder {
	private UnlockHiddenStoreView target;

	@UiThread
	public UnlockHiddenStoreView_ViewBinding(UnlockHiddenStoreView target, View source) {
		this.target = target;

		target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", LottieAnimationView.class);
		target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
		target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tvHeader, "field 'tvHeader'", TextView.class);
		target.tvBody = Utils.findRequiredViewAsType(source, R.id.tvBody, "field 'tvBody'", TextView.class);
		target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
		target.inputFields = Utils.findRequiredViewAsType(source, R.id.inputFields, "field 'inputFields'", RelativeLayout.class);
		target.tvCode = Utils.findRequiredViewAsType(source, R.id.tvCode, "field 'tvCode'", TextView.class);
		target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btnContinue, "field 'btnContinue'", AppCompatImageButton.class);
		target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		UnlockHiddenStoreView target = this.target;
		// target is set to null before the fields are cleared, so any later unbind reaches this
		// check and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Clearing every field drops the view's references to its inflated children; after this,
		// the view must not be used until it is bound again.
		target.logo = null;
		target.ivBack = null;
		target.tvHeader = null;
		target.tvBody = null;
		target.tvHint = null;
		target.inputFields = null;
		target.tvCode = null;
		target.btnContinue = null;
		target.tvError = null;
	}
}
