/*
 * Defines how the parts of the welcome screen talk to each other. The view shows the greeting,
 * name, user counter, video and continue button. The presenter reacts to continue and schedules
 * the delayed steps, and Navigation opens the next screen.
 */
package com.app.tgtg.activities.welcome;

import com.app.tgtg.base.BasePresenter;
import com.app.tgtg.base.BaseView;

public interface WelcomeContract {

    interface View extends BaseView<Presenter> {

        void setHello(int helloRes);

        void setName(String firstName);

        void setDescription(int desciptionRes);

        void setTotalNumber(long totalNumberOfUsers, boolean animate);

        boolean hasLocationPermission();

        void showContinueButton();

        void playVideo();
    }

    interface Presenter extends BasePresenter {
        void onContinueClicked();

        void startCounterDelayed();

        void showContinueDelayed();
    }

    interface Navigation {
        void openNewsletter();

        void openGps();

        void openHome();
    }
}
