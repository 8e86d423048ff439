/*
 * Mediates between the voucher list view, model and navigator. It sets the title once at
 * construction, loads vouchers on every start, and forwards row clicks and add clicks to the
 * navigator.
 */
package com.app.tgtg.activities.tabmorestuff.paymentdetail.vouchers.voucherlist;

import com.app.tgtg.R;
import com.app.tgtg.model.remote.voucher.Voucher;

public class VoucherListPresenter implements VoucherListContract.Presenter {

    private final VoucherListContract.Navigator navigator;
    private final VoucherListContract.Model model;
    private final VoucherListContract.View view;

    VoucherListPresenter(VoucherListContract.Model model, VoucherListContract.View view, VoucherListContract.Navigator navigator){

        this.navigator = navigator;
        this.model = model;
        this.view = view;

        view.setTitle(R.string.voucher_list_title);
    }

    @Override
    public void onAddVoucherClicked() {
        navigator.openAddVoucher();
    }

    @Override
    public void start() {
        // Load data from network...

        model.loadVouchers(response -> {
            // A null response leaves the shown lists unchanged. Otherwise the whole array replaces
            // both lists in the view.
            if (response != null) {
                view.setVoucherList(response.vouchers);
            }
        });
    }

    @Override
    public void onVoucherClicked(Voucher voucher) {
        navigator.openVoucher(voucher);
    }
}
