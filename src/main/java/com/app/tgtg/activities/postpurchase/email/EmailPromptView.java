/*
 * Builds the email prompt screen from its layout, binds its widgets through ButterKnife, and
 * forwards button clicks and the keyboard's done or Enter key to the presenter. Each time it is
 * attached to a window it plays a staged entrance. The title fades in first, then the buttons,
 * hint and email field appear. Only after the field has stretched to full width does it become
 * focusable, take focus and raise the keyboard. Typing hides any shown error.
 */
package com.app.tgtg.activities.postpurchase.email;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.util.AnimatorListenerBuilder;
import com.app.tgtg.util.TextChangedWatcher;
import com.google.android.material.textfield.TextInputEditText;

public class EmailPromptView extends CoordinatorLayout implements EmailPromptContract.View {

    /**
     * Widget fields are package-private because EmailPromptView_ViewBinding assigns them directly.
     */
    LottieAnimationView logo;
    TextView title;

    TextView tvHint;
    AppCompatImageButton btnPositive;
    Button btnNegative;
    TextView tvError;
    TextInputEditText tfEmail;
    private EmailPromptContract.Presenter presenter;
    /**
     * Keeps a second text watcher from being added if initViews runs again.
     */
    private boolean textWatcherAttached = false;
    private final Context context;

    public EmailPromptView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Starting state: title, buttons and hint are fully transparent, and the email field is
     * transparent at 20% of its width.
     */
    private void animateIn() {
        title.setAlpha(0);
        btnPositive.setAlpha(0);
        btnNegative.setAlpha(0);

        tfEmail.setScaleX(0.2f);
        tfEmail.setAlpha(0);

        tvHint.setAlpha(0);

        AnimatorListenerBuilder builder = new AnimatorListenerBuilder();
        // Timeline: the title fades in over 1000 ms. When that ends, the buttons and hint fade in
        // over 800 ms after an 800 ms delay, while the field fades in over 200 ms after 200 ms and
        // stretches to full width over 400 ms.
        title.animate()
                .alpha(1)
                .setDuration(1000)
                .setListener(
                        builder.setEndAction(animator -> {
                            btnNegative.animate()
                                    .alpha(1)
                                    .setDuration(800)
                                    .setStartDelay(800)
                                    .start();
                            btnPositive.animate()
                                    .alpha(1)
                                    .setDuration(800)
                                    .setStartDelay(800)
                                    .start();

                            tvHint.animate()
                                    .alpha(1)
                                    .setDuration(800)
                                    .setStartDelay(800)
                                    .start();

                            // Caps the logo's playback at half its length before it is resumed
                            // further down.
                            logo.setMaxProgress(0.5f);

                            AnimatorListenerBuilder builder2 = new AnimatorListenerBuilder();

                            tfEmail.animate().alpha(1)
                                    .setDuration(200)
                                    .setStartDelay(200)
                                    .start();

                            tfEmail.animate()
                                    .scaleX(1)
                                    .setDuration(400)
                                    .setListener(builder2.setEndAction(animator1 -> {
                                        // Focus is allowed only now, undoing setFocusable(false)
                                        // from initViews, so the keyboard can't come up while the
                                        // field is still animating.
                                        tfEmail.setFocusable(true);
                                        tfEmail.setFocusableInTouchMode(true);

                                        final Handler handler = new Handler();
                                        // 500 ms after the stretch ends, the hint text is set
                                        // again, the field takes focus, and the soft keyboard is
                                        // requested if the input service is available.
                                        handler.postDelayed(() -> {
                                            tvHint.setText(context.getString(R.string.postpurchase_email_promt_hint));
                                            tfEmail.requestFocus();
                                            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                            if (imm != null) {
                                                imm.showSoftInput(tfEmail, InputMethodManager.SHOW_IMPLICIT);
                                            }
                                        }, 500);

                                        // The logo resumes 200 ms after the stretch, ahead of the
                                        // focus step at 500 ms.
                                        handler.postDelayed(() -> {
                                            logo.setMaxProgress(0.5f);
                                            logo.resumeAnimation();
                                        }, 200);

                                        animator1.removeListener(builder2);
                                    })).start();

                            animator.removeListener(builder);
                        })
                ).start();
    }

    @Override
    public String getEnteredEmail() {
        // getText can be null, in which case an empty string is returned; validateEmail calls
        // isEmpty on the value and needs it non-null.
        return tfEmail.getText() != null ? tfEmail.getText().toString() : "";
    }


    public void initViews() {
        inflate(context, R.layout.post_purchase_email_prompt_view, this);
        // ButterKnife.bind fills the widget fields through EmailPromptView_ViewBinding and has to
        // run before any of them is used below.
        ButterKnife.bind(this);

        // presenter is read at click time, so setPresenter only has to run before the first click,
        // not before initViews.
        btnPositive.setOnClickListener(new FilteredOnClickListener(view -> {
            presenter.onSubmit();
        }));

        btnNegative.setOnClickListener(new FilteredOnClickListener(v -> presenter.onSkip()));

        tfEmail.setOnEditorActionListener((v, actionId, event) -> {
            // Releasing Enter or pressing the IME done action triggers the submit button, sending
            // them down the same click path. Returning true consumes every editor action,
            // including other keys and actions.
            if ((event != null && (event.getAction() == KeyEvent.ACTION_UP) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                btnPositive.performClick();
            }
            return true;
        });

        if (!textWatcherAttached) {
            textWatcherAttached = true;
            tfEmail.addTextChangedListener(new TextChangedWatcher(editable -> EmailPromptView.this.hideError()));
        }

        // The field starts out unfocusable; animateIn enables focus again once its stretch ends.
        tfEmail.setFocusable(false);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The entrance plays on every attach, not only the first.
        animateIn();
    }

    @Override
    public void setHint(int msgText) {
        tvHint.setText(context.getString(msgText));
    }

    @Override
    public void setSkipBtnText(int msgText) {
        this.btnNegative.setText(context.getString(msgText));
    }

    @Override
    public void setTitle(int msgText) {
        this.title.setText(context.getString(msgText));
    }

    @Override
    public void hideError() {
        tvError.setVisibility(GONE);
    }

    @Override
    public void setPresenter(EmailPromptContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(int msgText) {
        tvError.setText(context.getString(msgText));
        tvError.setVisibility(VISIBLE);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
