/*
 * Drives the privacy screen from stored user data. On creation it binds itself to the view and
 * hides account deletion for business users, start sets the title, and each click handler hands
 * off to the navigator.
 */
package com.app.tgtg.activities.tabmorestuff.profile.privacy;

import com.app.tgtg.R;
import com.app.tgtg.gateway.local.UserDataManager;

public class PrivacyPresenter implements PrivacyContract.Presenter {
    private final PrivacyContract.Navigator navigator;
    private final PrivacyContract.View view;

    PrivacyPresenter(final PrivacyContract.View view, final PrivacyContract.Navigator navigator) {
        this.navigator = navigator;
        this.view = view;
        this.view.setPresenter(this);
        // Runs during construction, so the view's menu items must already be bound; PrivacyView
        // binds them in its own constructor.
        if (UserDataManager.getInstance().getUserData().isBusiness()) {
            this.view.hideDeleteAccount();
        }
    }

    @Override
    public void onDeleteAccountClicked() {
        navigator.openDeleteAccount();
    }

    @Override
    public void start() {
        view.setTitle(R.string.more_stuff_menu_item_privacy);
    }

    @Override
    public void onExportDataClicked() {
        navigator.openDataRequest();
    }

    @Override
    public void onPrivacyLinkClicked() {
        String url = UserDataManager.getInstance().getUserSettings().privacyUrl;
        navigator.openWebView("privacy", url, R.string.webview_privacy_title);
    }
}
