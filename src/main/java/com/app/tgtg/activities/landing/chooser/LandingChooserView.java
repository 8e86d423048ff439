/*
 * Builds the landing screen that offers email or Facebook sign-in, and drives its intro.
 * onAttachedToWindow waits 300 ms, then startTextSwitching plays the logo intro; when that ends,
 * the two buttons and a TextSwitcher fade in, and the switcher steps through three taglines before
 * the arrow animation plays. initViews inflates the layout, has ButterKnife fill the view fields,
 * wires both buttons to the presenter and starts an asynchronous load of the looping loading
 * animation. showFacebookProgress and that load meet through logoLoaded and composition, so the
 * loop starts when the later of the two arrives. The context must be a BaseActivity, because
 * initViews casts it.
 */
package com.app.tgtg.activities.landing.chooser;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.app.tgtg.R;
import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.customview.DebugPopUpWindow;
import com.app.tgtg.util.AnimatorListenerBuilder;
import com.app.tgtg.util.Util;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.internal.Preconditions;

import io.reactivex.functions.Consumer;

public class LandingChooserView extends CoordinatorLayout implements LandingChooserContract.View {
    LottieAnimationView ivArrow;
    LoginButton btnFacebookLogin;
    Button btnFacebook;
    Button btnLogin;
    LottieAnimationView logoAnimation;
    TextSwitcher switcher;
    /**
     * Set by showFacebookProgress so that the asset listener in initViews can start the loading
     * loop when the request came before the composition finished loading.
     */
    boolean logoLoaded = false;
    @Nullable
    private LottieComposition composition;
    private Handler textSwitchHandler;
    private LandingChooserContract.Presenter presenter;
    private Animation fadeInAnimation;
    private AnimationSet inAnimationSet;
    private AnimationSet outAnimationSet;
    /**
     * Index into the tagline array. startTextSwitching resets it to 0, the switching runnable
     * advances it, and showLoginButtons reads it.
     */
    private int textIndex;
    @NonNull
    private Context context;

    public LandingChooserView(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();

    }

    @Override
    public void showFacebookProgress() {

        // If the composition is not loaded yet, only the flag below is set, and the load listener
        // calls this method again once it is.
        if (composition != null) {
            logoAnimation.setComposition(composition);
            logoAnimation.setRepeatCount(LottieDrawable.INFINITE);
            logoAnimation.playAnimation();
        }

        logoLoaded = true;

    }

    @Override
    public void showEmailButton() {
        btnLogin.setClickable(true);
    }

    @Override
    public void hideFacebookButton() {
        btnFacebook.setClickable(false);
    }

    @Override
    public void showFacebookButton() {
        btnFacebook.setClickable(true);
    }

    @Override
    public void hideProgress() {
        // Capping progress at 0 and turning repeats off stops the infinite loop that
        // showFacebookProgress started.
        logoAnimation.setMaxProgress(0f);
        logoAnimation.setRepeatCount(0);
    }

    @Override
    public boolean isSignupInProgress() {
        // Returns true only when fine location permission has been granted; no other state is
        // read.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

    }

    public void initViews() {
        inflate(context, R.layout.landing_chooser_view, this);
        // ButterKnife fills the view fields here through LandingChooserView_ViewBinding, and every
        // field use below depends on that.
        ButterKnife.bind(this);

        fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);

        // The visible button first tells the presenter, then triggers the Facebook LoginButton's
        // own click, which starts that library's login flow. Like the email button, it needs
        // setPresenter to have run before the first tap.
        btnFacebook.setOnClickListener(view -> {
            presenter.onFacebookSelected();
            btnFacebookLogin.performClick();
        });

        btnLogin.setOnClickListener(view -> presenter.onEmailSelected());

        // One centered layout-params object, shared by every TextView the factory below creates.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        //Textswitcher view which we will switch between texts
        switcher.setFactory(() -> {
            //TextView where your text will be displayed
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextAppearance(context, R.style.text_slider_landing);
            textView.setTypeface(ResourcesCompat.getFont(context, R.font.source_sans_pro_black));
            // Set after setTextAppearance, so this 22 dp size replaces whatever size the style
            // applies.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f);
            textView.setLayoutParams(params);
            return textView;

        });

        // Arrow animation and its image folder are loaded from assets here. It is played only once
        // the last tagline is shown, and showLoginButtons can jump it to its first or last frame.
        ivArrow.setAnimation("landing_animation_arrow.json");
        ivArrow.setImageAssetsFolder("landing_animation_arrow");

        // Loads asynchronously. The listener stores the result and starts the loop at once if
        // showFacebookProgress was already called.
        LottieCompositionFactory.fromAsset(context, "landing_animation_loading.json").addListener(result -> {
            composition = result;
            if (logoLoaded) showFacebookProgress();

        });

