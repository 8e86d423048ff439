/*
 * Declares the presenter, view and navigation roles of the newsletter opt-in screen; the first two
 * extend the shared opt-in contract.
 */
package com.app.tgtg.activities.optin.newsletter;

import com.app.tgtg.activities.optin.OptInContract;

interface NewsletterContract {

    interface Presenter extends OptInContract.Presenter {

        void handleBackPress();
    }

    interface View extends OptInContract.View {
        boolean hasLocationPermission();
    }

    interface Navigation {
        void openGps();

        void openDiscover();
    }
}
