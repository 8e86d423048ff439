/*
 * Drives the newsletter opt-in screen. It fills the shared opt-in view with newsletter texts,
 * stores the user's choice in the user data, syncs notification settings and then routes on.
 * Routing asks the view's hasLocationPermission(): true leads to the GPS screen, and false leads
 * to the home screen followed by clearing the signup user. A back press takes the same route
 * without storing a choice or syncing.
 */
package com.app.tgtg.activities.optin.newsletter;

import com.app.tgtg.R;
import com.app.tgtg.activities.optin.OptInPresenter;
import com.app.tgtg.gateway.local.DataModelSignup;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.services.analytics.EventTrackingManager;
import com.app.tgtg.services.analytics.TrackingEvent;

public class NewsletterPresenter extends OptInPresenter implements NewsletterContract.Presenter {

    private final DataModelSignup signupModel;
    private final NewsletterContract.Navigation navigation;

    NewsletterPresenter(NewsletterView view, NewsletterContract.Navigation navigation, DataModelSignup signupModel) {
        super(view);
        this.signupModel = signupModel;
        this.navigation = navigation;
    }

    /**
     * The route is picked only inside the sync callback, and that callback never reads its
     * response argument, so the branch taken doesn't depend on what the sync returns.
     */
    public void proceedAfterSignup() {
        signupModel.syncNotificationSettings(objectResponse -> {
            // view is inherited from OptInPresenter; the cast holds because the constructor only
            // accepts a NewsletterView.
            if (((NewsletterContract.View) view).hasLocationPermission()) {
                navigation.openGps();
            } else {
                navigation.openDiscover();
                // clearUser runs only on this branch, after openDiscover has started the home
                // screen; the GPS branch keeps the signup user.
                signupModel.clearUser();
            }
        });
    }

    @Override
    public void onPositiveClicked() {
        // Only the accepting path sends tracking events; declining just stores false before the
        // same sync.
        EventTrackingManager.getInstance().track(TrackingEvent.TEMP_MARKETING_OPTIN_ACCEPTED);
        EventTrackingManager.getInstance().track(TrackingEvent.CORE_SIGNUP_OPTIN_EMAIL_ACCEPTED);
        // The choice is written before proceedAfterSignup starts the sync.
        UserDataManager.getInstance().getUserData().setWantsNewsletter(true);
        proceedAfterSignup();
    }

    @Override
    public void populateView() {
        view.setTitle(R.string.newsletter_opt_in_title);
        view.setDescription(R.string.newsletter_opt_in_description);
        view.setPositiveBtnText(R.string.newsletter_opt_in_postitive_button);
        view.setNegativBtnText(R.string.newsletter_opt_in_negative_button);
        view.setImage(R.drawable.mail_opt_in);
    }

    @Override
    public void onNegativeClicked() {
        UserDataManager.getInstance().getUserData().setWantsNewsletter(false);
        proceedAfterSignup();
    }

    @Override
    public void handleBackPress() {
        if (((NewsletterContract.View) view).hasLocationPermission()) {
            navigation.openGps();
        } else {
            navigation.openDiscover();
            signupModel.clearUser();
        }
    }

    @Override
    public void onViewAttached() {
        EventTrackingManager.getInstance().track(TrackingEvent.TEMP_MARKETING_OPTIN_STARTED);
    }
}
