/*
 * Hosts the profile edit screen. It builds one view and one model, and picks a presenter from the
 * "DATA" intent extra: NAME, EMAIL, PHONE or COUNTRY. It then sets the view as content and starts
 * the presenter. Each presenter's constructor registers itself with the view, so the view's
 * listeners have a presenter before start runs.
 */
package com.app.tgtg.activities.tabmorestuff.profile.edit;

import android.os.Bundle;
import android.view.Window;

import com.app.tgtg.R;
import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.util.Util;

public class EditDataActivity extends BaseActivity {

    private EditDataContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        EditDataView view = new EditDataView(this);
        EditDataModel model = new EditDataModel(this);

        String dataType = getIntent().getStringExtra("DATA");

        // The extra must exactly match one of the four case labels, because the matching is a
        // case-sensitive string switch.
        switch (dataType) {
            case "NAME":
                presenter = new EditNamePresenter(view, model);
                break;
            case "EMAIL":
                presenter = new EditEmailPresenter(view, model);
                break;
            case "PHONE":
                presenter = new EditPhonePresenter(view, model);
                break;
            case "COUNTRY":
                presenter = new EditCountryPresenter(view, model);
                break;
        }

        setContentView(view);

        presenter.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Both the toolbar back button and the view's finishScreen call onBackPressed, so every
        // exit hides the keyboard and plays the slide-out animation before finishing.
        Util.hideKeyboard(this);
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
        finish();
    }
}
