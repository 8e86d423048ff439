/*
 * Drives the redeem screen. It gets a receipt from the intent, the local database or the server,
 * shows it as used or unused, and blocks redeeming until a countdown reaches the receipt's
 * redeem-from time. start reloads the receipt, and updateView then renders it, fetches the store
 * while none is held, builds the two CountDownTimers and installs the seek bar listener.
 * onRedeemConfirmed marks the receipt used locally whether the network call succeeds or throws.
 * onSliderRedeem sends a quantity and leaves the screen on success. The constructor registers with
 * EventBus, so onDestroy must be called to unregister and cancel the timers.
 */
package com.app.tgtg.activities.tabmorestuff.receipts.redeem;

import android.app.Activity;
import android.os.CountDownTimer;

import com.app.tgtg.R;
import com.app.tgtg.customview.ratingdialogs.events.RatingSuccessEvent;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.model.remote.Receipt;
import com.app.tgtg.model.remote.Store;
import com.app.tgtg.model.remote.UserData;
import com.app.tgtg.services.analytics.EventTrackingManager;
import com.app.tgtg.util.TimeUtil;
import com.app.tgtg.util.UnitLocale;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RedeemReceiptPresenter implements RedeemReceiptContract.Presenter {

    private RedeemReceiptContract.Model model;
    private RedeemReceiptContract.View view;
    private RedeemReceiptContract.Navigator navigator;
    private Receipt receipt;
    private Store store;
    private String stockId;
    /**
     * countdownTimer updates the visible hh:mm:ss every second until the start time, and
     * redeemTimer fires once at the redeem-from time to unlock the slider.
     */
    private CountDownTimer countdownTimer, redeemTimer;
    private boolean fromRatingNotification;
    /**
     * Becomes true once the redeem-from time has passed by the chosen clock; it is set in
     * updateView or by redeemTimer's onFinish.
     */
    private boolean canRedeem = false;

    public RedeemReceiptPresenter(Receipt receipt, String stockId, boolean fromRatingNotification, RedeemReceiptContract.Model model, RedeemReceiptContract.View view, RedeemReceiptContract.Navigator navigator) {
        this.model = model;
        this.view = view;
        this.navigator = navigator;
        this.fromRatingNotification = fromRatingNotification;
        this.receipt = receipt;
        this.stockId = stockId;

        // Registered here and unregistered in onDestroy, so ratingSuccess events arrive for the
        // whole lifetime of the screen.
        EventBus.getDefault().register(this);

        if (receipt != null) {
            // Lets a receipt passed in the intent appear before start reloads it.
            updateView();
        }
    }

    private void cancelTimers() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (redeemTimer != null) {
            redeemTimer.cancel();
        }
        // The fields are nulled so that a later cancelTimers call does nothing and updateView can
        // build fresh timers.
        countdownTimer = null;
        redeemTimer = null;
    }

    private void onCanceledReceipt() {
        view.showToast(R.string.redeem_toast_purchase_was_canceled_error);
        navigator.goBack();
    }

    private void scheduleRatingReminder() {
        UserData user = UserDataManager.getInstance().getUserData();

        // Nothing is scheduled if the user has turned off push notifications or if no rating delay
        // is set.
        if (!user.wantsPushNotifications()) {
            return;
        }

        // Parsing an HH:mm:ss string in UTC gives milliseconds since the epoch equal to the
        // duration; for example, "02:00:00" gives 7,200,000.
        SimpleDateFormat inputFormatter = new SimpleDateFormat("HH:mm:ss");
        inputFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));

        String ratingDelayStr = user.getPurchaseRatingDelay();

        if (ratingDelayStr.isEmpty()) {
            return;
        }

        String startStr = user.getPurchaseRatingStart();
        String endStr = user.getPurchaseRatingEnd();

        try {
            final Calendar cal = Calendar.getInstance();

            Calendar calStart = (Calendar) cal.clone();
            // Start and end are read as HH:mm from character positions 0-2 and 3-5 and set on
            // today's date in the local time zone.
            calStart.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startStr.substring(0, 2)));
            calStart.set(Calendar.MINUTE, Integer.parseInt(startStr.substring(3, 5)));
            calStart.set(Calendar.SECOND, 0);

            Date startTime = calStart.getTime();

            Calendar calEnd = (Calendar) cal.clone();
            calEnd.set(Calendar.HOUR_OF_DAY, Integer.parseInt(endStr.substring(0, 2)));
            calEnd.set(Calendar.MINUTE, Integer.parseInt(endStr.substring(3, 5)));
            calEnd.set(Calendar.SECOND, 0);

            Date endTime = calEnd.getTime();

            Calendar calDateTime = (Calendar) cal.clone();
            Date timeNow = new Date();
            timeNow.setTime(System.currentTimeMillis() + inputFormatter.parse(ratingDelayStr).getTime());
            calDateTime.setTime(timeNow);
            Date dateTime = calDateTime.getTime();

            Date delay = new Date();
            delay.setTime(inputFormatter.parse(ratingDelayStr).getTime());
            long delayMilis = delay.getTime();

            // If now plus the delay falls outside today's window, the reminder moves to tomorrow's
            // start. For example, with a window of 10:00-20:00, a time of 19:00 and a delay of 2h,
            // the target is 21:00, so delayMilis becomes the time left until 10:00 tomorrow.
            if (dateTime.before(startTime) || dateTime.after(endTime)) {
                calStart.add(Calendar.DATE, 1);
                delayMilis = calStart.getTime().getTime() - System.currentTimeMillis();
            }

            // Any parse failure in this block goes to the catch, and then no notification is
            // scheduled.
            view.scheduleRatingNotification(receipt, delayMilis);
        } catch (Exception e) {

        }
    }

    @Override
    public void onStoreClicked() {
        navigator.openScreen(receipt.businessId);
    }

    @Override
    public void onContactMessageSent() {
        view.showMessage(R.string.contact_us_message_sent);
    }

    @Override
    public void onStoreDetailsClicked() {
        navigator.openScreen(receipt.businessId);
    }

    @Override
    public void onContactClicked() {
        navigator.openContactUs(receipt, "receipt");
    }

    @Override
    public void onSliderRedeem() {
        if (model.isOnline()) {
            // The request is sent only when the view reports a quantity. Connectivity is checked
            // when the slider redeems, not again when the quantity arrives.
            view.setQuantityListener(quantity -> model.redeemStock(receipt, quantity, purchaseResult -> {
                if (purchaseResult.isSuccessful() && purchaseResult.body() != null) {
                    // Status 401 logs the user out and restarts, and any status other than 1 shows
                    // the server message. An unsuccessful HTTP response or an empty body does
                    // nothing.
                    if (purchaseResult.body().statusCode == 401) {
                        navigator.refreshUserData();
                        return;
                    }
                    if (purchaseResult.body().statusCode != 1) {
                        view.showErrorMessage(purchaseResult.body().msg);
                        return;
                    }
                    // On success the local record is deleted and the screen leaves. It goes either
                    // to the receipt list marked as cancelled or back with result 123.
                    model.markReceiptRecorded(receipt.autoId);

                    if (view.isPurchaseFlow()) {
                        navigator.openReceiptList(true);
                    } else {
                        navigator.closeScreen(true);
                    }
                }
            }, () -> {
                view.showErrorMessage(null);
            }));
        } else {
            view.showErrorToast(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later);
        }
    }

    @Override
    public void onRedeemConfirmed() {
        // A successful call and a thrown error both mark the receipt used and redeemed locally,
        // while an unsuccessful HTTP response changes nothing.
        model.postReceiptAction(receipt, postResult -> {
            if (postResult != null && postResult.isSuccessful()) {
                navigator.setResultCode(Activity.RESULT_OK);
                // isUsed is set in memory before runAfterRedeem, so that the later updateView
                // shows the used state.
                receipt.isUsed = "1";
                model.markUsed(receipt.autoId);
                model.markRedeemed(receipt);
                view.showSnackbar(R.string.redeem_on_slide_snackbar_success);
                if (EventTrackingManager.scheduleLocalNotifications.value()) {
                    scheduleRatingReminder();
                }
                view.runAfterRedeem(this::updateView);
            }
        }, throwable -> {
            // Record the redemption locally and let the delayed job send it later
            receipt.isUsed = "1";
            // Puts the slider back to 0 before the view switches to the used state.
            view.setSeekbarProgress(0);
            model.markUsed(receipt.autoId);
            model.markRedeemed(receipt);
            model.scheduleRedeemJob();

            view.showSnackbar(R.string.redeem_on_slide_snackbar_success);
            view.runAfterRedeem(this::updateView);
        });
    }

    @Override
    public void showStoreDetails() {
        // The store may still be loading from updateView, so nothing is shown until both the
        // receipt and the store are present.
        if (receipt != null && store != null) {
            view.showStoreInfo(receipt, store);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        cancelTimers();
    }

    @Subscribe
    public void ratingSuccess(RatingSuccessEvent event) {
        view.hideRatingDialog();
        // Marks the receipt as rated in memory, so that refreshRatingState and the later
        // rating-notification check in updateView can see it.
        receipt.setIsRated(true);
        view.refreshRatingState();
        view.showSnackbar(R.string.rating_snackbar_success);
    }

    @Override
    public void start() {
        // The view receives this presenter again on each resume.
        view.setPresenter(this);

        if (receipt != null) {
            // A receipt from the intent is reloaded by its own stock id; without one, the stockId
            // extra is used, and with neither nothing is loaded.
            if (receipt.isCancelled()) {
                onCanceledReceipt();
            } else {
                loadReceipt(receipt.stockId);
            }
        } else if (stockId != null) {
            loadReceipt(stockId);
        }
    }

    @Override
    public void onMapClicked() {
        // If no store has loaded yet, a fresh Store is used, so the map opens with that object's
        // coordinates.
        if (store == null) {
            store = new Store();
        }

        navigator.openMap(receipt.businessAddress, store.latitude, store.longitude);
    }

    public void updateView() {
        if (receipt.isUsed()) {
            view.showUsedReceipt(receipt, model.isOnline());
        } else {
            view.setReceiptNotUsedState(receipt);
        }

        // The store is fetched only while online and while none is held. For a used receipt a
        // failure leaves the screen, and for an unused receipt the failure is ignored.
        if (model.isOnline() && store == null) {
            if (receipt.isUsed()) {
                model.loadStore(receipt.createdBy, storeResult -> {
                    store = storeResult;
                    if (receipt == null) return;
                    // When the screen was opened from a rating notification, a used receipt that
                    // is not yet rated opens the store details right away.
                    if (fromRatingNotification && !receipt.isRated() && storeResult != null) {
                        showStoreDetails();
                    }
                }, () -> {
                    view.showToast(R.string.redeem_error_toast_on_load_store);
                    navigator.goBack();
                });
            } else {
                model.loadStore(receipt.createdBy, storeResult -> store = storeResult, () -> {
                });
            }
        }
        // On the first call store is still null here, because loadStore delivers its result later
        // on the main thread, so the hint needs a store from an earlier call.
        if (receipt.isUsed() && model.isOnline() && store != null && store.todaysStock > 0) {
            view.showStockLeftHint();
        }

        view.showReceipt(receipt);

        long countdownTimerTime = 0;
        long redeemTimerTime = 0;

        if (model.isOnline()) {
            // Online, the saved server time acts as the clock. For example, a redeem-from time of
            // 18:00:00 and a server time of 17:30:00 give 1,800,000 ms, so the slider stays
            // locked. Offline, the device clock is used instead.
            redeemTimerTime = TimeUtil.parseUtcMillis(receipt.redeemFromUtc) - TimeUtil.parseUtcMillis(model.getSavedStockId());
            countdownTimerTime = TimeUtil.parseUtcMillis(receipt.startTimeUtc) - TimeUtil.parseUtcMillis(model.getSavedStockId());
        } else {
            redeemTimerTime = TimeUtil.parseUtcMillis(receipt.redeemFromUtc) - System.currentTimeMillis();
            countdownTimerTime = TimeUtil.parseUtcMillis(receipt.startTimeUtc) - System.currentTimeMillis();
        }
        // Zero or a negative value means the redeem-from time has already passed.
        canRedeem = redeemTimerTime <= 0;

        if (canRedeem) {
            view.setSliderText(R.string.redeem_action_slide_to_redeem);
            view.showSliderEnabled();
        } else {
            view.showCountdown();
            view.setSkRedeemEnabled(false);
            view.setSliderText(R.string.redeem_collection_starts);

            // Old timers are cancelled first, so repeated updateView calls do not leave several
            // timers running.
            cancelTimers();
            countdownTimer = new CountDownTimer(countdownTimerTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Formats the remaining time; for example, 3,725,000 ms gives 01:02:05, and
                    // the hours are not capped at 24.
                    String hms = String.format(Locale.getDefault(), "%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                    view.setSliderCounter(hms);
                }

                @Override
                public void onFinish() {

                }
            }.start();

            redeemTimer = new CountDownTimer(redeemTimerTime, 1000) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    // The visible countdown stops when redeeming opens, even if it has not reached
                    // zero.
                    countdownTimer.cancel();

                    canRedeem = true;

                    view.showRedeemReady();
                    view.setSkRedeemEnabled(true);
                    view.setSliderText(R.string.redeem_action_slide_to_redeem);
                    view.showSliderEnabled();
                }
            }.start();
        }
        // These steps run in both the locked and the unlocked state.
        view.hideLoading();
        try {
            // If formatCurrency throws NumberFormatException, the price is shown as empty and
            // rendering goes on.
            view.setPrice(UnitLocale.formatCurrency(receipt.totalPaidAmount, receipt.currency));
        } catch (NumberFormatException e) {
            view.setPrice("");
        }
        view.setSeekBarReleasedListener(progress -> {
            // Only a release past 95 counts as a slide to redeem; anything less snaps back to 0.
            if (progress > 95) {
                view.onSliderConfirmed();
            } else {
                view.setSeekbarProgress(0);
            }

        });
    }

    public void loadReceipt(String receiptStockId) {
        // Offline, the receipt comes from the database by stock id. A missing receipt closes the
        // screen, and a cancelled one shows the cancellation toast.
        if (!model.isOnline()) {
            receipt = model.getReceipt(receiptStockId);
            if (receipt == null) {
                view.showReceiptNotFound();
                navigator.closeScreen(false);
            } else if (receipt.isCancelled()) {
                onCanceledReceipt();
            } else {
                updateView();
            }
        } else {
            model.loadReceipt(receiptStockId, receiptResult -> {
                if (receiptResult.isSuccessful() && receiptResult.body() != null) {
                    // After refreshUserData, 401 is still not 1, so the not-found path below also
                    // runs.
                    if (receiptResult.body().statusCode == 401) {
                        // refresh user data
                        navigator.refreshUserData();
                    }
                    if (receiptResult.body().statusCode != 1) {
                        view.showReceiptNotFound();
                        navigator.goBack();
                        return;
                    }
                    if (receiptResult.body().receipt == null) {
                        view.showReceiptNotFound();
                        navigator.goBack();
                        return;
                    }
                    receipt = receiptResult.body().receipt;

                    if (receipt.isCancelled()) {
                        onCanceledReceipt();
                        return;
                    } else {
                        // The server time from the response is saved before updateView, so the
                        // timers are measured against server time.
                        model.saveStockId(receiptResult.body().servertimeUtc);
                        updateView();
                    }
                } else {
                    view.showReceiptNotFound();
                    navigator.goBack();
                }
            }, () -> {
                // A network error goes back without the not-found message, because the model has
                // already reported the error.
                navigator.goBack();
            });
        }
    }
}
