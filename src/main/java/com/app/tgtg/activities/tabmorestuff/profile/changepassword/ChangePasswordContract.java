/*
 * Declares the three roles of the change-password screen. The Model sends the request and reports
 * back through callbacks. The View reads the three password fields and toggles errors, loading and
 * the save button. The Presenter reacts to input changes and to submission.
 */
package com.app.tgtg.activities.tabmorestuff.profile.changepassword;

import com.app.tgtg.base.BasePresenter;
import com.app.tgtg.base.BaseView;
import com.app.tgtg.model.remote.PostResult;
import com.mikepenz.fastadapter.utils.Triple;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

interface ChangePasswordContract {

    interface Model {
        /**
         * Returns at once; the outcome arrives later, either through onResponse with the server
         * result or through onError.
         */
        void changePassword(String oldPassword, String newPassword, Consumer<PostResult> onResponse, Runnable onError);
    }

    interface View extends BaseView<Presenter> {

        void addDisposable(Disposable disposable);
        void showToast(int stringId);

        void showLoading();

        void hideLoading();

        void hideCurrentPasswordError();

        void showSaveButton();

        String getEnteredCurrentPassword();

        String getEnteredNewPassword();

        String getEnteredNewPasswordRepeat();

        /**
         * Emits triples in the order current, new, repeat, read from the fields after edits
         * settle.
         */
        Observable<Triple<String, String, String>> getEnteredStringsDelayed();

        void showNewPasswordError(int stringRes);

        void hideKeyboard();

        void showCurrentPasswordError(int stringRes);

        void hideNewPasswordError();

        void setTitle(int stringRes);

        void onPasswordChanged();

        void hideSaveButton();
    }

    interface Presenter extends BasePresenter {
        void onPasswordInputChanged();

        void submitPassword();
    }
}
