package com.app.tgtg.activities.tabmorestuff.profile.privacy.privacyaction;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.arch.core.util.Function;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.customview.PopupWindowBuilder;
import com.app.tgtg.customview.TGTGLoadingModalView;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.services.user.UserService;

/**
 * The screen shared by data export and account deletion: image, title, description, an action
 * button and a cancel button. The presenter fills it in; the action runs only after the user
 * confirms it, with a loader over the screen until the presenter hides it. The context must be a
 * BaseActivity, because the constructor casts it.
 */
public class PrivacyActionView extends ConstraintLayout implements PrivacyActionContract.View {
    ImageView ivBack;
    TextView tvTitle;
    ImageView ivCover;
    TextView tvDescription;
    Button btnOk;
    Button btnCancel;

    private final BaseActivity activity;
    private final TGTGLoadingModalView loadingModal;
    private PrivacyActionContract.Presenter presenter;
    /**
     * The confirmation popup's button takes the same color as the action button.
     */
    private int positiveButtonColor = R.color.secondary_green;

    public PrivacyActionView(Context context) {
        super(context);
        activity = (BaseActivity) context;
        loadingModal = new TGTGLoadingModalView(context);

        inflate(context, R.layout.privacy_action_view, this);
        ButterKnife.bind(this);

        // setPresenter must run before the first click.
        btnOk.setOnClickListener(new FilteredOnClickListener(v -> presenter.onActionClicked()));
        btnCancel.setOnClickListener(v -> activity.onBackPressed());
        ivBack.setOnClickListener(v -> activity.onBackPressed());
    }

    @Override
    public void setPresenter(PrivacyActionContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showToast(int messageResId) {
        Toast.makeText(activity, messageResId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Called once the account is deleted: the user is logged out and the landing screen tells
     * that the account is gone.
     */
    @Override
    public void showError() {
        new UserService(activity).logoutAndShowLanding();
    }

    @Override
    public void hideLoading() {
        loadingModal.hide();
    }

    /**
     * The screen closes and hands the result code to the screen that opened it.
     */
    @Override
    public void setActivityResult(int resultCode) {
        activity.setResult(resultCode);
        activity.onBackPressed();
    }

    @Override
    public void setTitle(int title) {
        tvTitle.setText(title);
    }

    @Override
    public void setDescription(int description) {
        tvDescription.setText(description);
    }

    @Override
    public void setPositiveButtonText(int text) {
        btnOk.setText(text);
    }

    @Override
    public void setNegativeButtonText(int text) {
        btnCancel.setText(text);
    }

    @Override
    public void setImage(int drawable) {
        ivCover.setImageResource(drawable);
    }

    @Override
    public void setPositiveButtonColor(int color) {
        positiveButtonColor = color;
        ViewCompat.setBackgroundTintList(btnOk, ColorStateList.valueOf(ContextCompat.getColor(activity, color)));
    }

    @Override
    public void showConfirmPopup(int title, int description, int positiveButtonText, int negativeButtonText) {
        new PopupWindowBuilder(activity)
                .setTitleRes(title)
                .setMessageRes(description)
                .setPositiveTextRes(positiveButtonText)
                .setNegativeTextRes(negativeButtonText)
                .setButtonColor(positiveButtonColor)
                .setOnPositive(this::performAction)
                .setOnNegative(() -> presenter.onDismiss())
                .show();
    }

    /**
     * The title text says where the data goes, and the address follows it.
     */
    @Override
    public void showConfirmPopupWithEmail(int title, String email, int positiveButtonText, int negativeButtonText) {
        new PopupWindowBuilder(activity)
                .setTitleRes(title)
                .setTitleSize(18)
                .setMessage(email)
                .setPositiveTextRes(positiveButtonText)
                .setNegativeTextRes(negativeButtonText)
                .setButtonColor(positiveButtonColor)
                .setOnPositive(this::performAction)
                .setOnNegative(() -> presenter.onDismiss())
                .show();
    }

    /**
     * Asks for the email address the data goes to. The validator returns an error message id, or
     * -1 for an accepted address, which becomes the user's address for the request.
     */
    @Override
    public void setEmailValidator(Function<String, Integer> validator) {
        EditText emailField = new EditText(activity);
        emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailField.setHint(R.string.landing_email_hint);

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(tvTitle.getText())
                .setView(emailField)
                .setPositiveButton(btnOk.getText(), null)
                .setNegativeButton(R.string.privacy_request_data_popup_negative_button, null)
                .create();
        // The positive button is wired after showing, so an invalid address keeps the dialog open.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String email = emailField.getText().toString().trim();
            int error = validator.apply(email);
            if (error != -1) {
                emailField.setError(activity.getString(error));
                return;
            }
            dialog.dismiss();
            UserDataManager.getInstance().getUserData().setEmail(email);
            performAction();
        }));
        dialog.show();
    }

    @Override
    public void hideNegativeButton() {
        btnCancel.setVisibility(View.GONE);
    }

    private void performAction() {
        loadingModal.show(this);
        presenter.performAction();
    }
}
