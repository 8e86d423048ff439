/*
 * Builds the voucher entry screen from a shared input layout, forwards submitted codes to the
 * presenter and shows the hints, errors and keyboard it asks for. On attach it runs a chained
 * entrance: the description fades in, then the button, hint and field appear. Once the field has
 * scaled to full width, it becomes focusable and the presenter is asked to play the logo and open
 * the keyboard. The field stays unfocusable until then, so the keyboard cannot open mid-animation.
 */
package com.app.tgtg.activities.tabmorestuff.paymentdetail.vouchers.addvoucher;

import android.content.Context;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.util.AnimatorListenerBuilder;
import com.app.tgtg.util.TextChangedWatcher;
import com.app.tgtg.util.Util;
import com.google.android.material.textfield.TextInputEditText;

public class AddVoucherView extends ConstraintLayout implements AddVoucherContract.View {

    /**
     * Set by casting the constructor's context, so this view can only be created with an
     * AddVoucherActivity.
     */
    private final AddVoucherActivity activity;
    private AddVoucherContract.Presenter presenter;

    /**
     * These package-private view fields are assigned by the binding class during ButterKnife.bind.
     */
    ImageView ivBack;

    TextView description;

    TextInputEditText textField;

    ImageButton btnContinue;

    LottieAnimationView logo;

    TextView tvHint;

    TextView tvError;

    private boolean addedTextListener = false;

    public AddVoucherView(Context context) {
        super(context);
        activity = (AddVoucherActivity) context;
        initViews();
    }

    private void initViews() {

        // Binding must follow inflation, because it looks up the inflated views by id and throws
        // if any is missing.
        inflate(activity, R.layout.generic_input_template, this);
        ButterKnife.bind(this);

        description.setText(R.string.voucher_add_voucher_description);

        textField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        // The field text is read at click time, so a prefilled or edited code is what gets
        // submitted.
        btnContinue.setOnClickListener(new FilteredOnClickListener(v -> presenter.submitVoucherCode(textField.getText().toString())));

        ivBack.setOnClickListener(new FilteredOnClickListener(v -> activity.onBackPressed()));

        textField.setOnEditorActionListener((v, actionId, event) -> {
            // Releasing Enter on a key event, or the IME done action, submits the same way as
            // tapping the button.
            if ((event != null && event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                btnContinue.performClick();
            }
            // Returning true consumes every editor action, including ones that do not submit.
            return true;
        });

        if (!addedTextListener) {
            // Any edit hides the current error, so a message disappears as soon as the user
            // changes the code.
            textField.addTextChangedListener(new TextChangedWatcher(s -> hideError()));
            addedTextListener = true;
        }

        textField.setFocusable(false);
    }

    private void playEntranceAnimation() {

        // Starting values are set before animating, because each animation only runs toward 1.
        description.setAlpha(0f);
        textField.setScaleX(0.2f);
        btnContinue.setAlpha(0f);
        textField.setAlpha(0f);
        tvHint.setAlpha(0f);

        AnimatorListenerBuilder listener = new AnimatorListenerBuilder();
        // Timeline: the description fades over 1000 ms. When it ends, the button and hint wait 800
        // ms and then fade over 800 ms. Meanwhile the field fades in after a 200 ms delay and
        // scales to full width over 400 ms.
        description.animate()
                .alpha(1f)
                .setDuration(1000)
                .setListener(listener.setEndAction(animation1 -> {

                    btnContinue.animate()
                            .alpha(1f)
                            .setDuration(800)
                            .setStartDelay(800)
                            .start();

                    tvHint.animate()
                            .alpha(1f)
                            .setDuration(800)
                            .setStartDelay(800)
                            .start();

                    // limit the logo animation to its first half
                    logo.setMaxProgress(0.5f);

                    AnimatorListenerBuilder listenerBuilder = new AnimatorListenerBuilder();

                    textField.animate()
                            .alpha(1f)
                            .setDuration(200)
                            .setStartDelay(200)
                            .start();


                    // The end listener is attached only to the scale animation, so the focus and
                    // intro steps run when the field has reached full width.
                    textField.animate()
                            .scaleX(1f)
                            .setDuration(400)
                            .setListener(listenerBuilder.setEndAction(animation2 -> {

                                // set elements as focusable again
                                textField.setFocusable(true);
                                textField.setFocusableInTouchMode(true);

                                // start logo animation and open keyboard
                                presenter.playIntroAnimation();

                                // Detaching the builder from the finished animator keeps its end
                                // action from running again for later animations.
                                animation2.removeListener(listenerBuilder);

                            }))
                            .start();

                    // Detached likewise, so the nested sequence starts only once per entrance.
                    animation1.removeListener(listener);

                }))
                .start();
    }


    private void hideError() {
        tvError.setVisibility(GONE);
    }

    @Override
    public void hideKeyboard() {
        Util.hideKeyboard(activity);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The entrance replays on every attach to a window.
        playEntranceAnimation();
    }

    @Override
    public void setHint(int hint) {
        tvHint.setText(activity.getString(hint));
    }

    @Override
    public void showError(int textResource) {
        tvError.setText(getResources().getString(textResource));
        tvError.setVisibility(VISIBLE);
    }

    @Override
    public void setPresenter(AddVoucherContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void setVoucherCode(String code) {
        textField.setText(code);
    }

    @Override
    public void playLogoAnimation() {
        // Uses the same halfway cap as the entrance; resumeAnimation continues from the current
        // progress instead of restarting.
        logo.setMaxProgress(0.5f);
        logo.resumeAnimation();
    }

    @Override
    public void showKeyboard() {
        // Focus must be taken before showSoftInput. This only works once the entrance has made the
        // field focusable.
        textField.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(textField, InputMethodManager.SHOW_IMPLICIT);
    }
}
