/*
 * Custom layout for the phone prompt: it inflates its layout, binds child views through
 * ButterKnife and forwards button and keyboard actions to the presenter. The input fields start
 * unfocusable and only become focusable at the end of a chained entry animation, which runs each
 * time the view is attached to a window. After that animation the number field takes focus and the
 * soft keyboard is requested. Errors appear in an inline text that any edit to the number hides.
 */
package com.app.tgtg.activities.postpurchase.phone;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.app.tgtg.util.AnimatorListenerBuilder;
import com.app.tgtg.util.TextChangedWatcher;

public class PhonePromptView extends CoordinatorLayout implements PhonePromptContract.View {

    private final Context context;
    private PhonePromptContract.Presenter presenter;
    /**
     * Guards initViews so a repeated call does not add a second text watcher to the number field.
     */
    private boolean textWatcherAdded = false;

    LottieAnimationView logo;
    TextView tvHint;
    LinearLayout llInput;
    TextView title;
    AppCompatImageButton btnPositive;
    Button btnNegative;
    TextView tvError;
    EditText etPhonePrefix;
    EditText etPhoneNumber;

    public PhonePromptView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Sets the start states first: title, buttons and hint are invisible, and the input row is
     * invisible at a fifth of its width. The title then fades in over 1000 ms. When it ends, the
     * buttons and hint fade in over 800 ms after an 800 ms delay, and the input row fades in and
     * widens to full width over 400 ms. When the widening ends, the fields become focusable.
     */
    private void startEntryAnimation() {
        title.setAlpha(0f);
        btnPositive.setAlpha(0f);
        btnNegative.setAlpha(0f);
        llInput.setScaleX(0.2f);
        llInput.setAlpha(0f);
        tvHint.setAlpha(0);

        AnimatorListenerBuilder animatorListenerBuilder = new AnimatorListenerBuilder();
        title.animate().alpha(1f).setDuration(1000).setListener(
                animatorListenerBuilder.setEndAction(animation -> {
                    btnNegative.animate().alpha(1f).setDuration(800).setStartDelay(800).start();
                    btnPositive.animate().alpha(1f).setDuration(800).setStartDelay(800).start();
                    tvHint.animate().alpha(1f).setDuration(800).setStartDelay(800).start();
                    // Caps the logo animation at half of its progress.
                    logo.setMaxProgress(0.5f);

                    AnimatorListenerBuilder animatorListenerBuilder1 = new AnimatorListenerBuilder();

                    llInput.animate().alpha(1).setDuration(200).setStartDelay(200).start();
                    llInput.animate().scaleX(1).setDuration(400).setListener(animatorListenerBuilder1.setEndAction(animation1 -> {

                        etPhonePrefix.setFocusable(true);
                        etPhonePrefix.setFocusableInTouchMode(true);

                        etPhoneNumber.setFocusable(true);
                        etPhoneNumber.setFocusableInTouchMode(true);

                        Handler handler = new Handler();

                        // 500 ms after the row reaches full width, the hint text is set, the
                        // number field takes focus and the keyboard is requested; the null check
                        // covers a missing input service.
                        handler.postDelayed(() -> {
                            tvHint.setText(context.getString(R.string.phone_promt_hint));
                            etPhoneNumber.requestFocus();
                            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.showSoftInput(etPhoneNumber, InputMethodManager.SHOW_IMPLICIT);
                            }
                        }, 500);

                        // 200 ms after the widening ends, the logo resumes up to the same half-way
                        // cap.
                        handler.postDelayed(() -> {
                            logo.setMaxProgress(0.5f);
                            logo.resumeAnimation();
                        }, 200);
                        // Each end action detaches its own listener from the animator that just
                        // finished.
                        animation1.removeListener(animatorListenerBuilder1);
                    })).start();


                    animation.removeListener(animatorListenerBuilder);
                })
        ).start();
    }

    @Override
    public void showError(int text) {
        tvError.setText(context.getString(text));
        tvError.setVisibility(View.VISIBLE);
    }

    @Override
    public String getPhoneNumber() {
        return etPhoneNumber.getText().toString();
    }

    @Override
    public String getPhonePrefix() {
        return etPhonePrefix.getText().toString();
    }

    public void initViews() {
        inflate(context, R.layout.post_purchase_phone_prompt_view, this);
        ButterKnife.bind(this);

        // Both listeners dereference presenter, so setPresenter must run before the user can
        // click.
        btnPositive.setOnClickListener(view -> presenter.onSubmitClicked());
        btnNegative.setOnClickListener(view -> presenter.onSkipClicked());

        etPhoneNumber.setOnEditorActionListener((v, actionId, event) -> {

            // Fires on an Enter key release or on the keyboard's Done action, and either one goes
            // through the submit button's click. Returning true consumes every editor action.
            if ((event != null && (event.getAction() == KeyEvent.ACTION_UP)
                    && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE)) {
                btnPositive.performClick();
            }
            return true;
        });

        if (!textWatcherAdded) {
            textWatcherAdded = true;
            etPhoneNumber.addTextChangedListener(new TextChangedWatcher(editable -> hideError()));
        }

        etPhonePrefix.setOnEditorActionListener((v, actionId, event) -> {

            // An Enter release or the Next action moves focus from the prefix field to the number
            // field.
            if ((event != null && (event.getAction() == KeyEvent.ACTION_UP)
                    && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_NEXT)) {
                etPhoneNumber.requestFocus();
            }
            return true;
        });

        // Keeps the fields unfocusable until the entry animation ends, so no keyboard opens early.
        etPhonePrefix.setFocusable(false);
        etPhoneNumber.setFocusable(false);

    }

    @Override
    public void hideError() {
        tvError.setVisibility(View.GONE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startEntryAnimation();
    }

    @Override
    public void setPhonePrefixCountry(String phonePrefix) {
        etPhonePrefix.setText(phonePrefix);
    }

    @Override
    public void setPresenter(PhonePromptContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
