/*
 * Renders the purchase success screen as a FrameLayout inflated from a layout, with fields bound
 * by ButterKnife, and forwards clicks to the presenter. The presenter first sets texts and modes,
 * then a Lottie composition loads and its listener fades in the buttons after a delay; in sharing
 * mode it also creates the share buttons. The clickable buttons are kept in one list so they can
 * be locked while a share is in progress and unlocked when the Instagram sheet is cancelled.
 */
package com.app.tgtg.activities.postpurchase.success;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.app.tgtg.R;
import com.app.tgtg.customview.InstagramBottomSheet;
import com.app.tgtg.customview.TGTGLoadingModalView;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.services.sharing.InstagramButtonInfo;
import com.app.tgtg.services.sharing.SharingButtonTag;
import com.app.tgtg.services.sharing.SharingService;
import com.app.tgtg.util.Util;

import java.util.ArrayList;
import java.util.List;

public class SuccessView extends FrameLayout implements SuccessContract.View, View.OnClickListener, DialogInterface.OnCancelListener {

    TextView tvTitle;
    TextView tvDescription;
    Button btnContinue;
    Button btnNegative;
    LottieAnimationView animation;
    TextView tvBottomDescription;
    LinearLayout sharingLayout;

    /**
     * Set by setBottomDescription; tells setAnimations to fade in the bottom text and the negative
     * button.
     */
    private boolean bottomDescriptionShown = false;
    private SuccessContract.Presenter presenter;
    private Context context;
    /**
     * Read by setAnimations when the composition listener runs, to decide whether share buttons
     * are created.
     */
    private boolean sharingMode = false;
    /**
     * Holds the continue and negative buttons plus every share button added in setAnimations;
     * disableButtons and onCancel switch clickability across this whole list.
     */
    private List<Button> shareButtons;
    private TGTGLoadingModalView loadingModal;

    public SuccessView(@NonNull Context context) {
        super(context);
        this.context = context;
        setupViews();
    }

    /**
     * Fades the controls in after startDelay milliseconds. For example, setPurchaseCount(2) passes
     * 2600, so continue fades over 500 ms from 2600 ms and, when a bottom description is shown,
     * the negative button follows from 2700 ms.
     */
    private void setAnimations(long startDelay) {
        if (bottomDescriptionShown) {
            tvBottomDescription.animate()
                    .alpha(1f)
                    .setStartDelay(startDelay)
                    .setDuration(500)
                    .start();
            btnNegative.animate()
                    .alpha(1f)
                    .setStartDelay(startDelay + 100)
                    .setDuration(500)
                    .start();
        }
        btnContinue.animate()
                .alpha(1f)
                .setStartDelay(startDelay)
                .setDuration(500)
                .start();
        // In sharing mode the negative button's fade restarts from zero alpha at startDelay + 500
        // and lasts 550 ms, and the share buttons fade in from the same delay.
        if (sharingMode) {
            long delay = startDelay + 500;
            btnNegative.setAlpha(0f);
            btnNegative.animate()
                    .alpha(1f)
                    .setStartDelay(delay)
                    .setDuration(550)
                    .start();
            btnNegative.setOnClickListener(v -> presenter.onNegativeClick());
            // Each run of this block creates a fresh set of share buttons and appends them to both
            // the layout and the list.
            for (Button button : new SharingService(getContext()).createShareButtons()) {
                button.setAlpha(0f);
                sharingLayout.addView(button);
                shareButtons.add(button);
                button.setOnClickListener(this);
                button.animate()
                        .alpha(1f)
                        .setStartDelay(delay).setDuration(500).start();
            }
        }
    }


    @Override
    public void playSharingAnimation() {
        LottieCompositionFactory.fromAsset(getContext(), "sharing_animation.json")
                .addListener((LottieComposition composition) -> {
                    animation.setComposition(composition);
                    // The controls appear once the sharing animation's full duration has elapsed.
                    setAnimations(animation.getDuration());
                });
    }

    @Override
    public void disableButtons() {
        for (Button b : shareButtons) {
            b.setClickable(false);
        }
    }

    public void setupViews() {
        // inflate attaches the layout to this view and ButterKnife.bind fills the widget fields;
        // both must happen before any field is used.
        inflate(context, R.layout.post_purchase_success_view, this);
        ButterKnife.bind(this);
        shareButtons = new ArrayList<>();
        // Only continue is wired here; the negative button gets its listener later, in save-card
        // or sharing mode.
        btnContinue.setOnClickListener(new FilteredOnClickListener(v -> presenter.onContinueClick()));
        shareButtons.add(btnContinue);
        shareButtons.add(btnNegative);
        // Continue starts invisible and is revealed by setAnimations.
        btnContinue.setAlpha(0f);
    }

