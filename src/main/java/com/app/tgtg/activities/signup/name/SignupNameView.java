/*
 * Builds the name-entry screen in code by inflating a shared input layout and binding its widgets.
 * The continue button and the keyboard's Enter or Done both go to the presenter. Attaching to the
 * window starts a chained fade and scale entrance that ends by calling the presenter's
 * startEntranceAnimation(), which plays the logo intro and focuses the field. The logo's top
 * margin follows the activity's margins stream for as long as the activity keeps the subscription.
 */
package com.app.tgtg.activities.signup.name;

import android.animation.Animator;
import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.util.AnimatorListenerBuilder;
import com.app.tgtg.util.Util;
import com.google.android.material.textfield.TextInputEditText;

import io.reactivex.functions.Consumer;

public class SignupNameView extends CoordinatorLayout implements SignupNameContract.View {

    @BindView(R.id.description)
    TextView description;

    @BindView(R.id.textField)
    TextInputEditText textField;

    @BindView(R.id.tvError)
    TextView tvError;

    @BindView(R.id.btnContinue)
    ImageButton btnContinue;

    @BindView(R.id.logo)
    LottieAnimationView logo;

    @BindView(R.id.info)
    TextView info;

    @BindView(R.id.createPassword)
    Button btnForgotPw;

    @BindView(R.id.tvHint)
    TextView tvHint;

    /**
     * Set by the activity after construction. Click and animation callbacks read it, so it must be
     * set before the view is clicked or its entrance ends.
     */
    private SignupNameContract.Presenter presenter;
    /**
     * initViews() casts this to BaseActivity, so the view can only be built with a BaseActivity
     * context.
     */
    private Context context;

    public SignupNameView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public void initViews() {
        // The layout is inflated into this view before ButterKnife binds, because binding looks up
        // the ids inside it and fails on any missing required view.
        inflate(context, R.layout.generic_input_template, this);
        ButterKnife.bind(this);

        // The text is read when the click happens, so the presenter gets what is in the field at
        // that moment.
        btnContinue.setOnClickListener(v -> presenter.submitName(textField.getText().toString()));

        textField.setOnEditorActionListener((v, actionId, event) -> {
            // Hardware Enter counts only on key-up, so one press does not fire twice. IME Done
            // counts whatever the event is. Returning true consumes every editor action, so the
            // keyboard's default action never runs.
            if ((event != null && (event.getAction() == KeyEvent.ACTION_UP)
                    && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || actionId == EditorInfo.IME_ACTION_DONE) {
                // Going through the button means disableContinue() blocks keyboard submits in the
                // same way it blocks taps.
                if (btnContinue.isClickable()) {
                    btnContinue.performClick();
                }
            }
            return true;
        });

        ((BaseActivity) context).addDisposable(
                ((BaseActivity) context).getMargins().subscribe((Consumer<BaseActivity.Margins>) margins -> {
                    Util.setTopMargin(logo, margins.getTop());
                }));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This runs on every attach, so re-attaching replays the entrance from the hidden state.
        animateEntrance();
    }

    /**
     * Timeline: the description fades in over 1000 ms. When it ends, the field fades in after 200
     * ms and widens from 0.2 to full scale over 400 ms, while the hint and button fade in after
     * 800 ms. The end of the scale calls the presenter's startEntranceAnimation().
     */
    public void animateEntrance() {
        description.setAlpha(0);
        textField.setScaleX(0.2f);

        btnContinue.setAlpha(0);
        textField.setAlpha(0);
        tvHint.setAlpha(0);

        description.animate()
                .alpha(1)
                .setDuration(1000)
                .setListener(new AnimatorListenerBuilder()
                        .setEndAction(animation -> {
                            btnContinue.animate()
                                    .alpha(1)
                                    .setDuration(800)
                                    .setStartDelay(800)
                                    .start();
                            tvHint.animate()
                                    .alpha(1)
                                    .setDuration(500)
                                    .setStartDelay(800)
                                    .start();
                            textField.animate()
                                    .alpha(1)
                                    .setDuration(200)
                                    .setStartDelay(200)
                                    .start();
                            textField.animate()
                                    .scaleX(1)
                                    .setDuration(400)
                                    .setListener(new AnimatorListenerBuilder()
                                            .setEndAction(scaleAnimation -> presenter.startEntranceAnimation()))
                                    .start();
                        }))
                .start();
    }

    @Override
    public void focusTextField() {
        textField.requestFocus();
        // Focus is requested first because showSoftInput acts on a view that has focus.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(textField, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void showError(int errorMessage) {
        // The argument is a string resource id and is resolved here.
        tvError.setText(context.getString(errorMessage));
        tvError.setVisibility(VISIBLE);
    }

    @Override
    public void showContent() {
        // Jumps straight to the entrance's end state for the description, field and button. The
        // hint's alpha is not set here.
        description.setAlpha(1);
        textField.setScaleX(1f);

        btnContinue.setAlpha(1);
        textField.setAlpha(1);

        enableContinue();
    }

    @Override
    public void disableContinue() {
        btnContinue.setClickable(false);
    }

    @Override
    public void setLogoProgress() {
        // 0.5 matches the cap that playLogoIntro sets.
        logo.setProgress(0.5f);
    }

    @Override
    public void setHint(int hintText) {
        tvHint.setText(context.getString(hintText));
    }

    @Override
    public void setInputType(int inputType) {
        textField.setInputType(inputType);
        // Autofill importance exists only from API 26 (O); older devices skip the call, which
        // turns off autofill for this field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            textField.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        }
    }

    @Override
    public void enableContinue() {
        btnContinue.setClickable(true);
    }

    @Override
    public void setPresenter(SignupNameContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void playLogoIntro() {
        // Caps playback at half of the animation. resumeAnimation continues from the current
        // progress, so the intro plays up to 0.5 and stops there.
        logo.setMaxProgress(0.5f);
        logo.resumeAnimation();
    }

    @Override
    public void playLogoAnimation(Animator.AnimatorListener listener) {
        // Earlier listeners are cleared so that only this call's end action runs. Raising the cap
        // to 1 lets the logo play from halfway to the end.
        logo.removeAllAnimatorListeners();
        logo.addAnimatorListener(listener);
        logo.setMaxProgress(1f);
        logo.resumeAnimation();
    }

    @Override
    public void hideError() {
        tvError.setVisibility(GONE);
    }

    @Override
    public void setFormattedDescription(int descriptionId, String content) {
        // The resource string is a format pattern whose placeholder receives content, for example
        // the user's email.
        description.setText(String.format(context.getString(descriptionId), content));
    }
}
