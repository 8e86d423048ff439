/*
 * Email entry screen view. initViews inflates the shared input layout, binds the fields, and wires
 * Continue and the keyboard's Enter/Done to presenter.submitEmail. On attach, startEntryAnimation
 * fades in the description, then the hint, Continue and the field; when the field finishes scaling
 * it calls presenter.animateIntro, so setPresenter must run before the view is attached. The
 * logo's Lottie progress tracks the screen state: playing up to 0.5 is idle, an infinite loop up
 * to 1 is loading, and playLogoWithListener ends the loop and hands the end event to the
 * presenter.
 */
package com.app.tgtg.activities.landing.email;

import android.animation.Animator;
import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.app.tgtg.R;
import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.util.AnimatorListenerBuilder;
import com.app.tgtg.util.TextChangedWatcher;
import com.app.tgtg.util.Util;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.material.textfield.TextInputEditText;

import io.reactivex.functions.Consumer;

public class LandingEmailView extends CoordinatorLayout implements LandingEmailContract.View {

    ImageButton btnContinue;
    LottieAnimationView logo;
    TextView info;
    TextView tvHint;
    TextView description;
    TextInputEditText textField;
    TextView tvError;
    Button btnForgotPw;
    private LandingEmailContract.Presenter presenter;
    /**
     * Prevents a second text watcher from being added if initViews runs again on this instance.
     */
    private boolean textWatcherAttached = false;
    private Context context;

    public LandingEmailView(final Context context) {
        super(context);

        this.context = context;
        initViews();
    }

    @Override
    public void hideError() {
        tvError.setVisibility(GONE);
    }

    @Override
    public void showError(int message) {
        tvError.setText(context.getString(message));
        tvError.setVisibility(VISIBLE);
    }

    public void startEntryAnimation() {
        // Start values for the entry animation: hidden views and a field squeezed to 20 % of its
        // width.
        description.setAlpha(0);
        textField.setScaleX(0.2f);
        btnContinue.setAlpha(0);

        textField.setAlpha(0);
        tvHint.setAlpha(0);

        AnimatorListenerBuilder builder = new AnimatorListenerBuilder();
        description.animate().alpha(1).setDuration(1000).setListener(
                builder.setEndAction(animator -> {
                    btnContinue.animate().alpha(1).setDuration(800).setStartDelay(800).start();
                    tvHint.animate().alpha(1).setDuration(800).setStartDelay(800).start();

                    // Caps the logo at halfway, so later resumes stop at the idle frame.
                    logo.setMaxProgress(0.5f);

                    AnimatorListenerBuilder editListener =
                            new AnimatorListenerBuilder();

                    // textField.animate() returns the same ViewPropertyAnimator both times. The
                    // 200 ms start delay set here stays on it, so the scale animation below also
                    // waits 200 ms.
                    textField.animate()
                            .alpha(1)
                            .setDuration(200).setStartDelay(200).start();


                    textField.animate()
                            .scaleX(1)
                            .setDuration(400)
                            .setListener(editListener.setEndAction(animator1 -> {
                                        // Hands control to the presenter, which must have been set
                                        // by now.
                                        presenter.animateIntro();
                                        animator1.removeListener(editListener);
                                    }
                            )).start();


                    animator.removeListener(builder);

                })).start();


    }

    public void initViews() {
        ViewGroup.inflate(context, R.layout.generic_input_template, this);
        ButterKnife.bind(this);

        btnContinue.setOnClickListener(v -> {
            // Input is trimmed before validation, so leading or trailing spaces do not make an
            // address invalid.
            presenter.submitEmail(textField.getText().toString().trim());
        });

        textField.setOnEditorActionListener((v, id, event) -> {
            // Fires on release of the Enter key or on the IME Done action. The listener returns
            // true for every editor action, so all of them are consumed.
            if ((event != null && (event.getAction() == KeyEvent.ACTION_UP) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || id == EditorInfo.IME_ACTION_DONE) {
                // Goes through Continue only while it is clickable, so a disabled Continue also
                // blocks keyboard submission.
                if (btnContinue.isClickable()) {
                    btnContinue.performClick();
                }
            }
            return true;
        });

        if (!textWatcherAttached) {
            textWatcherAttached = true;
            // Any edit hides the error message.
            textField.addTextChangedListener(new TextChangedWatcher(s -> hideError()));
        }

        ((BaseActivity) context).addDisposable(((BaseActivity) context).getMargins().subscribe((Consumer<BaseActivity.Margins>) margins -> {
            // Applies the activity's top margin to the logo.
            Util.setTopMargin(logo, margins.getTop());
        }));
    }

    @Override
    public void showDescriptionAndField() {
        // Jumps straight to the entry animation's end values and re-enables Continue.
        description.setAlpha(1);
        textField.setScaleX(1);
        btnContinue.setAlpha(1);
        textField.setAlpha(1);
        setContinueEnabled(true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startEntryAnimation();

    }


    @Override
    public void showLogoHalf() {
        logo.setProgress(0.5f);
    }

    @Override
    public void setDescription(int descriptionId) {
        description.setText(context.getString(descriptionId));
    }

    @Override
    public void setHint(int hintId) {
        tvHint.setText(context.getString(hintId));
    }

    @Override
    public void setInputType(int inputType) {
        textField.setInputType(inputType);
        // Autofill opt-out exists only from API 26 (Android O) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            textField.setImportantForAutofill(IMPORTANT_FOR_AUTOFILL_NO);
        }
    }

    @Override
    public void startLoading() {
        // Max progress 1 lets the loop run the whole animation, past the 0.5 idle cap, repeating
        // until playLogoWithListener sets repeats back to 0.
        logo.setMaxProgress(1);
        logo.setRepeatCount(LottieDrawable.INFINITE);
        logo.resumeAnimation();
    }

    @Override
    public void setPresenter(LandingEmailContract.Presenter presenter) {
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;

    }

    @Override
    public void playLogoWithListener(Animator.AnimatorListener listener) {

        // Zero repeats let the running loop finish and fire its end event; earlier listeners are
        // removed first, so only the new listener receives it.
        logo.setRepeatCount(0);
        logo.removeAllAnimatorListeners();
        logo.addAnimatorListener(listener);
    }

    @Override
    public void showKeyboard() {
        textField.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard without forcing it. Focus is requested first,
        // because the keyboard attaches to the focused field.
        imm.showSoftInput(textField, InputMethodManager.SHOW_IMPLICIT);

    }

    @Override
    public void setContinueEnabled(boolean enabled) {
        // Only clickability changes; the button's look stays the same.
        btnContinue.setClickable(enabled);
    }

    @Override
    public void showToast(int messageId) {
        Toast.makeText(context, context.getString(messageId), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showIdleLogo() {
        // Plays on to the halfway frame and stops there.
        logo.setMaxProgress(0.5f);
        logo.resumeAnimation();
    }
}
