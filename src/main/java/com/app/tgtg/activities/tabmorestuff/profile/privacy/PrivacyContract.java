/*
 * Declares the view, presenter and navigator roles of the privacy screen: the view forwards clicks
 * to the presenter, which decides what to show and asks the navigator to change screens.
 */
package com.app.tgtg.activities.tabmorestuff.profile.privacy;

import com.app.tgtg.base.BasePresenter;
import com.app.tgtg.base.BaseView;

public interface PrivacyContract {
    interface View extends BaseView<PrivacyContract.Presenter> {
        void hideDeleteAccount();

        void setTitle(int title);
    }

    interface Presenter extends BasePresenter {
        void onDeleteAccountClicked();

        void onExportDataClicked();

        void onPrivacyLinkClicked();
    }

    interface Navigator {
        void openDeleteAccount();

        void openDataRequest();

        void openWebView(String title, String url, int hex);
    }
}
