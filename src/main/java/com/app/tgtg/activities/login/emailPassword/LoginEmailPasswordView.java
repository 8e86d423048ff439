/*
 * Implements the password screen's UI as a CoordinatorLayout. It inflates the generic input
 * template and binds its children through ButterKnife. Continue clicks and the keyboard's Enter or
 * Done go to presenter.submitPassword, and the forgot button goes to
 * presenter.requestPasswordReset. On attach it fades the description in, then the remaining
 * controls, and the end of the text field animation asks the presenter to show the hint. The
 * logo's top margin follows the margins stream of the hosting BaseActivity.
 */
package com.app.tgtg.activities.login.emailPassword;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.util.AnimatorListenerBuilder;
import com.app.tgtg.util.TextChangedWatcher;
import com.app.tgtg.util.Util;
import com.google.android.material.textfield.TextInputEditText;

public class LoginEmailPasswordView extends CoordinatorLayout implements LoginEmailPasswordContract.View
{
    private LoginEmailPasswordContract.Presenter presenter;
    /**
     * Keeps a repeated initViews call from stacking a second text watcher on the field.
     */
    private boolean textWatcherAdded = false;
    /**
     * Cast to BaseActivity in initViews, so this view must be created with a BaseActivity context.
     */
    private Context context;

    LottieAnimationView logo;
    TextView description;
    TextInputEditText textField;
    TextView tvError;
    TextView info;
    Button btnForgotPw;
    AppCompatImageButton btnContinue;
    TextView tvHint;

    public LoginEmailPasswordView(Context context)
    {
        super(context);
        this.context = context;
        initViews();
    }

    public void initViews()
    {
        inflate(context, R.layout.generic_input_template, this);
        // Fills the bound fields; every use of logo, textField and the buttons below depends on
        // this running first.
        ButterKnife.bind(this);

        btnForgotPw.setVisibility(View.VISIBLE);
        btnForgotPw.setOnClickListener(new FilteredOnClickListener(view -> presenter.requestPasswordReset()));

        // Input is trimmed before submission, so leading or trailing spaces never reach the
        // presenter.
        btnContinue.setOnClickListener(new FilteredOnClickListener(view -> presenter.submitPassword(textField.getText().toString().trim())));
        textField.setOnEditorActionListener((v, actionId, event) -> {

            // Enter key release or the IME Done action clicks continue only while it is clickable,
            // so a pending login ignores the keyboard. Returning true consumes every editor
            // action.
            if (btnContinue.isClickable() && ((event != null && event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE))
            {
                btnContinue.performClick();
            }
            return true;
        });

        if (!textWatcherAdded)
        {
            textWatcherAdded = true;
            // Any edit hides the error shown after a failed or empty submission.
            textField.addTextChangedListener(new TextChangedWatcher((e) -> hideError()));
        }

        // Keep the logo clear of the window insets reported by the activity
        ((BaseActivity) context).addDisposable(((BaseActivity) context)
                .getMargins()
                .subscribe(margins -> Util.setTopMargin(logo, margins.getTop())));
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Runs on every attach, so detaching and reattaching replays the whole fade-in sequence.
        startAnimations();
    }

    public void startAnimations()
    {
        // Everything but the logo and info text starts transparent and is revealed in stages
        // below.
        description.setAlpha(0.0f);
        textField.setAlpha(0.0f);
        btnContinue.setAlpha(0.0f);
        btnForgotPw.setAlpha(0.0f);
        tvHint.setAlpha(0.0f);

        // Description fades over 1000 ms; when it ends, continue and forgot fade over 800 ms after
        // 800 ms, so they are fully visible 1600 ms later.
        description.animate()
                   .alpha(1.0f)
                .setDuration(1000)
                .setListener(new AnimatorListenerBuilder()
                        .setEndAction(end -> {
                            btnContinue.animate().alpha(1.0f).setDuration(800).setStartDelay(800).start();
                            btnForgotPw.animate().alpha(1.0f).setDuration(800).setStartDelay(800).start();
                            tvHint.animate().alpha(1.0f).setDuration(500).setStartDelay(800).start();
                            textField.animate().alpha(1.0f).setDuration(200).setStartDelay(200).start();
                            // Uses the same ViewPropertyAnimator as the line above, so that line's
                            // 200 ms start delay carries over; when scaling ends the presenter
                            // shows the hint.
                            textField.animate()
                                    .scaleX(1.0f)
                                    .setDuration(400)
                                    .setListener(new AnimatorListenerBuilder()
                                            .setEndAction(animation -> presenter.showHintWithDelay())
                                    ).start();
                        })
                )
                .start();
    }

    @Override
    public void showInfo(int text)
    {
        info.setVisibility(View.VISIBLE);
        info.setText(context.getString(text));
        // Hiding the forgot button keeps a second reset request from being made; only initViews
        // makes it visible.
        btnForgotPw.setVisibility(View.GONE);
    }

    @Override
    public void clearInput()
    {
        textField.setText("");
    }

    @Override
    public void setError(int idMessage)
    {
        tvError.setText(context.getString(idMessage));
        tvError.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideError()
    {
        tvError.setVisibility(View.GONE);
    }

    @Override
    public void disableContinue()
    {
        // The editor action listener checks isClickable, so this also blocks Enter and Done.
        btnContinue.setClickable(false);
    }

    @Override
    public void enableContinue()
    {
        btnContinue.setClickable(true);
    }

    @Override
    public void showKeyboard()
    {
        // Focus comes first so the soft keyboard opens for this field.
        textField.requestFocus();
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(textField, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void setBtnResetPwText(int text)
    {
        btnForgotPw.setText(context.getString(text));
    }

    @Override
    public void setPresenter(LoginEmailPasswordContract.Presenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void setDescription(int msg_id, String email)
    {
        // The email replaces the format placeholder; a null email is formatted as the text "null".
        this.description.setText(String.format(context.getString(msg_id), email));
    }

    @Override
    public void setInputType(int inputType)
    {
        this.textField.setInputType(inputType);

        // setImportantForAutofill exists only from API 26 (O), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.textField.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        }
    }

    @Override
    public boolean hasLocationPermission()
    {
        // Only the fine location permission counts; coarse-only access routes the user to the GPS
        // screen.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void setHint(int text)
    {
        tvHint.setText(context.getString(text));
    }

    @Override
    public void playLogoAnimation()
    {
        // Capping progress at 0.5 makes the resumed animation stop at its midpoint.
        logo.setMaxProgress(0.5f);
        logo.resumeAnimation();
    }
}
