/*
 * Performs the two network calls of the payment details screen: listing payment options and
 * deleting a saved recurring payment. Both go through the authenticated API service wrapped with
 * token refresh, and each request carries the current user id, read at call time. The request runs
 * on the IO scheduler and its result reaches the presenter's consumer on the main thread, so that
 * consumer can update views directly. Errors never reach that consumer, because they go to the
 * shared error consumer built for the activity. Each subscription is registered with the activity
 * through addDisposable.
 */
package com.app.tgtg.activities.tabmorestuff.paymentdetail;


import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.gateway.network.TooGoodToGoApi;
import com.app.tgtg.model.remote.payment.PaymentProvider;
import com.app.tgtg.model.remote.payment.SupportedPayments;
import com.app.tgtg.model.remote.payment.request.DeleteRecurringPaymentOption;
import com.app.tgtg.model.remote.payment.request.ItemBasketRequest;
import com.app.tgtg.model.remote.payment.response.ListPaymentOptionsResponse;
import com.app.tgtg.util.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

public class PaymentDetailModel implements PaymentDetailContract.Model {

    private final BaseActivity activity;

    PaymentDetailModel(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void listPaymentOptions(SupportedPayments[] supportedPayments, Consumer<ListPaymentOptionsResponse> onPaymentOptionsResponse) {
        Disposable d = TooGoodToGoApi.withTokenRefresh(TooGoodToGoApi.getAuthenticatedInstance()
                .getApiService()
                .listPaymentOptions(new ItemBasketRequest(supportedPayments,
                        UserDataManager.getInstance().getUserData().getUserId())), activity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onPaymentOptionsResponse,
                        Util.createErrorConsumer(activity));
        activity.addDisposable(d);
    }

    @Override
    public void deleteRecurringPayment(PaymentProvider paymentProvider,
                                       String recurringId,
                                       Consumer<ResponseBody> onResponse) {
        // Uses the same pipeline as listPaymentOptions. The raw response body goes to the
        // consumer, and the presenter treats any non-null body as a successful delete.
        activity.addDisposable(TooGoodToGoApi.withTokenRefresh(TooGoodToGoApi.getAuthenticatedInstance()
                .getApiService()
                .deleteRecurringPayment(new DeleteRecurringPaymentOption(paymentProvider, recurringId,
                        UserDataManager.getInstance().getUserData().getUserId())), activity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onResponse, Util.createErrorConsumer(activity)));
    }
}
