/*
 * Fetches a voucher's details from the API and, when the voucher restricts its stores, chains a
 * second request for the store filter. Both requests run on the io scheduler with the current
 * user's id. The details go to the first callback on the main thread and the filter response to
 * the second. The subscription is registered with the owning activity, and errors go to the shared
 * error consumer.
 */
package com.app.tgtg.activities.tabmorestuff.paymentdetail.vouchers.voucherdetail;

import android.widget.Toast;

import androidx.core.util.Consumer;

import com.app.tgtg.R;
import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.gateway.network.TooGoodToGoApi;
import com.app.tgtg.model.remote.voucher.FilterType;
import com.app.tgtg.model.remote.voucher.request.VoucherDetailRequest;
import com.app.tgtg.model.remote.voucher.request.VoucherFilterRequest;
import com.app.tgtg.model.remote.voucher.response.VoucherDetails;
import com.app.tgtg.model.remote.voucher.response.VoucherFilterResponse;
import com.app.tgtg.util.Util;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VoucherDetailModel implements VoucherDetailContract.Model {

    private final BaseActivity activity;

    public VoucherDetailModel(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadVoucherDetails(String voucherId, Consumer<VoucherDetails> onDetailsLoadedCallback, Consumer<VoucherFilterResponse> onFiltersLoadedCallback) {
        activity.addDisposable(TooGoodToGoApi
                .wrap(TooGoodToGoApi.getInstance().getService()
                        .getVoucher(voucherId, new VoucherDetailRequest(UserDataManager.getInstance().getUserData().getUserId())), activity)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(voucherDetails -> {
                    if (voucherDetails != null) {
                        // Posted to the main thread before the filter request is issued, so the
                        // details callback is not held back by the second request.
                        AndroidSchedulers.mainThread().scheduleDirect(() -> onDetailsLoadedCallback.accept(voucherDetails));

                        // A voucher with filter type NONE falls through to Maybe.empty, which
                        // completes the chain without ever invoking the filters callback.
                        if (voucherDetails.filterType != FilterType.NONE) {
                            return TooGoodToGoApi
                                    .wrap(TooGoodToGoApi.getInstance().getService()
                                            .getVoucherStoreFilter(voucherDetails.id, new VoucherFilterRequest(UserDataManager.getInstance().getUserData().getUserId())), activity);
                        }
                    } else {
                        // A null response shows the busy-servers toast and completes without
                        // calling either callback.
                        Toast.makeText(activity, R.string.generic_error_servers_are_busy, Toast.LENGTH_SHORT).show();
                    }
                    return Maybe.empty();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onFiltersLoadedCallback::accept,
                        Util.createErrorConsumer(activity)));
    }

}
