/*
 * Builds the Facebook login layout from a shared input template, hiding the text input and
 * continue button and showing the Facebook block. ButterKnife fills the widget fields inside
 * setupViews, so the constructor runs it before any setter can be used. The visible Facebook
 * button first tells the presenter, then clicks the real LoginButton that the Facebook helper is
 * attached to. On attach, the description fades in, then the Facebook block fades in and the logo
 * animation resumes up to half its length.
 */
package com.app.tgtg.activities.login.facebook;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.app.tgtg.util.AnimatorListenerBuilder;
import com.facebook.login.widget.LoginButton;
import com.google.android.material.textfield.TextInputEditText;

public class LoginFacebookView extends RelativeLayout implements LoginFacebookContract.View {
    private LoginFacebookContract.Presenter presenter;
    private Context context;
    LottieAnimationView logo;
    TextView description;
    TextInputEditText textField;
    RelativeLayout inputFields;
    TextView info;
    Button btnForgotPw;
    AppCompatImageButton btnContinue;
    LoginButton btnRealFacebook;
    Button btnFacebook;
    TextView tvOr;
    Button createPassword;
    LinearLayout llFacebook;

    public LoginFacebookView(Context context) {
        super(context);
        this.context = context;
        setupViews();
    }

    public void setupViews() {
        inflate(context, R.layout.generic_input_template, this);

        ButterKnife.bind(this);

        llFacebook.setVisibility(VISIBLE);
        inputFields.setVisibility(GONE);
        btnContinue.setVisibility(GONE);

        // These listeners read the presenter field at click time, so setPresenter must be called
        // before the user can tap; the activity does this right after construction.
        createPassword.setOnClickListener((v) -> presenter.onCreatePasswordClicked());
        btnFacebook.setOnClickListener((v) -> {
            presenter.onFacebookButtonClicked();
            btnRealFacebook.performClick();
        });
    }

    @Override
    public boolean hasLocationPermission() {
        // Only fine location counts here; a user who granted only coarse location gets false.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animateIn();
    }

    @Override
    public void setDescription(int resId) {
        description.setText(context.getString(resId));
    }

    @Override
    public void setResetPwText(int resId) {
        createPassword.setText(context.getString(resId));
    }

    @Override
    public void setFacebookBtnText(int resId) {
        btnFacebook.setText(context.getString(resId));
    }

    @Override
    public void setOrText(int resId) {
        // Wraps the text in dashes, so a string "or" shows as "- or -".
        tvOr.setText("- " + context.getString(resId) + " -");
    }

    public void animateIn() {
        description.setAlpha(0f);
        llFacebook.setAlpha(0f);

        // Starting the second fade in the end action keeps the Facebook block hidden until the
        // 1000 ms description fade finishes; the block then takes 500 ms.
        description.animate().alpha(1).setDuration(1000L).setListener(new AnimatorListenerBuilder().setEndAction(e -> {
            llFacebook.animate().alpha(1).setDuration(500L).start();
            logo.setMaxProgress(0.5f);
            logo.resumeAnimation();
        })).start();
    }

    @Override
    public void setPresenter(LoginFacebookContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showToast(int resId) {
        Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this.context, msg, Toast.LENGTH_SHORT).show();
    }
}
