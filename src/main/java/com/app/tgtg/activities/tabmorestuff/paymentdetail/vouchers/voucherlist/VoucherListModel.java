/*
 * Fetches the signed-in user's vouchers from the network and hands the response to the given
 * callback on the main thread.
 */
package com.app.tgtg.activities.tabmorestuff.paymentdetail.vouchers.voucherlist;


import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.gateway.network.TooGoodToGoApi;
import com.app.tgtg.model.remote.voucher.request.VoucherListRequest;
import com.app.tgtg.model.remote.voucher.response.VoucherList;
import com.app.tgtg.util.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class VoucherListModel implements VoucherListContract.Model {

    private final BaseActivity activity;

    public VoucherListModel(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadVouchers(Consumer<VoucherList> callback) {
        // The request runs on the io scheduler and is observed on the main thread, so the callback
        // can update views directly. Errors go to a consumer built from the activity rather than
        // to the callback, so the callback only receives responses. The subscription is passed to
        // the activity's addDisposable.
        activity.addDisposable(
                TooGoodToGoApi.withTokenRefresh(
                        TooGoodToGoApi.getAuthenticatedInstance().getVoucherApi().listVouchers(
                                new VoucherListRequest(UserDataManager.getInstance().getUserData().getUserId())
                        ), activity
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback, Util.createErrorConsumer(activity))
        );
    }

}
