/*
 * Carries out the data work of the redeem screen: REST calls through the anonymous API instance,
 * plus reads and writes in the local DatabaseHandler. Each network call gets the user's id and
 * token from UserDataManager, subscribes on the io scheduler, delivers results on the main thread
 * and registers its subscription through activity.addDisposable. A server time string is kept both
 * in memory and in LibFile, so the presenter can measure countdowns against server time instead of
 * the device clock.
 */
package com.app.tgtg.activities.tabmorestuff.receipts.redeem;

import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.gateway.local.DatabaseHandler;
import com.app.tgtg.gateway.local.LibFile;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.gateway.network.TooGoodToGoApi;
import com.app.tgtg.model.remote.GetReceiptResult;
import com.app.tgtg.model.remote.PostResult;
import com.app.tgtg.model.remote.Receipt;
import com.app.tgtg.model.remote.Store;
import com.app.tgtg.model.remote.UserData;
import com.app.tgtg.tasks.DelayedRedeemJob;
import com.app.tgtg.util.TimeUtil;
import com.app.tgtg.util.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class RedeemReceiptModel implements RedeemReceiptContract.Model {
    private BaseActivity activity;
    private DatabaseHandler database;
    /**
     * Holds the last server time passed to saveStockId. It is null until then, and in that case
     * getSavedStockId falls back to LibFile.
     */
    private String savedStockId;

    public RedeemReceiptModel(BaseActivity activity) {
        this.activity = activity;
        database = new DatabaseHandler(activity);
    }

    @Override
    public void loadStore(String businessId, Consumer<Store> onSuccess, Runnable onError) {
        UserData ud = UserDataManager.getInstance().getUserData();

        // Integer.parseInt runs before subscribing, so a non-numeric businessId throws right here
        // and never reaches onError.
        activity.addDisposable(TooGoodToGoApi.getAnonymousInstance().getApiService()
                .getBusiness(Integer.parseInt(businessId),
                        TimeUtil.formatNowUtc(),
                        ud.getUserId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(stockResult -> {
                    // A response without a business object counts as a failure, so onSuccess only
                    // ever receives a non-null Store.
                    if (stockResult != null && stockResult.business != null) {
                        onSuccess.accept(stockResult.business);
                    } else {
                        onError.run();
                    }
                }, error -> {
                    onError.run();
                }));
    }

    @Override
    public void loadReceipt(String stockId, Consumer<Response<GetReceiptResult>> onSuccess, Runnable onError) {
        UserData ud = UserDataManager.getInstance().getUserData();

        // Every HTTP response, successful or not, goes to onSuccess, so the caller must check
        // isSuccessful and the status code in the body.
        activity.addDisposable(TooGoodToGoApi.getAnonymousInstance().getApiService()
                .getReceipt(ud.getUserId(), ud.getUserToken(), stockId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, error -> {
                    // The shared error consumer reports the error first, and then onError lets the
                    // presenter leave the screen.
                    Util.createErrorConsumer(activity).accept(error);
                    onError.run();
                }));
    }

    @Override
    public boolean isOnline() {
        return Util.isNetworkConnected(activity);
    }

    @Override
    public Receipt getReceipt(String stockId) {
        return database.getReceiptByStockId(stockId);
    }

    @Override
    public void markUsed(int autoId) {
        // Writes the string "1" into the isUsed column, matching the receipt.isUsed = "1" that the
        // presenter sets in memory.
        database.updateColumn(autoId, "isUsed", "1");
    }

    @Override
    public void postReceiptAction(Receipt receipt, Consumer<Response<PostResult>> onSuccess, Consumer<Throwable> onError) {
        UserData ud = UserDataManager.getInstance().getUserData();
        activity.addDisposable(TooGoodToGoApi.getAnonymousInstance().getApiService()
                .redeemStocks(ud.getUserId(),
                        ud.getUserToken(),
                        receipt.businessId,
                        receipt.stockId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError));
    }

    @Override
    public void saveStockId(String serverTimeUtc) {
        // The value is stored in two places so it outlives this model instance; getSavedStockId
        // reads the in-memory copy first.
        savedStockId = serverTimeUtc;
        LibFile.getInstance(activity).setServerTime(savedStockId);
    }

    @Override
    public void scheduleRedeemJob() {
        DelayedRedeemJob.enqueueRedeem();
    }

    @Override
    public void redeemStock(Receipt receipt, int quantity, Consumer<Response<PostResult>> onSuccess, Runnable onError) {
        UserData ud = UserDataManager.getInstance().getUserData();
        // Sends the given quantity to the cancelPurchase endpoint. Failures drop the Throwable and
        // only trigger onError.
        activity.addDisposable(TooGoodToGoApi.getAnonymousInstance().getApiService()
                .cancelPurchase(receipt.businessId,
                        ud.getUserId(),
                        receipt.stockId,
                        ud.getUserToken(),
                        quantity)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, error -> onError.run()));
    }

    @Override
    public void markRedeemed(Receipt receipt) {
        database.insertReceipt(receipt, "redeemed", UserDataManager.getInstance().getUserData().getUserToken());
    }

    @Override
    public void markReceiptRecorded(int autoId) {
        // Deletes the row with this auto id from the "reciept" table; the presenter calls this
        // after a successful redeemStock.
        database.deleteById(autoId, "reciept");
    }

    @Override
    public String getSavedStockId() {
        // An empty saved string is treated like null and also falls back to the value persisted in
        // LibFile.
        if (Util.isNullOrEmpty(savedStockId)) {
            return LibFile.getInstance(activity).getServerTime();
        }
        return savedStockId;
    }

}
