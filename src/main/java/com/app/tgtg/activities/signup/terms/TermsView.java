/*
 * Builds the sign-up terms screen as a passive view that a TermsContract presenter drives. It
 * inflates its layout, binds the widgets and hides them, and once attached it plays a staged
 * fade-in before handing control back to the presenter. User actions on the check box, the terms
 * text, a link, the country field and the sign-up button are forwarded to the presenter, which
 * calls the setters here to fill texts, the country image and name, and to enable or disable
 * sign-up. The presenter must be set through setPresenter before any such event, because every
 * listener dereferences it when it fires.
 */
package com.app.tgtg.activities.signup.terms;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.app.tgtg.R;
import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.customview.CountryPopupWindow;
import com.app.tgtg.model.remote.Country;
import com.app.tgtg.util.AnimatorListenerBuilder;
import com.app.tgtg.util.Util;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;

public class TermsView extends CoordinatorLayout implements TermsContract.View, CountryPopupWindow.CountrySelectListener {

    /**
     * The widget fields below are filled by ButterKnife.bind in initView and stay null until then.
     */
    LottieAnimationView logo;

    TextView tvDescription;

    TextInputEditText etCountryText;

    TextView tvHint;

    AppCompatCheckBox cbTerms;

    TextView tvTerms;

    Button btnSignup;

    ImageView ivArrow;

    ImageView imCountryBag;

    RelativeLayout spinnerLayout;

    LinearLayout checkTermsLayout;

    /**
     * Created only by setupSpinner; until then, taps on the country field do nothing.
     */
    private CountryPopupWindow countryPopupWindow;

    private TermsContract.Presenter presenter;
    /**
     * The context passed to the constructor; initView casts it to BaseActivity, so this view can
     * only be built with such an activity.
     */
    private Context context;

    public TermsView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    @Override
    public void disableSignUp() {
        btnSignup.setEnabled(false);
    }