        // The cast requires the context to be an Activity, or it throws ClassCastException.
        new DebugPopUpWindow((Activity) context, logoAnimation);
        ((BaseActivity) context).addDisposable(((BaseActivity) context).getMargins().subscribe((Consumer<BaseActivity.Margins>) margins -> {
            // Margins emitted by the activity become the logo's top margin and the login button's
            // bottom margin; the subscription is handed to the activity's disposables.
            Util.setTopMargin(logoAnimation, margins.getTop());
            Util.setBottomMargin(btnLogin, margins.getBottom());

        }));

    }

    @Override
    public void showLoginButtons() {
        // Progress 1 shows the arrow's final frame once the third and last tagline (index 2) is
        // showing; otherwise it resets to the first frame.
        if (textIndex == 2) ivArrow.setProgress(1f);
        else ivArrow.setProgress(0f);
        Log.d("Index", textIndex + "");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Handler delayHandler = new Handler();
        // The three tagline string ids in display order; startTextSwitching indexes into them.
        final int[] textIds = {R.string.landing_text_switch_1, R.string.landing_text_switch_2, R.string.landing_text_switch_3};
        delayHandler.postDelayed(() -> startTextSwitching(textIds), 300);
    }

    @Override
    public void setEmailButtonText(int stringRes) {
        btnLogin.setText(context.getString(stringRes));
    }

    @Override
    public void setFBButtonText(int stringRes) {
        btnFacebook.setText(context.getString(stringRes));
    }

    @Override
    public void hideEmailButton() {
        btnLogin.setClickable(false);
    }

    @Override
    public void setPresenter(LandingChooserContract.Presenter presenter) {
        // A null presenter throws NullPointerException here, because the button listeners call it
        // without checks.
        Preconditions.checkNotNull(presenter, "Presenter is null");
        this.presenter = presenter;
    }

    public void startTextSwitching(final int[] texts) {

        textIndex = 0;

        // The intro plays once, and its end triggers the reveal listener registered below.
        logoAnimation.setAnimation("landing_animation_intro.json");
        logoAnimation.setImageAssetsFolder("landing_animation_intro");
        logoAnimation.setRepeatCount(0);

        Animation slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.text_slide_landing_in_dur_800);
        Animation textFadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.text_fade_in);
        // Passing true makes the slide and fade that bring new text in share one interpolator; the
        // out set passes false, so each of its animations keeps its own.
        inAnimationSet = new AnimationSet(true);

        inAnimationSet.addAnimation(slideInAnimation);
        inAnimationSet.addAnimation(textFadeInAnimation);

        Animation slideOutAnimation = AnimationUtils.loadAnimation(context, R.anim.text_slide_landing_out);
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        outAnimationSet = new AnimationSet(false);
        outAnimationSet.addAnimation(slideOutAnimation);
        outAnimationSet.addAnimation(fadeOutAnimation);

        Handler delayHandler = new Handler();

        textSwitchHandler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                // Trace with three texts. The first run moves to 1, reposts itself for 3.5 s later
                // and shows text 1. The second run moves to 2, does not repost, schedules the
                // arrow to play 1.5 s later and shows text 2, the last one.
                textIndex++;
                if (textIndex < texts.length - 1)
                    textSwitchHandler.postDelayed(this, 3500);
                if (textIndex == (texts.length - 1)) {
                    new Handler().postDelayed(() -> {
                                ivArrow.playAnimation();
                            }, 1500
                    );

                }

                switcher.setText(context.getString(texts[textIndex]));

            }
        };
        // Starts the logo intro 500 ms from now.
        delayHandler.postDelayed(() -> logoAnimation.playAnimation(), 500);

        AnimatorListenerBuilder builder = new AnimatorListenerBuilder();

        logoAnimation.addAnimatorListener(builder.setEndAction(animator -> {
            btnLogin.setVisibility(VISIBLE);
            btnFacebook.setVisibility(VISIBLE);
            switcher.setVisibility(VISIBLE);
            // The first tagline is set before the in and out animations are assigned, so it
            // appears only through the fade-in. Switch animations apply from the runnable's first
            // change on.
            switcher.setText(context.getString(texts[0]));
            // The same fadeInAnimation object runs on all three views at once.
            btnLogin.startAnimation(fadeInAnimation);
            btnFacebook.startAnimation(fadeInAnimation);
            switcher.startAnimation(fadeInAnimation);
            switcher.setInAnimation(inAnimationSet);
            switcher.setOutAnimation(outAnimationSet);

            // First tagline change comes 3 s after the reveal.
            textSwitchHandler.postDelayed(r, 3000);
            animator.removeListener(builder);

        }));
    }

    @Override
    public void showError(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

    }

}
