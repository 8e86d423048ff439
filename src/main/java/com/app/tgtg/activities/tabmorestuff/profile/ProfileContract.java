/*
 * Declares the three roles of the profile screen: the View shows user fields and receives its
 * Presenter, the Presenter turns row clicks into calls, and the Navigator opens the other screens
 * the Presenter asks for.
 */
package com.app.tgtg.activities.tabmorestuff.profile;

import androidx.annotation.StringRes;

import com.app.tgtg.base.BasePresenter;
import com.app.tgtg.base.BaseView;

interface ProfileContract {

    interface Navigator {

        void editCountry();

        void editEmail();

        void editName();

        void editPhone();

        void openChangePassword();

        void openNotificationSettings();

        void openPrivacy();

        void openUnlockedStores();

        /**
         * ProfileNavigator passes pageName, url and labelResId unchanged to the web view screen.
         */
        void openWebPage(String pageName, String url, int labelResId);

    }

    interface Presenter extends BasePresenter {

        void onChangePasswordClick();

        void onCountryClick();

        void onEmailClick();

        void onLogoutClick();

        void onNameClick();

        void onNotificationSettingsClick();

        void onPhoneClick();

        void onPrivacyClick();

        void onTermsClick();

        void onUnlockedStoresClick();

    }

    interface View extends BaseView<Presenter> {

        void setCountry(String country);

        /**
         * Overload taking a string resource, used when no country name can be derived from the
         * user's ISO code.
         */
        void setCountry(@StringRes int resId);

        void setEmail(String email);

        void setName(String name);

        void setPhoneNumber(String phoneNumber);

        void setTitle(@StringRes int resId);

        void showLogoutDialog(int titleId);

    }

}
