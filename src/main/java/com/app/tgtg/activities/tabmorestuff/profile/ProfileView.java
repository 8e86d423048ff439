/*
 * Inflates the profile layout into itself, binds its child views through ButterKnife and relays
 * every row click to the presenter, while the presenter writes user values back through the
 * setters. It must be built with a ProfileActivity as context, because the constructor casts it.
 * The terms row checks the network before calling the presenter, logout goes through a
 * confirmation popup, and the toolbar back button calls the activity's back handling directly.
 */
package com.app.tgtg.activities.tabmorestuff.profile;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.customview.MenuItemView;
import com.app.tgtg.customview.PopupWindowBuilder;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.services.user.UserService;
import com.app.tgtg.util.Util;

public class ProfileView extends ConstraintLayout implements ProfileContract.View {

    /**
     * The row and toolbar fields are package-private so ProfileView_ViewBinding can fill them
     * during ButterKnife.bind; they are null until setupViews runs.
     */
    MenuItemView miChangePassword;

    MenuItemView miCountry;

    MenuItemView miEmail;

    MenuItemView miLogout;

    MenuItemView miName;

    MenuItemView miNotificationSettings;

    MenuItemView miPhoneNumber;

    MenuItemView miPrivacy;

    MenuItemView miTerms;

    MenuItemView miUnlockedStores;

    ImageButton ivToolbarBack;

    TextView tvTitle;

    TextView tvVersion;

    private Activity activity;
    /**
     * Set by ProfilePresenter's constructor after setupViews has run. The listeners read it only
     * when clicked, and in ProfileActivity the presenter is built right after the view, before any
     * click.
     */
    private ProfileContract.Presenter presenter;

    public ProfileView(@NonNull Context context) {
        super(context);
        this.activity = (ProfileActivity) context;

        setupViews();
    }

    @Override
    public void setCountry(String country) {
        miCountry.setSubTitle(country);
    }

    @Override
    public void setCountry(int countryResId) {
        // Resolves the resource against the view's context before showing it as the country
        // subtitle.
        miCountry.setSubTitle(getContext().getString(countryResId));
    }

    @Override
    public void setEmail(String email) {
        miEmail.setSubTitle(email);
    }

    @Override
    public void setName(String name) {
        miName.setSubTitle(name);
    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        miPhoneNumber.setSubTitle(phoneNumber);
    }

    @Override
    public void setTitle(int resId) {
        tvTitle.setText(resId);
    }

    @Override
    public void setPresenter(ProfileContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void showToast(@StringRes int resId) {
        Toast.makeText(activity, activity.getString(resId), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLogoutDialog(int titleId) {
        new PopupWindowBuilder(activity)
                .setTitleRes(titleId)
                .setTitleSize(18)
                .setPositiveTextRes(R.string.logout_alert_dialog_positive_btn_text)
                .setButtonColor(R.color.primary_red)
                .setOnPositive(() -> new UserService(getContext()).logout())
                .setNegativeTextRes(R.string.logout_alert_dialog_negative_btn_text)
                .show();
    }

    private void setupViews() {
        inflate(activity, R.layout.profile_view, this);
        // Binding must come before the listener setup below, because every listener is attached to
        // a field that binding fills.
        ButterKnife.bind(this);

        String appVersion = Util.getAppVersion();
        tvVersion.setText(appVersion);

        miName.setOnClickListener(new FilteredOnClickListener(view -> presenter.onNameClick()));
        miEmail.setOnClickListener(new FilteredOnClickListener(view -> presenter.onEmailClick()));
        miPhoneNumber.setOnClickListener(new FilteredOnClickListener(view -> presenter.onPhoneClick()));
        miCountry.setOnClickListener(new FilteredOnClickListener(view -> presenter.onCountryClick()));
        miNotificationSettings.setOnClickListener(new FilteredOnClickListener(view -> presenter.onNotificationSettingsClick()));
        miUnlockedStores.setOnClickListener(new FilteredOnClickListener(view -> presenter.onUnlockedStoresClick()));
        miChangePassword.setOnClickListener(new FilteredOnClickListener(view -> presenter.onChangePasswordClick()));
        miPrivacy.setOnClickListener(new FilteredOnClickListener(view -> presenter.onPrivacyClick()));
        // Without a connection the terms page is not opened, and a toast asks the user to try
        // again later.
        miTerms.setOnClickListener(new FilteredOnClickListener(view -> {
            if (Util.isNetworkConnected(activity)) {
                presenter.onTermsClick();
            } else {
                showToast(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later);
            }
        }));
        miLogout.setOnClickListener(new FilteredOnClickListener(view -> presenter.onLogoutClick()));
        // Unlike the rows, the back button is not wrapped in FilteredOnClickListener.
        ivToolbarBack.setOnClickListener(view -> activity.onBackPressed());
    }

}
