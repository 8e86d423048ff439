/*
 * Moves from the password step to TermsActivity by starting it with an explicit intent from the
 * activity given at construction.
 */
package com.app.tgtg.activities.signup.createPassword;

import android.app.Activity;
import android.content.Intent;

import com.app.tgtg.activities.signup.terms.TermsActivity;

public class SignupPasswordNavigation implements SignupPasswordContract.Navigation {

  private Activity activity;

  public SignupPasswordNavigation(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void openTerms() {
    Intent in = new Intent(activity, TermsActivity.class);
    activity.startActivity(in);
  }
}