    @Override
    public void setTitleWithName(int title, String name) {
        // Formats the name into a separate with-name string resource using String.format.
        tvTitle.setText(String.format(context.getString(R.string.purchase_success_video_title_first_purchase_with_name), name));
    }

    @Override
    public void showLoading() {
        // Created on first use and reused afterwards, so dismissLoading only acts after a first
        // showLoading.
        if (loadingModal == null) {
            loadingModal = new TGTGLoadingModalView(getContext());
        }
        loadingModal.show(getRootView());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Needs setPresenter to have been called before the view is attached; SuccessActivity sets
        // it before setContentView.
        presenter.onViewAttached();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Registered as the Instagram sheet's cancel listener, so dismissing the sheet unlocks the
        // buttons that onClick disabled.
        for (Button b : shareButtons) {
            b.setClickable(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Locks the buttons before dispatching; a view without a SharingButtonTag returns here
        // without sharing, and any tag other than the four named ones goes to shareOther.
        disableButtons();
        if (!(v.getTag() instanceof SharingButtonTag)) return;
        switch (((SharingButtonTag) v.getTag())) {
            case FACEBOOK: {
                presenter.shareFacebook();
                break;
            }
            case INSTAGRAM: {
                presenter.shareInstagram();
                break;
            }
            case TWITTER: {
                presenter.shareTwitter();
                break;
            }
            case SNAPCHAT: {
                presenter.shareSnapchat();
                break;
            }
            default: {
                presenter.shareOther();
                break;
            }
        }
    }

    @Override
    public void setSharingMode(boolean enabled) {
        this.sharingMode = enabled;
        // Hides continue and the main description whatever enabled is, bolds the bottom text, and
        // shows the negative button only when enabled.
        btnContinue.setVisibility(GONE);
        tvDescription.setVisibility(GONE);
        tvBottomDescription.setTypeface(ResourcesCompat.getFont(getContext(), R.font.open_sans_bold));
        btnNegative.setVisibility(enabled ? VISIBLE : GONE);
    }

    @Override
    public void setSaveCardMode(boolean saveCardMode) {
        btnNegative.setVisibility(saveCardMode ? VISIBLE : GONE);
        // Outside save-card mode, INVISIBLE keeps the bottom text's layout space, unlike GONE;
        // setBottomDescription may make it visible later.
        tvBottomDescription.setVisibility(saveCardMode ? VISIBLE : INVISIBLE);
        if (saveCardMode) {
            tvBottomDescription.setAlpha(0f);
            btnNegative.setAlpha(0f);
            btnNegative.setOnClickListener(v -> presenter.onNegativeClick());
        } else {
            ConstraintLayout.LayoutParams layoutParams = ((ConstraintLayout.LayoutParams) btnContinue.getLayoutParams());
            // Outside save-card mode the continue button gains 8 dp on top of its current bottom
            // margin, so each such call adds another 8 dp.
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin + Util.dpToPx(8));
            btnContinue.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void playDelayedAnimation() {
        // Resumes the composition already set on the animation view, 400 ms after the view is
        // attached.
        new Handler().postDelayed(() -> animation.resumeAnimation(), 400);
    }

    @Override
    public void setBottomDescription(@StringRes int stringRes) {
        // The text starts at zero alpha so setAnimations can fade it in.
        bottomDescriptionShown = true;
        tvBottomDescription.setText(context.getString(stringRes));
        tvBottomDescription.setVisibility(VISIBLE);
        tvBottomDescription.setAlpha(0f);
    }

    @Override
    public void setDescription(@StringRes int description) {
        tvDescription.setText(context.getString(description));
    }

    @Override
    public void setNegativeBtn(@StringRes int btnText) {
        btnNegative.setText(context.getString(btnText));
    }

    @Override
    public void setPositiveBtn(@StringRes int btnText) {
        btnContinue.setText(context.getString(btnText));
    }

    @Override
    public void setPurchaseCount(int purchaseCount) {
        LottieCompositionFactory
                .fromAsset(getContext(), (purchaseCount > 1) ? "success_liftbag.json" : "success_highfive.json")
                .addListener(composition -> {
                    animation.setComposition(composition);
                    setAnimations((purchaseCount > 1) ? 2600 : 3500);
                });
    }

    @Override
    public void setTitle(@StringRes int title) {
        tvTitle.setText(context.getString(title));
    }

    @Override
    public void setPresenter(SuccessContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void dismissLoading() {
        // Does nothing when showLoading was never called.
        if (loadingModal != null) {
            loadingModal.dismiss();
        }
    }

    @Override
    public void showInstagramSheet(List<InstagramButtonInfo> buttonInfos, Runnable called, Runnable feedAction) {
        // Passes this view as the cancel listener so onCancel re-enables the buttons.
        new InstagramBottomSheet(
                getContext(), buttonInfos,
                called, feedAction, this)
                .show();
    }
}
