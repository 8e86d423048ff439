/*
 * Custom layout for the unlock screen. It inflates and binds its child views, pushes the logo down
 * by the top margin the activity publishes, and routes the continue button to the presenter.
 * Attaching to a window starts a chained entrance animation. When that animation ends, the code
 * field becomes focusable and the presenter's startIntro is called, which calls back here to play
 * the logo, set the hint and focus the input. The presenter must therefore be set before the
 * animation ends or the button is tapped.
 */
package com.app.tgtg.activities.tabmorestuff.profile.hiddenstores.unlock;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.util.AnimatorListenerBuilder;
import com.app.tgtg.util.Util;

import io.reactivex.functions.Consumer;

public class UnlockHiddenStoreView extends ConstraintLayout implements UnlockHiddenStoreContract.View {
	LottieAnimationView logo;
	TextView tvHeader;
	TextView tvBody;
	TextView tvHint;
	RelativeLayout inputFields;
	TextView tvCode;
	AppCompatImageButton btnContinue;
	TextView tvError;
	ImageView ivBack;
	private UnlockHiddenStoreContract.Presenter presenter;

	public UnlockHiddenStoreView(Context context) {
		super(context);

		// The context must be an UnlockHiddenStoreActivity; any other context fails this cast with
		// a ClassCastException.
		initialize((UnlockHiddenStoreActivity) context);
	}

	/**
	 * First the texts and button are made invisible and the code field is squeezed to 20% width.
	 * Then the header fades in over 1000 ms. When the header ends, the body fades in after 400 ms
	 * and the button and hint after 800 ms, each over 800 ms. The code field fades in over 200 ms
	 * while stretching back to full width over 400 ms.
	 */
	private void startEntranceAnimation() {
		tvHeader.setAlpha(0);
		tvBody.setAlpha(0);
		tvCode.setScaleX(0.2f);
		btnContinue.setAlpha(0);
		tvCode.setAlpha(0);
		tvHint.setAlpha(0);

		AnimatorListenerBuilder builder = new AnimatorListenerBuilder();
		tvHeader.animate()
				.alpha(1f)
				.setDuration(1000)
				.setListener(builder
						.setEndAction(animator -> {
							tvBody.animate()
									.alpha(1f)
									.setDuration(800)
									.setStartDelay(400)
									.start();

							btnContinue.animate()
									.alpha(1f)
									.setDuration(800)
									.setStartDelay(800)
									.start();

							tvHint.animate()
									.alpha(1f)
									.setDuration(800)
									.setStartDelay(800)
									.start();

							// This caps the logo animation at its halfway point; playLogoAnimation
							// later resumes it up to the same cap.
							logo.setMaxProgress(0.5f);

							AnimatorListenerBuilder builder2 = new AnimatorListenerBuilder();
							tvCode.animate()
									.alpha(1f)
									.setDuration(200)
									.setStartDelay(200)
									.start();

							tvCode.animate()
									.scaleX(1f)
									.setDuration(400)
									.setListener(builder2.setEndAction(animator1 -> {
										tvCode.setFocusable(true);
										tvCode.setFocusableInTouchMode(true);

										presenter.startIntro();
										// Each end listener removes itself, so every chained step
										// runs only once per animation.
										animator1.removeListener(builder2);
									}))
									.start();

							animator.removeListener(builder);
						}))
				.start();
	}

	public void initialize(UnlockHiddenStoreActivity context) {
		inflate(context, R.layout.unlock_hidden_store, this);

		ButterKnife.bind(this);
		// The margin subscription is registered with the activity through addDisposable. Each
		// emitted Margins value adds its top value to the logo's top margin.
		context.addDisposable(context.getMargins().subscribe((Consumer<BaseActivity.Margins>) margins -> {
			Util.addTopMargin(logo, margins.getTop());
		}));

		btnContinue.setOnClickListener(new FilteredOnClickListener(view -> presenter.submitCode()));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startEntranceAnimation();
	}

	@Override
	public void focusCodeInput() {
		tvCode.requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(tvCode, InputMethodManager.SHOW_IMPLICIT);
	}

	@Override
	public void playLogoAnimation() {
		logo.setMaxProgress(0.5f);
		logo.resumeAnimation();
	}

	@Override
	public void setHint(int hint) {
		tvHint.setText(hint);
	}

	@Override
	public void showError(int error) {
		tvError.setText(error);
		tvError.setVisibility(VISIBLE);
	}

	@Override
	public void setPresenter(UnlockHiddenStoreContract.Presenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public String getCode() {
		return tvCode.getText().toString();
	}

	public void setCode(String code) {
		tvCode.setText(code);
	}
}
