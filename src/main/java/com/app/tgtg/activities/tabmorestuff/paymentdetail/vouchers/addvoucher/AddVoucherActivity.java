/*
 * Hosts the add-voucher screen. It builds an AddVoucherView, fills it from an optional "code"
 * intent extra, and wires it to a presenter with its model and navigator before showing it. On
 * back, it opens the home screen when this activity is the task root and otherwise defers to the
 * default behaviour; in both cases it then hides the keyboard and finishes.
 */
package com.app.tgtg.activities.tabmorestuff.paymentdetail.vouchers.addvoucher;

import android.os.Bundle;
import android.view.Window;

import com.app.tgtg.R;
import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.util.HomeScreenNavigationBuilder;
import com.app.tgtg.util.Util;

public class AddVoucherActivity extends BaseActivity {

    private AddVoucherPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // A window feature has to be requested before setContentView, which is why this precedes
        // the content being set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        AddVoucherView addVoucherView = new AddVoucherView(this);

        // we can just check if the intent contains a voucher value
        String code = "";
        // Without the extra, the field is prefilled with the empty string.
        if (getIntent().hasExtra("code")) {
            code = getIntent().getStringExtra("code");
        }

        addVoucherView.setVoucherCode(code);
        AddVoucherContract.Model model = new AddVoucherModel(this);
        AddVoucherContract.Navigator navigator = new AddVoucherNavigator(this);
        presenter = new AddVoucherPresenter(model, addVoucherView, navigator);
        // The presenter must be in place before the view is attached, because the entrance
        // animation and the click listeners call it.
        addVoucherView.setPresenter(presenter);

        setContentView(addVoucherView);
        applyMarginPadding();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter's start is called on every resume, not only the first.
        presenter.start();
    }

    @Override
    public void onBackPressed() {
        // When this is the task's only activity, a normal back would leave the app, so the home
        // screen is opened instead.
        if (this.isTaskRoot()) {
            new HomeScreenNavigationBuilder(this).start();
        } else {
            super.onBackPressed();
        }
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
        Util.hideKeyboard(this); // close keyboard
        finish();
    }
}
