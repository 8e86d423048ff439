/*
 * Hosts the password step of signup. onCreate builds the view, navigation and model, joins them
 * through a presenter and shows the view. EntryUserManager state is restored before the model is
 * built and is saved on each onSaveInstanceState.
 */
package com.app.tgtg.activities.signup.createPassword;

import android.os.Bundle;

import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.gateway.local.DataModelSignup;
import com.app.tgtg.gateway.local.EntryUserManager;

public class SignupPasswordActivity extends BaseActivity {

  private SignupPasswordContract.Presenter presenter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    SignupPasswordView view = new SignupPasswordView(this);
    SignupPasswordContract.Navigation navigation = new SignupPasswordNavigation(this);

    EntryUserManager.restoreState(savedInstanceState);
    DataModelSignup model = new DataModelSignup(this);

    presenter = new SignupPasswordPresenter(view, navigation, model);
    view.setPresenter(presenter);

    setContentView(view);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, so the initial screen state is applied again after returning from the
    // terms screen.
    presenter.start();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    EntryUserManager.saveState(outState);
    super.onSaveInstanceState(outState);
  }

}
