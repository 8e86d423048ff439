/*
 * Declares the model, view, presenter and navigation roles of the purchase success screen.
 * SuccessModel, SuccessView, SuccessPresenter and SuccessNavigation implement them, and
 * SuccessActivity wires them together.
 */
package com.app.tgtg.activities.postpurchase.success;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.app.tgtg.activities.postpurchase.PostPurchaseNavigation;
import com.app.tgtg.base.BasePresenter;
import com.app.tgtg.base.BaseView;
import com.app.tgtg.model.remote.payment.request.SaveCardRequest;
import com.app.tgtg.services.sharing.InstagramButtonInfo;
import com.app.tgtg.services.sharing.SharingService;

import java.util.List;

public interface SuccessContract {
    interface Model {

        void saveCard(String basketId, @NonNull SaveCardRequest request);

        @NonNull
        String getUserName();

        /**
         * Decides whether the sharing layout is offered; SuccessModel answers true only when the
         * user has an email or a phone number and the sharing URL is not empty.
         */
        boolean needsMoreInfo(String sharingUrl);

        @NonNull
        SharingService getSharingService();
    }

    interface View extends BaseView<Presenter> {
        void setPurchaseCount(int purchaseCount);

        void setTitle(@StringRes int title);

        void setDescription(@StringRes int description);

        void setPositiveBtn(@StringRes int btnText);

        void setNegativeBtn(@StringRes int btnText);

        void setBottomDescription(@StringRes int stringRes);

        void playDelayedAnimation();

        void setSaveCardMode(boolean saveCardMode);

        void setSharingMode(boolean enabled);

        void showLoading();

        void setTitleWithName(int title, String name);

        /**
         * Blocks clicks on the action and share buttons until the view re-enables them.
         */
        void disableButtons();

        void playSharingAnimation();

        /**
         * The two runnables are the Instagram story and feed share actions that the sheet's
         * buttons invoke.
         */
        void showInstagramSheet(List<InstagramButtonInfo> infos, Runnable called, Runnable feedAction);
    }

    interface Presenter extends BasePresenter {
        void onContinueClick();

        void onNegativeClick();

        void onViewAttached();

        void shareFacebook();

        void shareSnapchat();

        void shareInstagram();

        void shareOther();

        void shareTwitter();
    }

    /**
     * Adds the two ways a share leaves the app: a chooser whose result comes back to the activity,
     * and a direct launch.
     */
    interface Navigation extends PostPurchaseNavigation.Navigation{
        void startChooser(Intent intent);

        void openIntent(Intent instagramIntent);
    }
}
