/*
 * Builds the voucher list screen by hand. It creates the view, wires it to a presenter whose model
 * and navigator share this activity, sets the view as content, and has the presenter reload
 * vouchers on every resume. Back presses play a left-to-right slide before the activity finishes.
 */
package com.app.tgtg.activities.tabmorestuff.paymentdetail.vouchers.voucherlist;

import android.os.Bundle;
import android.view.Window;

import com.app.tgtg.R;
import com.app.tgtg.activities.BaseActivity;

public class VoucherListActivity extends BaseActivity {

    private VoucherListPresenter presenter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        VoucherListView view = new VoucherListView(this);
        // The presenter constructor calls view.setTitle, so the view must exist before this line.
        presenter = new VoucherListPresenter(new VoucherListModel(this), view, new VoucherListNavigator(this));

        view.setPresenter(presenter);

        setContentView(view);

        customFullscreenFix(findViewById(R.id.toolbar), findViewById(R.id.scrollView));
    }

    @Override public void onResume() {
        super.onResume();

        // Runs on every resume, so the list is fetched again each time this screen returns to the
        // front.
        presenter.start();
    }
}
