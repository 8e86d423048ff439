/*
 * Checks a voucher code, submits it through the model, and maps the reply state either to
 * navigation or to an error message on the view. It also schedules the intro steps: the logo
 * animation, then the hint and the keyboard. It holds no state beyond its three collaborators.
 */
package com.app.tgtg.activities.tabmorestuff.paymentdetail.vouchers.addvoucher;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.app.tgtg.R;
import com.app.tgtg.util.Util;

public class AddVoucherPresenter implements AddVoucherContract.Presenter {

    private final AddVoucherContract.Model model;
    private final AddVoucherContract.View view;
    private final AddVoucherContract.Navigator navigator;

    AddVoucherPresenter(AddVoucherContract.Model model, AddVoucherContract.View view, AddVoucherContract.Navigator navigator) {
        this.model = model;
        this.view = view;
        this.navigator = navigator;
    }

    @Override
    public void playIntroAnimation() {

        // A no-argument Handler posts to the looper of the calling thread, here the main thread,
        // since this is called from an animation end callback.
        Handler playLogoAnimation = new Handler();

        // play logo animation
        playLogoAnimation.postDelayed(view::playLogoAnimation, 200);

        // open keyboard
        playLogoAnimation.postDelayed(() -> {
            view.setHint(R.string.voucher_add_title);
            view.showKeyboard();
        }, 500);

    }

    @Override
    public void submitVoucherCode(@NonNull final String voucherCode) {

        // check if voucher code is valid
        if (Util.isNullOrEmpty(voucherCode)) {
            view.showError(R.string.voucher_add_error_invalid_voucher);
            return;
        }

        // add voucher
        model.addVoucher(voucherCode, addVoucherResponse -> {
            // A null response or a null state shows nothing, and any state without a case below
            // also leaves the view unchanged.
            if (addVoucherResponse != null && addVoucherResponse.state != null) {
                switch (addVoucherResponse.state) {
                    case OK:
                        // An OK reply without voucher details cannot be navigated to, so it is
                        // reported as a generic server error.
                        if (addVoucherResponse.voucherDetails != null) {
                            view.hideKeyboard();
                            navigator.navigateToVoucher(addVoucherResponse.voucherDetails);
                        } else {
                            view.showError(R.string.generic_error_servers_are_busy);
                        }
                        break;
                    case USER_NOT_ELIGIBLE:
                        view.showError(R.string.voucher_add_error_user_not_eligible);
                        break;
                    case EXPIRED:
                        view.showError(R.string.voucher_add_error_expired_voucher);
                        break;
                    case NO_ITEMS_LEFT_IN_CAMPAIGN:
                    // Both "nothing left" states share one message.
                    case NO_SEATS_LEFT:
                        view.showError(R.string.voucher_add_error_no_seats_voucher);
                        break;
                    case NOT_VALID:
                        view.showError(R.string.voucher_add_error_invalid_voucher);
                        break;
                }
            }
        });
    }

    /**
     * Does nothing, so the call from the activity's onResume has no effect.
     */
    @Override
    public void start() {

    }
}
