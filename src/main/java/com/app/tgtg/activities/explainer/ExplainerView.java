/*
 * Builds the explainer screen. setUp inflates the layout, binds the views, registers five Lottie
 * scenes with their captions and keeps the animation transparent. When the shared element enter
 * transition ends, showAnimation fades the animation in over 200 ms and starts the scenes once
 * they are ready; the activity takes the same path when no transition runs. At the end of the
 * sequence the close button fades in and a completion event is tracked, while hideAnimation,
 * called on back press, stops the scenes and fades the animation out.
 */
package com.app.tgtg.activities.explainer;

import android.animation.Animator;
import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.customview.MultiSceneLottieView;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.services.analytics.EventTrackingManager;
import com.app.tgtg.services.analytics.TrackingEvent;
import com.app.tgtg.util.AnimatorListenerBuilder;
import com.app.tgtg.util.TransitionListenerBuilder;
import com.app.tgtg.util.Util;

import io.reactivex.functions.Consumer;

public class ExplainerView extends ConstraintLayout implements ExplainerContract.View {

    private ExplainerActivity activity;
    private ExplainerContract.Presenter presenter;

    ImageView ibClose;
    MultiSceneLottieView lvAnimation;
    TextView tvCaptions;
    Button btnClose;
    ConstraintLayout explainerContainer;

    public ExplainerView(Context context) {
        super(context);
        // The cast means this view works only inside ExplainerActivity; any other context throws
        // ClassCastException.
        this.activity = ((ExplainerActivity) context);
        setUp();
    }

    public void setUp() {
        inflate(activity, R.layout.explainer_view, this);
        // Binding must follow inflate, because it looks up the children that inflate has just
        // added; the listeners below use those bound fields.
        ButterKnife.bind(this);

        // Both close controls go through the activity's onBackPressed, so the exit transition and
        // hideAnimation run the same way for each.
        ibClose.setOnClickListener(new FilteredOnClickListener(view -> {
            activity.onBackPressed();
        }));

        btnClose.setOnClickListener(new FilteredOnClickListener(view -> {
            activity.onBackPressed();
        }));

        lvAnimation.setCaptionView(tvCaptions);
        lvAnimation.setScenes(
                new MultiSceneLottieView.Scene("explainer_scene1.json", R.string.explainer_scene1_caption, 0),
                new MultiSceneLottieView.Scene("explainer_scene2.json", R.string.explainer_scene2_caption, 1000),
                new MultiSceneLottieView.Scene("explainer_scene3.json", R.string.explainer_scene3_caption, 0),
                new MultiSceneLottieView.Scene("explainer_scene4.json", R.string.explainer_scene4_caption, 0),
                new MultiSceneLottieView.Scene("explainer_scene5.json", R.string.explainer_scene5_caption, 0)
        );
        // The close button's alpha is set to 0 before it becomes visible, so it fades from 0 to 1
        // over 400 ms instead of flashing in at full opacity.
        lvAnimation.setOnSequenceEndListener(() -> {
            btnClose.setAlpha(0);
            btnClose.setVisibility(VISIBLE);
            btnClose.animate().alpha(1).setDuration(400);
            EventTrackingManager.getInstance().track(TrackingEvent.TEMP_DISMISSABLE_EXPLAINER_COMPLETED);
        });
        // Each margins emission adds the top inset to the container and the bottom inset to the
        // close button; the subscription is passed to the activity through addDisposable.
        activity.addDisposable(activity.getMargins().subscribe((Consumer<BaseActivity.Margins>) margins -> {
            Util.addTopMargin(explainerContainer, margins.getTop());
            Util.addBottomMargin(btnClose, margins.getBottom());
        }));
        
        // Playback waits for the shared element transition to end, so the scenes do not start
        // under the moving element.
        activity.getWindow().getSharedElementEnterTransition().addListener(
                new TransitionListenerBuilder().setOnTransitionEnd(transition -> showAnimation(animator ->
                                lvAnimation.setOnReadyListener(()-> lvAnimation.startScenes())
                        )
                )
        );
        // The animation starts transparent and stays that way until showAnimation fades it to
        // alpha 1.
        lvAnimation.setAlpha(0f);
    }

    public void showAnimation(androidx.core.util.Consumer<Animator> onAnimationEnd) {
        // setListener replaces any listener already on the view's animator, so the end action from
        // the latest call is the one that runs.
        lvAnimation.animate().alpha(1).setDuration(200).setListener(new AnimatorListenerBuilder().setEndAction(onAnimationEnd));
    }

    public void hideAnimation() {
        // Scenes stop first, so no further scene or caption advances during the 100 ms fade-out.
        stopAnimation();
        lvAnimation.animate().alpha(0).setDuration(100).setListener(new AnimatorListenerBuilder().setEndAction(animator -> {
            lvAnimation.setVisibility(GONE);
        }));
        // The close button is hidden at once rather than faded.
        btnClose.setVisibility(INVISIBLE);
    }

    public void stopAnimation() {
        lvAnimation.stopScenes();
    }

    @Override
    public void setPresenter(ExplainerContract.Presenter presenter) {
        this.presenter = presenter;
    }

}
