/*
 * Declares the roles of a privacy action screen. The view shows texts, buttons, popups and loading
 * state by resource id; the presenter reacts to the action button, confirmation and dismissal; and
 * the model runs the network requests.
 */
package com.app.tgtg.activities.tabmorestuff.profile.privacy.privacyaction;

import androidx.arch.core.util.Function;

import com.app.tgtg.base.BasePresenter;
import com.app.tgtg.base.BaseView;
import com.app.tgtg.model.remote.PostResult;

import io.reactivex.functions.Consumer;

public interface PrivacyActionContract {
    interface View extends BaseView<Presenter> {
        void showToast(int messageResId);

        void showError();

        void hideLoading();

        void setActivityResult(int resultCode);

        void setTitle(int title);

        void setDescription(int description);

        void setPositiveButtonText(int text);

        void setNegativeButtonText(int text);

        void setImage(int drawable);

        void setPositiveButtonColor(int color);

        void showConfirmPopup(int title, int description, int positiveButtonText, int negativeButtonText);

        void showConfirmPopupWithEmail(int title, String email, int positiveButtonText, int negativeButtonText);

        /**
         * The validator maps an entered address to an error string resource id, or to -1 when the
         * address is accepted.
         */
        void setEmailValidator(Function<String, Integer> validator);

        void hideNegativeButton();
    }

    interface Presenter extends BasePresenter {
        void onActionClicked();

        void performAction();

        void onDismiss();
    }

    interface Model {
        /**
         * Both model calls report success through callback with the server's PostResult, and
         * failure through onError.
         */
        void requestData(Consumer<PostResult> callback, Runnable onError);

        void deleteAccount(Consumer<PostResult> callback, Runnable onError);
    }
}
