/*
 * Defines the four roles of the add-voucher screen. The model sends a code and hands the reply to
 * a callback. The view shows errors, hints, the keyboard and the logo animation. The presenter
 * reacts to a submitted code, and the navigator moves on to the added voucher's details.
 */
package com.app.tgtg.activities.tabmorestuff.paymentdetail.vouchers.addvoucher;

import com.app.tgtg.base.BasePresenter;
import com.app.tgtg.base.BaseView;
import com.app.tgtg.model.remote.voucher.response.AddVoucherResponse;
import com.app.tgtg.model.remote.voucher.response.VoucherDetails;

import io.reactivex.functions.Consumer;

interface AddVoucherContract {
    interface Model {
        void addVoucher(String voucherCode, Consumer<AddVoucherResponse> response);
    }

    interface View extends BaseView<AddVoucherContract.Presenter> {
        /**
         * The int arguments here and in setHint are Android string resource ids, not literal text.
         */
        void showError(int textResource);
        void hideKeyboard();
        void setHint(int hint);
        void playLogoAnimation();
        void showKeyboard();
    }

    interface Presenter extends BasePresenter {
        void playIntroAnimation();
        void submitVoucherCode(String voucherCode);
    }

    interface Navigator {
        void navigateToVoucher(VoucherDetails voucher);
    }
}
