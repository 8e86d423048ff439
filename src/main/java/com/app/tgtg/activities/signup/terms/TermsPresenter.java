/*
 * Runs the terms step of sign-up. start() loads the country list, preselects the country whose iso
 * matches the view's country, and shows its name, flag and terms links, or shows a no-country
 * state. The selected country gates the agree toggle and link handling. submitSignUp() stores the
 * country and signs up by Facebook or by mail, with this presenter as the callback. Success tracks
 * analytics and goes to welcome after the logo animation; an error plays the logo and then passes
 * the message to openUrl.
 */
package com.app.tgtg.activities.signup.terms;

import android.os.Handler;

import com.app.tgtg.R;
import com.app.tgtg.gateway.local.DataModelSignup;
import com.app.tgtg.model.remote.Country;
import com.app.tgtg.services.analytics.EventTrackingManager;
import com.app.tgtg.services.analytics.TrackingEvent;
import com.app.tgtg.services.user.UserService;
import com.app.tgtg.util.AnimatorListenerBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TermsPresenter implements TermsContract.Presenter, UserService.SignUpListener {

    private TermsContract.View view;
    private TermsContract.Navigation navigation;
    /**
     * Set inside the data model callback, and findSelectedCountry iterates over it, so that method
     * is called only from inside that callback.
     */
    private ArrayList<Country> countries;
    /**
     * Null until a country is preselected or chosen. loadCountries searches only while this is
     * null, so a user's choice is not replaced when start() runs again on resume.
     */
    private Country selectedCountry;
    private DataModelSignup dataModel;
    private UserService userService;

    public TermsPresenter(TermsContract.View view, TermsContract.Navigation navigation, DataModelSignup dataModel, UserService userService) {
        this.view = view;
        this.dataModel = dataModel;
        this.userService = userService;
        this.navigation = navigation;
    }

    @Override
    public void submitSignUp() {
        // The chosen country is written to the data model before the service is asked to sign up.
        dataModel.setCountry(selectedCountry);
        view.hideSignUpProgress();
        view.showSignUpProgress();
        // Type 2 goes through Facebook sign-up and any other type through mail; both report back
        // through onSignUpSuccess or onSignUpError.
        if (dataModel.getType() == 2) {
            userService.signUpByFacebook(this);
        } else {
            userService.signUpByMail(this);
        }
    }

    /**
     * Searches in order with a case-insensitive match, so a view value of "gb" matches iso "GB".
     * The first match wins, no match returns null, and view.getCountry() is read again for each
     * element.
     */
    public Country findSelectedCountry() {
        for (Country co : countries) {
            if (co.iso.equalsIgnoreCase(view.getCountry())) {
                return co;
            }
        }
        return null;
    }

    public void loadCountries() {
        // The hint and button text set after this call do not depend on the list, so they are set
        // whether or not the callback has already run.
        dataModel.getCountriesList(countries -> {
            this.countries = countries;
            if (selectedCountry == null) {
                this.selectedCountry = findSelectedCountry();
            }
            if (selectedCountry != null) {
                showCountry(selectedCountry);
                showTermsLinks(selectedCountry);
                view.showCountryDetails();
                view.showFormattedDescription(R.string.terms_description_terms_with_country, selectedCountry.getDisplayName());
            } else {
                // Empty URLs give terms text without country-specific links.
                showTermsLinks(null);
                view.setCountryName(R.string.terms_no_country_selected);
                view.setDescription(R.string.terms_description_terms_no_country);
                view.showMessage(R.string.terms_no_country_selected);
            }
            // The spinner is filled with the full list in both branches, after the country state
            // has been shown.
            view.setupSpinner(countries);
        });
        view.setHint(R.string.terms_label_country);
        view.setSignUpBtnText(R.string.terms_sign_up_button);
    }

    @Override
    public void onAgreeChanged(boolean checked) {
        // Without a country the toggle cannot enable sign-up; the user gets a toast and a country
        // error, and the button keeps its current state.
        if (selectedCountry == null) {
            view.showToast(R.string.terms_choose_country_toast);
            view.showCountryError();
            return;
        }
        if (checked) {
            view.enableSignUp();
        }

        if (!checked) {
            view.disableSignUp();
        }
    }

    @Override
    public void start() {
        loadCountries();
    }

    @Override
    public void startDelayedAnimation() {
        // The view's entrance animation starts 200 ms after this call.
        new Handler().postDelayed(() -> view.animateEntrance(), 200);
    }

    @Override
    public void checkCountrySelected() {
        if (selectedCountry == null) {
            view.showToast(R.string.terms_choose_country_toast);
        }
    }

    @Override
    public void showSelectedCountry() {
        // Does nothing when no country is selected, so the country field keeps its current text.
        if (selectedCountry != null) {
            view.setCountryText(selectedCountry.getDisplayName());
        }
    }

    public void showCountry(Country country) {
        view.setCountryName(country.getDisplayName());
        view.setCountryDrawable(country.getDrawable());
    }

    public void showTermsLinks(Country country) {
        if (country == null) {
            view.showTermsText(R.string.terms_agree_terms_and_conditions, "", "");
        } else {
            view.showCountryDetails();
            // onLinkClicked later compares tapped URLs against these same two country URLs.
            view.showTermsText(R.string.terms_agree_terms_and_conditions, country.termsUrl, country.privacyUrl);
        }
    }

    @Override
    public void onSignUpError(String errorMessage) {
        // Here the view is prepared before the logo animation; on success that happens after
        // navigation, in the animation's end action.
        view.prepareForNavigation();
        view.playLogoAnimation(new AnimatorListenerBuilder()
                .setEndAction((animation) -> view.openUrl(errorMessage)));
    }

    @Override
    public void onCountrySelected(Country country) {
        // Stored first, so later agree toggles and link taps use this country.
        selectedCountry = country;
        showTermsLinks(country);
        showCountry(country);
        view.setCountryText(country.getDisplayName());
    }

    @Override
    public void onSignUpSuccess() {
        Map<String, Object> properties = new HashMap<>();
        // Types other than 1 or 2 send the event with an empty properties map.
        if (dataModel.getType() == 2) {
            properties.put("Method", "Facebook");
        } else if (dataModel.getType() == 1) {
            properties.put("Method", "Email");
        }
        // Two events are tracked in order: sign-up completed with its method, then logged in with
        // no properties.
        EventTrackingManager.getInstance().track(TrackingEvent.CORE_SIGNUP_COMPLETED, properties);
        EventTrackingManager.getInstance().track(TrackingEvent.CORE_LOGGED_IN);

        view.playLogoAnimation(new AnimatorListenerBuilder()
                .setEndAction((animation) -> {
                    navigation.goToWelcome();
                    view.prepareForNavigation();
                }));
    }

    @Override
    public void onLinkClicked(String url) {
        // Privacy is checked first, so if both URLs are equal the privacy page opens; a URL that
        // matches neither opens nothing.
        if (url.equals(selectedCountry.privacyUrl)) {
            navigation.openWebPage("privacy", url, R.string.webview_privacy_title);
        } else if (url.equals(selectedCountry.termsUrl)) {
            navigation.openWebPage("termsAndConditions", url, R.string.webview_terms_and_condition_title);
        }
    }
}
