/*
 * Android layout that implements the change-password View. It inflates its layout, binds widgets
 * with ButterKnife and turns edits in the three password fields into a stream of current, new and
 * repeat values. Save clicks, back clicks and every text change are forwarded to the presenter.
 * The presenter in turn calls the show and hide methods here to update errors, loading and the
 * save button.
 */
package com.app.tgtg.activities.tabmorestuff.profile.changepassword;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.customview.TGTGLoadingModalView;
import com.app.tgtg.listeners.DelayedTextWatcher;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.util.Util;
import com.mikepenz.fastadapter.utils.Triple;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class ChangePasswordView extends ConstraintLayout implements ChangePasswordContract.View {
    /**
     * Package-private so the ButterKnife binding can assign them; they stay null until bind runs
     * in initView.
     */
    EditText etCurrentPassword;
    TextView tvCurrentPasswordError;
    EditText etNewPassword;
    EditText etNewPasswordRepeat;
    TextView tvNewPasswordError;
    ImageButton ibSave;
    TextView tvTitle;
    ImageButton ivToolbarBack;

    private ChangePasswordContract.Presenter presenter;
    private Observable<Triple<String, String, String>> enteredStringsDelayed;
    private TGTGLoadingModalView loadingModal;
    private final BaseActivity activity;

    public ChangePasswordView(Context context) {
        super(context);
        // The context must be a BaseActivity, otherwise this cast throws; disposables, toasts and
        // the activity result all go through it.
        this.activity = (BaseActivity) context;
        initView();
    }

    private void initView() {
        inflate(activity, R.layout.change_password_view, this);

        ButterKnife.bind(this);

        // Routes the toolbar arrow through onBackPressed so it gets the same keyboard hiding and
        // transition as the system back key.
        ivToolbarBack.setOnClickListener(view -> ((Activity) getContext()).onBackPressed());

        // Nothing is attached until something subscribes. Each subscription registers its own
        // watcher on all three fields. The first callback emits the current triple and the second
        // forwards every change to presenter.onPasswordInputChanged.
        enteredStringsDelayed = Observable.create(emitter -> {
            DelayedTextWatcher textWatcher = new DelayedTextWatcher(
                    text -> emitter.onNext(new Triple<>(
                            getEnteredCurrentPassword(),
                            getEnteredNewPassword(),
                            getEnteredNewPasswordRepeat())),
                    text -> presenter.onPasswordInputChanged(),
                    500);
            etCurrentPassword.addTextChangedListener(textWatcher);
            etNewPassword.addTextChangedListener(textWatcher);
            etNewPasswordRepeat.addTextChangedListener(textWatcher);
        });

        ibSave.setOnClickListener(new FilteredOnClickListener(view -> presenter.submitPassword()));

        loadingModal = new TGTGLoadingModalView(getContext());
    }

    @Override
    public void setPresenter(ChangePasswordContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Maps a null Editable to an empty string, so the presenter can call isEmpty on the values
     * without a null check.
     */
    private String readText(EditText editText) {
        Editable editable = editText.getText();
        return editable == null ? "" : editable.toString();
    }

    @Override
    public void addDisposable(Disposable disposable) {
        activity.addDisposable(disposable);
    }

    @Override
    public void showToast(int stringId) {
        Toast.makeText(activity, stringId, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showLoading() {
        loadingModal.show(this);
    }

    @Override
    public void hideLoading() {
        loadingModal.hide();
    }

    @Override
    public void hideCurrentPasswordError() {
        // INVISIBLE keeps the error's space in the layout so the fields do not shift.
        // hideSaveButton uses GONE and removes the button from the layout instead.
        tvCurrentPasswordError.setVisibility(INVISIBLE);
    }

    @Override
    public void showSaveButton() {
        ibSave.setVisibility(VISIBLE);
    }

    @NonNull
    @Override
    public String getEnteredCurrentPassword() {
        return readText(etCurrentPassword);
    }

    @Override
    public String getEnteredNewPassword() {
        return readText(etNewPassword);
    }

    @Override
    public String getEnteredNewPasswordRepeat() {
        return readText(etNewPasswordRepeat);
    }

    @Override
    public Observable<Triple<String, String, String>> getEnteredStringsDelayed() {
        return enteredStringsDelayed;
    }

    @Override
    public void showNewPasswordError(int stringRes) {
        tvNewPasswordError.setText(stringRes);
        tvNewPasswordError.setVisibility(VISIBLE);
    }

    @Override
    public void hideKeyboard() {
        Util.hideKeyboard(activity);
    }

    @Override
    public void showCurrentPasswordError(int stringRes) {
        tvCurrentPasswordError.setText(stringRes);
        tvCurrentPasswordError.setVisibility(VISIBLE);
    }

    @Override
    public void hideNewPasswordError() {
        tvNewPasswordError.setVisibility(INVISIBLE);
    }

    @Override
    public void setTitle(int stringRes) {
        tvTitle.setText(stringRes);
    }

    @Override
    public void onPasswordChanged() {
        // Result code 1 is set before going back, so the activity finishes with it and the caller
        // can tell that the password changed.
        activity.setResult(1);
        activity.onBackPressed();
    }

    @Override
    public void hideSaveButton() {
        ibSave.setVisibility(GONE);
    }
}
