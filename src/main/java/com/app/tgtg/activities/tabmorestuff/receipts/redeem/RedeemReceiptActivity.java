/*
 * Runs the receipt redemption screen. It reads the receipt, stock id and rating-notification flag
 * from the launching intent, then builds a view, model, navigator and presenter and connects them.
 * The presenter is started on every resume and torn down on destroy. Results from child screens go
 * either to the presenter or into closing this screen.
 */
package com.app.tgtg.activities.tabmorestuff.receipts.redeem;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.Nullable;

import com.app.tgtg.R;
import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.model.remote.Receipt;

public class RedeemReceiptActivity extends BaseActivity {

    private RedeemReceiptView redeemView;
    private RedeemReceiptContract.Presenter presenter;
    private RedeemReceiptContract.Model model;
    private RedeemReceiptContract.Navigator navigator;
    /**
     * Set once a child screen reports result 1002, and used in onBackPressed to pick the
     * slide-down exit animation.
     */
    private boolean hasRedeemed = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only request code 1000 is handled. Result 1001 means a contact message was sent, and
        // 1002 closes this screen while passing 1002 back to the caller.
        if (requestCode == 1000) {
            if (1001 == resultCode) {
                presenter.onContactMessageSent();

            } else if (1002 == resultCode) {
                hasRedeemed = true;
                RedeemReceiptActivity.this.setResult(1002);
                onBackPressed();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Stops a second run, for example after navigator.closeScreen or goBack has already
        // started finishing.
        if (isFinishing()) return;

        // When nothing is beneath this screen in the task, the receipt list is opened first so
        // that leaving does not exit the app.
        if (RedeemReceiptActivity.this.isTaskRoot()) {
            navigator.openReceiptList(false);
        }

        super.onBackPressed();
        finish();

        if (hasRedeemed) {
            overridePendingTransition(R.anim.stay, R.anim.slide_out_from_top_to_bottom);
        } else {
            overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Receipt receipt = getIntent().getParcelableExtra("receipt");
        boolean fromRatingNotification = getIntent().getBooleanExtra("from_rating_notification", false);
        String stockId = getIntent().getStringExtra("stock_id");

        redeemView = new RedeemReceiptView(this);
        model = new RedeemReceiptModel(this);
        navigator = new RedeemReceiptNavigator(this);
        // The presenter gets the receipt at once and draws it before start runs if it is non-null.
        presenter = new RedeemReceiptPresenter(receipt, stockId, fromRatingNotification, model, redeemView, navigator);

        setContentView(redeemView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on each resume, so the receipt is reloaded whenever the user comes back here.
        presenter.start();
    }
}
