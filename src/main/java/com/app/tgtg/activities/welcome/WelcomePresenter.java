/*
 * Drives the welcome screen. start fills in the greeting, the first name and a user count one
 * below the real value, then plays the video. Once the view is attached, the counter ticks up to
 * the real value after 3.6 s, and the continue button appears 0.5 s after that animation ends.
 * Continue then routes the user by stored email and location permission.
 */
package com.app.tgtg.activities.welcome;

import android.os.Handler;

import com.app.tgtg.R;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.model.remote.UserData;

public class WelcomePresenter implements WelcomeContract.Presenter {

    private WelcomeContract.View view;
    private WelcomeContract.Navigation navigation;

    WelcomePresenter(WelcomeContract.View welcomeView, WelcomeContract.Navigation navigation) {
        this.view = welcomeView;
        this.navigation = navigation;
    }

    @Override
    public void onContinueClicked() {
        // Users with an email go to the newsletter opt-in. Users without one go to the GPS opt-in,
        // or straight home if location permission is already granted.
        String email = UserDataManager.getInstance().getUserData().getEmail();
        if (email.isEmpty()) {
            boolean locationGiven = view.hasLocationPermission();
            if (!locationGiven) {
                navigation.openGps();
            } else {
                navigation.openHome();
            }
        } else {
            navigation.openNewsletter();
        }
    }

    @Override
    public void showContinueDelayed() {

        // A no-argument Handler binds to the calling thread's Looper, so this must be called on a
        // thread that has one, such as the main thread.
        new Handler().postDelayed(() -> view.showContinueButton(), 500);
    }

    public void bindUserData() {

        view.setHello(R.string.welcome_title);
        view.setDescription(R.string.welcome_description);

        UserData user = UserDataManager.getInstance().getUserData();

        String firstName = firstName(user.getDisplayname());

        // For example, the display name "Firstname Lastname" gives "Firstname", which has 9
        // characters and is shown. A first name of 10 or more characters leaves tvName as the
        // layout set it.
        if (firstName.length() < 10) {
            view.setName(firstName);
        }
        // The count is shown one lower, without animation, so that startCounterDelayed can tick it
        // up to the real value. For example, a count of 1000 shows 999 first.
        view.setTotalNumber(user.getNewUserUserCount() - 1, false);
    }

    @Override
    public void startCounterDelayed() {
        new Handler().postDelayed(() -> {
            view.setTotalNumber(UserDataManager.getInstance().getUserData().getNewUserUserCount(), true);
        }, 3600);
    }

    @Override
    public void start() {
        bindUserData();
        view.playVideo();
    }

    public String firstName(String displayname) {
        // Splits at the first space only. A name without spaces is returned whole, and an empty
        // name gives an empty string.
        String result = displayname.split(" ", 2)[0];
        return result;
    }
}
