/*
 * Hosts the voucher detail screen: it builds the view, model, navigator and presenter, wires them
 * together and sets the view as content. The presenter gets either a voucher id to fetch or an
 * already parsed voucher from the intent, and its start runs on every resume. Back navigation goes
 * to the home screen when this is the only activity in the task.
 */
package com.app.tgtg.activities.tabmorestuff.paymentdetail.vouchers.voucherdetail;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.app.tgtg.R;
import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.model.remote.voucher.response.VoucherDetails;
import com.app.tgtg.util.HomeScreenNavigationBuilder;

public class VoucherDetailActivity extends BaseActivity {

    private VoucherDetailPresenter presenter;

    @Override
    public void onBackPressed() {
        // When this activity is the task root, going back would leave the app, so the home screen
        // is started instead.
        if (isTaskRoot()) {
            new HomeScreenNavigationBuilder(this).start();
        } else {
            super.onBackPressed();
        }

        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android only accepts window features requested before any content is added, so this must
        // precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        VoucherDetailView view = new VoucherDetailView(this);
        Bundle arguments = getIntent().getExtras();
        VoucherDetailContract.Model model = new VoucherDetailModel(this);
        VoucherDetailContract.Navigator navigator = new VoucherDetailNavigator(this);
        // Missing flags read as false, so the button and toolbar are hidden unless the caller sets
        // them.
        boolean shouldDisplayButton = arguments.getBoolean("show_button");
        boolean shouldDisplayToolbar = arguments.getBoolean("show_toolbar");

        String voucherId = arguments.getString("voucher_id");
        // A voucher_id extra makes the presenter fetch the details; without it the presenter binds
        // the parcelled voucher directly.
        if (voucherId == null) {
            presenter = new VoucherDetailPresenter(model, view, navigator, (VoucherDetails) arguments.getParcelable("voucher"), shouldDisplayButton);
        } else {
            presenter = new VoucherDetailPresenter(model, view, navigator, voucherId, shouldDisplayButton);
        }

        view.setPresenter(presenter);

        setContentView(view);

        // Looked up only after setContentView, because the toolbar lives in the layout that the
        // view inflates.
        LinearLayout toolbar = findViewById(R.id.toolbar);
        if(shouldDisplayToolbar){
            applyMarginPadding();
        }
        else{
            toolbar.setVisibility(View.GONE);
            View contentView = findViewById(android.R.id.content);
            customFullscreenFix(contentView, contentView);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.start();
    }

}
