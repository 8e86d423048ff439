/*
 * Starts the password sign-up step from the given activity with an explicit intent. The name
 * screen stays on the back stack because it is not finished.
 */
package com.app.tgtg.activities.signup.name;

import android.app.Activity;
import android.content.Intent;

import com.app.tgtg.activities.signup.createPassword.SignupPasswordActivity;

public class SignupNameNavigation implements SignupNameContract.Navigation {
    private Activity activity;

    public SignupNameNavigation(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void goToPassword() {
        Intent intent = new Intent(activity, SignupPasswordActivity.class);
        activity.startActivity(intent);
    }
}
