/*
 * Hosts the payment details screen. onCreate builds and links the view, model, navigator and
 * presenter, and every onResume asks the presenter to load the payment options again. Results for
 * request code 1 go to the presenter, which hands them to its add-card manager.
 */
package com.app.tgtg.activities.tabmorestuff.paymentdetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.app.tgtg.R;
import com.app.tgtg.activities.ObservablePaymentActivity;
import com.app.tgtg.util.Util;

public class PaymentDetailActivity extends ObservablePaymentActivity {

    private PaymentDetailContract.Presenter presenter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 reaches the presenter; any other result is seen only by the
        // superclass.
        if (requestCode == 1) {
            presenter.handleActivityResult(resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        Util.hideKeyboard(this);
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because the platform refuses window features
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        PaymentDetailView view = new PaymentDetailView(this);
        // The presenter's constructor already calls view.setTitle, so the view has to exist before
        // the presenter is built.
        presenter = new PaymentDetailPresenter(new PaymentDetailModel(this), view, new PaymentDetailNavigator(this));
        view.setPresenter(presenter);
        setContentView(view);

        customFullscreenFix(findViewById(R.id.toolbar), view.getScrollView());
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.start();
    }
}
