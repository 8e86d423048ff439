/*
 * Hosts the purchase success screen: it builds the model, view, navigation and presenter from
 * intent extras, then relays lifecycle events and activity results to them. A return from the
 * share chooser, or a third resume, continues the post-purchase flow after a 400 ms delay. Other
 * activity results go to the Facebook callback manager used by the Facebook share.
 */
package com.app.tgtg.activities.postpurchase.success;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.model.remote.payment.PaymentProvider;
import com.app.tgtg.services.sharing.SharingService;
import com.facebook.CallbackManager;

public class SuccessActivity extends BaseActivity {

    private SuccessContract.Presenter presenter;
    SuccessView view;
    private SuccessModel model;
    private SuccessContract.Navigation navigation;
    private CallbackManager callbackManager;
    /**
     * Counts onResume calls; the first one follows onCreate, so a value of 3 means the screen has
     * come back to the foreground twice.
     */
    private int resumeCount = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 123 is the request code SuccessNavigation.startChooser uses, so any chooser share ends
        // here and moves on whatever the resultCode is.
        if (requestCode == 123) {
            new Handler().postDelayed(() -> navigation.onDialogResult(false), 400);
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so it only hides the loading modal and never leaves the
        // screen.
        view.dismissLoading();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = new SuccessView(this);
        Intent intent = getIntent();
        callbackManager = CallbackManager.Factory.create();
        model = new SuccessModel(this, new SharingService(this));
        // The view is created before the presenter because the presenter's constructor writes
        // texts and modes to it immediately.
        navigation = new SuccessNavigation(
                this,
                intent.getStringExtra("RECEIPT_ID"),
                intent.getStringArrayListExtra("DESTINATIONS"));
        presenter = new SuccessPresenter(
                model,
                view,
                navigation,
                intent.getIntExtra("PURCHASE_COUNT", 0),
                intent.getBooleanExtra("SHOW_SAVE_CARD", false),
                intent.getStringExtra("BASKET_ID"),
                (PaymentProvider) intent.getParcelableExtra("PROVIDER"),
                intent.getStringExtra("SHARING_URL"),
                callbackManager);
        view.setPresenter(presenter);
        setContentView(view);
        applyMarginPadding();
    }

    @Override
    protected void onPause() {
        super.onPause();
        view.dismissLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.start();
        view.dismissLoading();
        resumeCount++;
        // Only the exact value 3 triggers, so later resumes do not continue the flow again.
        if (resumeCount == 3) {
            new Handler().postDelayed(() -> navigation.onDialogResult(false), 400);
        }
    }

}
