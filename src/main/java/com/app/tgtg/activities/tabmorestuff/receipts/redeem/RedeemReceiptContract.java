/*
 * Declares the four roles of the redeem-receipt screen: the model for network and local storage,
 * the navigator for screen changes and activity results, the presenter for user actions and
 * lifecycle, and the view for rendering. Model calls report through success and error callbacks
 * rather than return values, so the presenter does its work inside those callbacks.
 */
package com.app.tgtg.activities.tabmorestuff.receipts.redeem;

import com.app.tgtg.base.BasePresenter;
import com.app.tgtg.base.BaseView;
import com.app.tgtg.model.remote.GetReceiptResult;
import com.app.tgtg.model.remote.PostResult;
import com.app.tgtg.model.remote.Receipt;
import com.app.tgtg.model.remote.Store;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

public interface RedeemReceiptContract {

    /**
     * Network calls take callbacks, while getReceipt, markUsed, markRedeemed and
     * markReceiptRecorded work on the local database by stock id or auto id. saveStockId and
     * getSavedStockId store and read back the server time string that the presenter uses as its
     * clock for the countdowns.
     */
    interface Model {
        void loadStore(String businessId, Consumer<Store> onSuccess, Runnable onError);

        void loadReceipt(String stockId, Consumer<Response<GetReceiptResult>> result, Runnable onError);

        boolean isOnline();

        Receipt getReceipt(String stockId);

        void markUsed(int autoId);

        void postReceiptAction(Receipt receipt, Consumer<Response<PostResult>> result, Consumer<Throwable> onError);

        void saveStockId(String serverTime);

        void scheduleRedeemJob();

        void redeemStock(Receipt receipt, int quantity, Consumer<Response<PostResult>> result, Runnable onError);

        void markRedeemed(Receipt receipt);

        void markReceiptRecorded(int id);

        String getSavedStockId();
    }

    /**
     * Handles navigation and activity results; purchaseCanceled selects the cancelled-purchase
     * variants of the receipt list and the close action.
     */
    interface Navigator {
        void refreshUserData();

        void openReceiptList(boolean purchaseCanceled);

        void goBack();

        void openScreen(String businessId);

        void setResultCode(int code);

        void closeScreen(boolean purchaseCanceled);

        void openMap(String businessAddress, double latitude, double longitude);

        void openContactUs(Receipt receipt, String from);
    }

    interface Presenter extends BasePresenter {
        void onStoreClicked();

        void onContactMessageSent();

        void onStoreDetailsClicked();

        void onContactClicked();

        void onSliderRedeem();

        void onRedeemConfirmed();

        void showStoreDetails();

        void onDestroy();

        void onMapClicked();
    }

    /**
     * Handles rendering and input hooks. The two listener setters take androidx Consumers, which
     * the view calls back with a quantity or a seek bar progress.
     */
    interface View extends BaseView<Presenter> {
        void showCountdown();

        void showStockLeftHint();

        void showRedeemReady();

        void refreshRatingState();

        void onSliderConfirmed();

        void showSliderEnabled();

        /**
         * The presenter installs this to learn which quantity was chosen before it sends a
         * redeemStock call.
         */
        void setQuantityListener(androidx.core.util.Consumer<Integer> consumer);

        void showReceipt(Receipt receipt);

        void showStoreInfo(Receipt receipt, Store store);

        void showUsedReceipt(Receipt receipt, boolean isOnline);

        void scheduleRatingNotification(Receipt receipt, long milis);

        void runAfterRedeem(Runnable runnable);

        void showToast(int resId);

        void hideLoading();

        void showErrorMessage(String msg);

        void showSnackbar(int resId);

        void showReceiptNotFound();

        void showMessage(int resId);

        void hideRatingDialog();

        void showErrorToast(int resId);

        void setPrice(String price);

        void setReceiptNotUsedState(Receipt receipt);

        void setSeekBarReleasedListener(androidx.core.util.Consumer<Integer> listener);

        void setSeekbarProgress(int count);

        void setSkRedeemEnabled(boolean b);

        void setSliderCounter(String text);

        void setSliderText(int resId);

        boolean isPurchaseFlow();
    }
}