    @Override
    public void showCountryDetails() {

        // Without this movement method, taps on the link spans in the terms text would not reach
        // their onClick.
        tvTerms.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public void enableSignUp() {
        btnSignup.setEnabled(true);
    }

    @Override
    public void setCountryText(String countryText) {
        // Measures the pixel width the given text would take in the country field's paint; the
        // field's own text is not changed here.
        Rect bounds = new Rect();
        etCountryText.getPaint().getTextBounds(countryText, 0, countryText.length(), bounds);
        // The arrow is moved to 8 px past that width, e.g. text 120 px wide gives a left margin of
        // 128, and setMargins resets the other three margins to 0.
        int padding = bounds.width() + 8;
        // The cast requires the arrow's layout params to be margin params, and requestLayout makes
        // the new margin take effect.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ivArrow.getLayoutParams();
        params.setMargins(padding, 0, 0, 0);
        ivArrow.requestLayout();
    }

    @Override
    public void showCountryError() {
        // setChecked fires the checked-change listener only if the box was checked, which then
        // reports onAgreeChanged(false) to the presenter.
        cbTerms.setChecked(false);
    }

    @Override
    public String getCountry() {
        // The code comes from Util.getCountryCode, not from the country picked in the popup.
        return Util.getCountryCode(context);
    }

    /**
     * Fades in the description over 1000 ms and starts the rest only when that ends; when the
     * spinner reaches full width, it calls presenter.startDelayedAnimation.
     */
    public void playEntranceAnimation() {
        AnimatorListenerBuilder logoListenerBuilder = new AnimatorListenerBuilder();
        tvDescription.animate().setDuration(1000).alpha(1f).setListener(logoListenerBuilder.setEndAction(animator -> {

            // These view animators are given only a target, duration and delay; a
            // ViewPropertyAnimator starts on its own without an explicit start().
            spinnerLayout.animate().setDuration(200).alpha(1f).setStartDelay(200);
            ivArrow.animate().setDuration(200).alpha(1f).setStartDelay(600);

            // start delayed animation
            AnimatorListenerBuilder delayedListenerBuilder = new AnimatorListenerBuilder();
            // animate() returns the same animator for the spinner, so this 400 ms duration and
            // listener also cover the alpha fade queued just above, which keeps its 200 ms delay;
            // scale runs from 0.2 to 1.
            spinnerLayout.animate().setDuration(400).scaleX(1f).setListener(delayedListenerBuilder
                    .setEndAction(animator1 -> {
                        presenter.startDelayedAnimation();
                        animator1.removeListener(delayedListenerBuilder);
                    })).start();

            tvHint.animate().setDuration(800).alpha(1f).start();
            imCountryBag.animate().setDuration(800).alpha(1f).setStartDelay(300);
            checkTermsLayout.animate().setDuration(800).alpha(1f).setStartDelay(500);
            btnSignup.animate().setDuration(800).alpha(1f).setStartDelay(600);

            // Removes the end listener from the finished description animation.
            animator.removeListener(logoListenerBuilder);
        })).start();
    }

    @Override
    public void showSignUpProgress() {
        // Blocks further taps while sign-up is running; prepareForNavigation makes the button
        // clickable again.
        btnSignup.setClickable(false);
    }

    public void initView() {

        // Attaches the layout directly to this view, so the binding can find the widgets inside
        // it.
        inflate(context, R.layout.terms_view, this);
        ButterKnife.bind(this);
        // Every view that playEntranceAnimation reveals starts transparent, and the spinner at a
        // fifth of its width, to match the targets of alpha 1 and scaleX 1 there.
        tvDescription.setAlpha(0);
        spinnerLayout.setAlpha(0);
        imCountryBag.setAlpha(0);
        tvHint.setAlpha(0);
        ivArrow.setAlpha(0);
        spinnerLayout.setScaleX(0.2f);
        checkTermsLayout.setAlpha(0);
        btnSignup.setAlpha(0);
        // Sign-up stays disabled until the presenter calls enableSignUp.
        disableSignUp();
        cbTerms.setOnCheckedChangeListener((buttonView, isChecked) -> presenter.onAgreeChanged(isChecked));

        tvTerms.setOnClickListener(view -> presenter.checkCountrySelected());


        btnSignup.setOnClickListener(view -> presenter.submitSignUp());

        etCountryText.setOnClickListener(view -> {
            if (countryPopupWindow != null) {
                countryPopupWindow.show(view);
            }
        });
        // Apply the activity's margins to the logo and the sign-up button
        BaseActivity activity = (BaseActivity) context;
        // The subscription goes to the activity's addDisposable; each margins value adds its top
        // to the logo and its bottom to the sign-up button.
        activity.addDisposable(activity.getMargins().subscribe(margins -> {
            Util.addTopMargin(logo, margins.getTop());
            Util.addBottomMargin(btnSignup, margins.getBottom());
        }));
    }

    @Override
    public void showMessage(@StringRes int resId) {
        // Uses the message text only to reposition the arrow by its measured width, as
        // setCountryText does.
        setCountryText(context.getString(resId));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (this.presenter != null) {
            this.presenter.showSelectedCountry();
        }

        // The no-argument Handler posts to the current thread's looper; the entrance animation
        // runs 200 ms after every attach, so re-attaching replays it.
        Handler handler = new Handler();
        handler.postDelayed(this::playEntranceAnimation, 200);
    }

    @Override
    public void setCountryDrawable(@DrawableRes int drawable) {
        imCountryBag.setImageDrawable(ContextCompat.getDrawable(context, drawable));
    }

    @Override
    public void setCountryName(@StringRes int countryName) {
        setCountryName(context.getString(countryName));
    }

    @Override
    public void setCountryName(String countryName) {
        etCountryText.setText(countryName);
    }

    @Override
    public void setDescription(@StringRes int resId) {
        tvDescription.setText(context.getString(resId));
    }

    @Override
    public void setHint(@StringRes int hint) {
        tvHint.setText(context.getString(hint));
    }

    @Override
    public void setSignUpBtnText(@StringRes int signUpStringResId) {
        btnSignup.setText(context.getString(signUpStringResId));
    }

    @Override
    public void setupSpinner(ArrayList<Country> countries) {

        countryPopupWindow = new CountryPopupWindow(getContext(), countries, this);
    }

    @Override
    public void prepareForNavigation() {
        btnSignup.setClickable(true);
    }

    @Override
    public void hideSignUpProgress() {
        // Lets the logo play its full range and loop endlessly, continuing from where it stopped.
        logo.setMaxProgress(1f);
        logo.setRepeatCount(LottieDrawable.INFINITE);
        logo.resumeAnimation();
    }

    @Override
    public void setPresenter(TermsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void playLogoAnimation(Animator.AnimatorListener listener) {
        // Replaces any earlier listener so that only the given one hears logo events, and a repeat
        // count of 0 makes the next run play once; playback is not started here.
        logo.removeAllAnimatorListeners();
        logo.addAnimatorListener(listener);
        logo.setRepeatCount(0);
    }

    @Override
    public void animateEntrance() {
        // Caps playback at half of the logo animation before resuming it.
        logo.setMaxProgress(0.5f);
        logo.resumeAnimation();
    }

    @Override
    public void showFormattedDescription(@StringRes int stringRes, String userName) {
        tvDescription.setText(String.format(context.getString(stringRes), userName));
    }

    @Override
    public void showTermsText(@StringRes int stringRes, String termsUrl, String privacyUrl) {
        // The string resource needs four %s slots, filled with the terms link open and close tags
        // and then the privacy link tags; e.g. "Read %sterms%s and %sprivacy%s" gives two anchors.
        String content = String.format(getResources().getString(stringRes), "<a href='" + termsUrl + "'>", "</a>",
                "<a href='" + privacyUrl + "'>", "</a>");

        // Html.fromHtml turns each anchor into a URLSpan that covers the link text.
        Spannable text = new SpannableString(Html.fromHtml(content));

        tvTerms.setLinkTextColor(getResources().getColorStateList(R.color.midnight_black));

        // Swaps each URLSpan for a LinkHandler over the same range, so that clicks go through the
        // network check and the presenter.
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            LinkHandler link = new LinkHandler(span.getURL());
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(link, start, end, 0);
        }

        tvTerms.setMovementMethod(LinkMovementMethod.getInstance());
        tvTerms.setText(text);
    }

    @Override
    public void showToast(@StringRes int stringId) {
        Toast.makeText(context, context.getString(stringId), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void openUrl(String url) {
        // Shows the URL as a short toast.
        Toast.makeText(context, url, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCountrySelected(Country country) {
        // Relays the country picked in the popup to the presenter.
        presenter.onCountrySelected(country);
    }


    /**
     * A link span whose click passes its URL to presenter.onLinkClicked when the network is
     * connected, and otherwise only shows an error toast.
     */
    private class LinkHandler extends URLSpan {
        LinkHandler(String url) {
            super(url);
        }

        @Override
        public void onClick(View view) {
            if (Util.isNetworkConnected(context)) {
                presenter.onLinkClicked(getURL());

            } else {
                Toast.makeText(context, getContext().getString(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
