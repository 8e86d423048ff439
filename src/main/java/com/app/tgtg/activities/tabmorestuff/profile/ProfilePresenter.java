/*
 * Holds the profile screen's logic. start reads the current user from the UserDataManager
 * singleton and pushes name, email, phone, country and title into the view. Each click handler
 * forwards to the navigator, except logout, which asks the view for a confirmation dialog.
 */
package com.app.tgtg.activities.tabmorestuff.profile;

import android.telephony.PhoneNumberUtils;

import com.app.tgtg.R;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.model.remote.UserData;

import java.util.Locale;

public class ProfilePresenter implements ProfileContract.Presenter {

    private final ProfileContract.Navigator navigator;
    private final ProfileContract.View view;

    ProfilePresenter(ProfileContract.Navigator navigator, ProfileContract.View view) {
        this.navigator = navigator;
        this.view = view;
        // Registers itself with the view here, so the view's click listeners have a presenter as
        // soon as construction ends.
        this.view.setPresenter(this);
    }

    @Override
    public void onNameClick() {
        navigator.editName();
    }

    @Override
    public void onPhoneClick() {
        navigator.editPhone();
    }

    @Override
    public void onNotificationSettingsClick() {
        navigator.openNotificationSettings();
    }

    @Override
    public void onUnlockedStoresClick() {
        navigator.openUnlockedStores();
    }

    @Override
    public void onLogoutClick() {
        view.showLogoutDialog(R.string.logout_alert_dialog_title);
    }

    @Override
    public void onCountryClick() {
        navigator.editCountry();
    }

    @Override
    public void onEmailClick() {
        navigator.editEmail();
    }

    @Override
    public void start() {
        UserData userData = UserDataManager.getInstance().getUserData();
        view.setName(userData.getDisplayname());
        view.setEmail(userData.getEmail());
        // When there is no mobile number, the phone row is left untouched.
        if (userData.getMobile() != null) {
            // The dial code comes from the user, or else from the settings' suggestion. Both it
            // and the number lose any "+" before one is put back in front, so dial code "+45" and
            // mobile "12345678" give "+4512345678", formatted for the user's country code. A null
            // dial code leaves just "+" and the number.
            String dialCode;
            if (userData.getDialCode() != null) {
                dialCode = userData.getDialCode();
            } else {
                dialCode = UserDataManager.getInstance()
                        .getUserSettings().phoneCountryCodeSuggestion;
            }
            String phone = userData.getMobile().replace("+", "");
            String formattedNumber = PhoneNumberUtils.formatNumber(
                    "+" + (dialCode != null ? dialCode.replace("+", "") : "") + phone, userData.getCountryCode()
            );
            view.setPhoneNumber(formattedNumber);
        }
        try {
            // A null ISO code makes the Locale constructor throw, and the catch turns that into
            // the "unknown" country resource.
            Locale locale = new Locale("", UserDataManager.getInstance().getUserData().getCountryIso());
            view.setCountry(locale.getDisplayCountry());
        } catch (Exception ia) {
            view.setCountry(R.string.country_unknown);
        }
        view.setTitle(R.string.profile_toolbar_title);
    }

    @Override
    public void onPrivacyClick() {
        navigator.openPrivacy();
    }

    @Override
    public void onTermsClick() {
        // The terms URL comes from the stored user settings, not from the user data.
        String url = UserDataManager.getInstance().getUserSettings().termsUrl;
        navigator.openWebPage("termsAndConditions", url, R.string.webview_terms_and_condition_title);
    }

    @Override
    public void onChangePasswordClick() {
        navigator.openChangePassword();
    }

}
