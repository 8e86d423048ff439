/*
 * Declares the four roles of the voucher list screen. The view shows a title and vouchers and
 * forwards clicks to the presenter. The presenter asks the model for data and the navigator for
 * screen changes. The model answers through a callback.
 */
package com.app.tgtg.activities.tabmorestuff.paymentdetail.vouchers.voucherlist;

import com.app.tgtg.base.BasePresenter;
import com.app.tgtg.base.BaseView;
import com.app.tgtg.model.remote.voucher.Voucher;
import com.app.tgtg.model.remote.voucher.response.VoucherList;

import io.reactivex.functions.Consumer;

interface VoucherListContract {
    interface Presenter extends BasePresenter {
        void onVoucherClicked(Voucher item);
        void onAddVoucherClicked();
    }

    interface View extends BaseView<Presenter> {
        void setTitle(int titleRes);
        void setVoucherList(Voucher[] vouchers);
    }

    interface Model {
        void loadVouchers(Consumer<VoucherList> callback);
    }

    interface Navigator {
        void openVoucher(Voucher voucher);
        void openAddVoucher();
    }
}
