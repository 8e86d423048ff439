/*
 * Wraps the user data that the activity passes in for the web screen.
 */
package com.app.tgtg.activities.webview;

import com.app.tgtg.model.remote.UserData;

public class WebViewModel {

    private UserData userData;

    public WebViewModel(UserData userData) {
        this.userData = userData;
    }

}
