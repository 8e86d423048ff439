/*
 * Builds the shared opt-in layout, binds its title, description, image and two buttons, and
 * forwards button taps to the presenter given through setPresenter. The host context must be a
 * BaseActivity, whose margin stream adds a bottom margin to the negative button. Each attach to a
 * window fades in the description, then both buttons. Presenters fill in text and image through
 * the resource-id setters.
 */
package com.app.tgtg.activities.optin;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.util.AnimatorListenerBuilder;
import com.app.tgtg.util.Util;

public class OptInView extends CoordinatorLayout implements OptInContract.View {
    public OptInView(@NonNull Context context) {
        super(context);
        // The context is stored before setupLayout runs, because inflation and the BaseActivity
        // cast both read it.
        this.context = context;
        setupLayout();
    }

    @BindView(R.id.description)
    protected TextView description;

    @BindView(R.id.btnPositive)
    protected Button btnPositive;

    @BindView(R.id.btnNegative)
    protected Button btnNegative;

    @BindView(R.id.title)
    protected TextView title;

    @BindView(R.id.screenImage)
    protected ImageView screenImage;

    protected final Context context;
    protected OptInContract.Presenter presenter;

    public void playEntranceAnimation() {
        // All three views start fully transparent, and the buttons appear only after the
        // description's fade ends.
        btnPositive.setAlpha(0f);
        btnNegative.setAlpha(0f);
        description.setAlpha(0f);
        AnimatorListenerBuilder builder = new AnimatorListenerBuilder();
        description.animate()
                .alpha(1f)
                .setDuration(1000)
                .setStartDelay(100)
                .setListener(builder.setEndAction(valueAnimator -> {
                    btnNegative.animate().alpha(1f).setDuration(1000).setStartDelay(400).start();
                    btnPositive.animate().alpha(1f).setDuration(1000).setStartDelay(400).start();
                    // Detaches the listener from the finished animator once both button fades are
                    // scheduled.
                    valueAnimator.removeListener(builder);
                }))
                .start();
    }

    public void setupLayout() {
        inflate(context, R.layout.opt_in_template, this);
        ButterKnife.bind(this);

        // The presenter must be set before the first tap, or these lambdas throw a
        // NullPointerException.
        btnPositive.setOnClickListener(new FilteredOnClickListener((view) -> presenter.onPositiveClicked()));
        btnNegative.setOnClickListener(new FilteredOnClickListener(view -> presenter.onNegativeClicked()));

        ((BaseActivity) context).addDisposable(((BaseActivity) context).getMargins().subscribe(margins -> {
           // Each margin emission adds its bottom value to the negative button, and the
           // subscription is registered with the activity's disposables.
           Util.addBottomMargin(btnNegative, margins.getBottom());
        }));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The fade restarts on every attach, so the views are hidden again first.
        playEntranceAnimation();
    }

    @Override
    public void setDescription(int description) {
        this.description.setText(context.getString(description));
    }

    @Override
    public void setImage(int image) {
        this.screenImage.setImageDrawable(ContextCompat.getDrawable(context, image));
    }

    @Override
    public void setNegativBtnText(int text) {
        this.btnNegative.setText(context.getString(text));
    }

    @Override
    public void setPositiveBtnText(int text) {
        this.btnPositive.setText(context.getString(text));
    }

    @Override
    public void setTitle(int title) {
        this.title.setText(context.getString(title));
    }

    @Override
    public void setPresenter(OptInContract.Presenter presenter) {
        this.presenter = presenter;
        // onViewAttached therefore runs when the presenter is assigned, not when the view reaches
        // a window.
        this.presenter.onViewAttached();
    }
}
