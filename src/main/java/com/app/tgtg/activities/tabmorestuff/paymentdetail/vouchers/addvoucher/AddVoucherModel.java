/*
 * Sends a voucher code together with the signed-in user's id to the backend. The reply is
 * delivered to the caller's consumer on the main thread.
 */
package com.app.tgtg.activities.tabmorestuff.paymentdetail.vouchers.addvoucher;


import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.gateway.network.TooGoodToGoApi;
import com.app.tgtg.model.remote.voucher.request.AddVoucherRequest;
import com.app.tgtg.model.remote.voucher.response.AddVoucherResponse;
import com.app.tgtg.util.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class AddVoucherModel implements AddVoucherContract.Model {

    private final BaseActivity activity;

    public AddVoucherModel(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void addVoucher(String voucherCode, Consumer<AddVoucherResponse> response) {
        // Failures go to the shared error consumer built for this activity, so the caller's
        // consumer only ever receives successful responses.
        Consumer<Throwable> errorHandler = Util.createErrorConsumer(activity);
        // Requires user data to be loaded in UserDataManager, since the user id is read from it
        // without a check.
        AddVoucherRequest addVoucherRequest = new AddVoucherRequest(UserDataManager.getInstance().getUserData().getUserId(), voucherCode);
        // The call is tied to the activity through bindToActivity, and the subscription is
        // registered with addDisposable. Network work runs on the io scheduler and results are
        // observed on the main thread, so the consumer may touch views directly.
        activity.addDisposable(TooGoodToGoApi
                .bindToActivity(
                        TooGoodToGoApi
                                .getInstance()
                                .getService()
                                .addVoucher(addVoucherRequest),
                        activity
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response, errorHandler));
    }
}
