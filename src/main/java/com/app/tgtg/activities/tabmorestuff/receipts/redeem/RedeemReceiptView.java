/*
 * Renders a single purchase receipt screen and relays user actions to a presenter set through
 * setPresenter, acting as the view side of RedeemReceiptContract. The constructor inflates the
 * layout, binds the view fields and wires click listeners, so every other method may assume those
 * fields are non-null. The presenter drives the state: it feeds receipt data through showReceipt,
 * switches between the unused state with a redeem slider and the used state with rating and help
 * buttons, and gets slider releases, confirmation taps and cancel reasons back through callbacks.
 * selectedReason and hasSelectedReason are shared between the listeners of the cancel-reason
 * popup.
 */
package com.app.tgtg.activities.tabmorestuff.receipts.redeem;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.util.Consumer;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.customview.MaxHeightView;
import com.app.tgtg.customview.PopupWindowBuilder;
import com.app.tgtg.customview.SnackbarBuilder;
import com.app.tgtg.customview.ratingdialogs.RatingDialogBase;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.model.remote.Receipt;
import com.app.tgtg.model.remote.Store;
import com.app.tgtg.services.analytics.EventTrackingManager;
import com.app.tgtg.services.analytics.TrackingEvent;
import com.app.tgtg.services.notifications.LocalNotificationManager;
import com.app.tgtg.util.AnimatorListenerBuilder;
import com.app.tgtg.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class RedeemReceiptView extends ConstraintLayout implements RedeemReceiptContract.View {
    /**
     * Null until setPresenter runs; every click and popup callback dereferences it, so the
     * presenter must be set before the user can interact.
     */
    private RedeemReceiptContract.Presenter presenter;

    TextView tvToolbarTitle;
    ImageButton ivToolbarBack;
    ImageButton btnRate;
    ImageButton btnMap;
    ImageView imLogo;
    TextView tvStockText;
    TextView tvStockCount;
    TextView tvWhereTitle;
    TextView tvRestaurantName;
    TextView tvRestaurantAddress;
    TextView tvWhenTitle;
    TextView tvPickupTime;
    TextView tvPriceTitle;
    TextView tvPrice;
    TextView tvSliderText;
    SeekBar skRedeem;
    RelativeLayout rlSlide;
    TextView tvOrderId;
    TextView btnCancelPurchase;
    TextView tvSliderCounter;
    TextView tvThankYou;
    Button btnBuyAgain;
    ConstraintLayout clBackground;
    CardView cvInfo;
    CardView cvLogo;
    CoordinatorLayout layoutReedeemReceiptView;
    Button btnSomethingWentWrong;

    /**
     * The hosting context, cast in the constructor; the view only works inside a BaseActivity, and
     * any other context makes the cast throw ClassCastException.
     */
    BaseActivity activity;

    /**
     * Reason number from 1 to 4 chosen in the cancel popup, equal to the position of the checked
     * radio button plus one.
     */
    private int selectedReason = 1;
    /**
     * True only between a radio choice and the popup's dismissal; the confirm button checks it
     * before reporting selectedReason.
     */
    private boolean hasSelectedReason = false;

    public RedeemReceiptView(Context context) {
        super(context);
        activity = (BaseActivity) context;
        // Inflation must come before bind, because binding looks up the fields by id among the
        // inflated children.
        inflate(activity, R.layout.redeem_receipt_view, this);
        ButterKnife.bind(this);
        // Each emission of the activity's margins moves both cards to the reported top margin; the
        // subscription is handed to the activity's disposables so its lifetime follows the
        // activity.
        activity.addDisposable(activity.getMargins().subscribe(margins -> {
            Util.setMargin(cvInfo, margins.getTop());
            Util.setMargin(cvLogo, margins.getTop());
        }));
        // Default 8dp offset applied straight away, replaced by any later margin emission.
        Util.setMargin(cvInfo, Util.dpToPx(8));
        Util.setMargin(cvLogo, Util.dpToPx(8));
        activity.customFullscreenFix(findViewById(R.id.toolbar), layoutReedeemReceiptView);
        // Runs last because the listeners use fields that bind has just filled.
        setupClickListeners();
    }

    @Override
    public void showCountdown() {
        tvSliderCounter.setVisibility(View.VISIBLE);
    }

    @Override
    public void showStockLeftHint() {
        // Setting alpha to 0 before making the button visible lets it fade in over 500ms instead
        // of appearing at once.
        btnBuyAgain.setAlpha(0f);
        btnBuyAgain.setVisibility(View.VISIBLE);
        btnBuyAgain.animate().alpha(1f).setDuration(500).start();
    }

    @Override
    public void showRedeemReady() {
        tvSliderCounter.setVisibility(View.GONE);
    }


    @Override
    public void refreshRatingState() {
        btnRate.setVisibility(View.GONE);
    }

    @Override
    public void onSliderConfirmed() {
        // Asks for confirmation after a full swipe: the positive button hands redemption to the
        // presenter, while the negative button and any other dismissal reset the slider to 0 so it
        // can be swiped again.
        new PopupWindowBuilder(activity)
                .setTitleRes(R.string.redeem_alert_dialog_on_swipe_title).setTitleColor(R.color.primary_green)
                .setMessageRes(R.string.redeem_alert_dialog_on_swipe_description)
                .setPositiveTextRes(R.string.redeem_alert_box_positive_text_text).setOnPositive(() -> presenter.onRedeemConfirmed())
                .setNegativeTextRes(R.string.redeem_alert_box_negativ_text).setOnNegative(() -> skRedeem.setProgress(0)).setDismissCallsNegative(true).show();
    }

    @Override
    public void showSliderEnabled() {
        btnSomethingWentWrong.setVisibility(View.VISIBLE);
    }

    /**
     * Each listener is wrapped in FilteredOnClickListener and forwards to the presenter or the
     * activity; the cancel-purchase text calls the presenter's onSliderRedeem.
     */
    public void setupClickListeners() {
        btnBuyAgain.setOnClickListener(new FilteredOnClickListener(view -> presenter.onStoreClicked()));
        btnCancelPurchase.setOnClickListener(new FilteredOnClickListener(view -> presenter.onSliderRedeem()));
        ivToolbarBack.setOnClickListener(new FilteredOnClickListener(view -> activity.onBackPressed()));
        btnMap.setOnClickListener(new FilteredOnClickListener(view -> presenter.onMapClicked()));
        btnRate.setOnClickListener(new FilteredOnClickListener(view -> presenter.showStoreDetails()));
        btnSomethingWentWrong.setOnClickListener(new FilteredOnClickListener(view -> {
            // With no connection the help flow is neither started nor tracked; the user gets a
            // long toast instead.
            if (Util.isNetworkConnected(getContext())) {
                presenter.onContactClicked();
                //report tracking
                EventTrackingManager.getInstance().track(TrackingEvent.TEMP_NEEDHELP_STARTED);
            } else {
                showToast(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later);
            }
        }));
    }

    @Override
    public void hideLoading() {
        // Keeps the slider's look in step with its enabled flag: disabled tints the thumb light
        // grey and the slide track white, enabled removes both tints.
        if (!skRedeem.isEnabled()) {
            skRedeem.getThumb().setColorFilter(getResources().getColor(R.color.light_grey), PorterDuff.Mode.SRC_ATOP);
            ViewCompat.setBackgroundTintList(rlSlide, getResources().getColorStateList(android.R.color.white));
        } else {
            skRedeem.getThumb().clearColorFilter();
            ViewCompat.setBackgroundTintList(rlSlide, null);
        }
    }

    @Override
    public void showReceiptNotFound() {
        showToast(R.string.redeem_error_toast_load_receipt);
    }

    /**
     * Click target of the logo and the restaurant name, wired up in the view binding.
     */
    public void goToBusiness() {
        presenter.onStoreDetailsClicked();
    }

    @Override
    public void showMessage(int resourceId) {
        new SnackbarBuilder(this).setMessage(getContext().getString(resourceId)).setActivity(activity).setDelay(600L).show();
    }

    @Override
    public void hideRatingDialog() {
        // Cancels every local notification the manager holds, including any rating reminder set by
        // scheduleRatingNotification.
        LocalNotificationManager.getInstance(activity).cancelAll();
    }

    @Override
    public void setPrice(String price) {
        tvPrice.setText(price);
    }

    @Override
    public void setReceiptNotUsedState(Receipt receipt) {
        // The cancel text is shown only for cancellable receipts; for those the help button is
        // removed from the layout, otherwise it is INVISIBLE, which hides it but keeps its space.
        btnCancelPurchase.setVisibility(receipt.canCancel() ? View.VISIBLE : View.GONE);
        clBackground.setBackgroundColor(getResources().getColor(R.color.primary_green));
        // Pickup time is shown as the start and end times joined by a dash.
        tvPickupTime.setText(receipt.getStartTime() + " - " + receipt.getEndTime());
        btnRate.setVisibility(View.GONE);
        tvThankYou.setVisibility(View.GONE);
        btnSomethingWentWrong.setVisibility(receipt.canCancel() ? View.GONE : View.INVISIBLE);
    }

    @Override
    public void setSeekBarReleasedListener(Consumer<Integer> listener) {
        // Only the release is reported, so the listener gets one progress value per drag rather
        // than every intermediate step.
        skRedeem.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.accept(seekBar.getProgress());
            }
        });
    }

    @Override
    public void setSeekbarProgress(int progress) {
        skRedeem.setProgress(progress);
    }

    @Override
    public void setSkRedeemEnabled(boolean enabled) {
        skRedeem.setEnabled(enabled);
        // Re-applies the enabled or disabled tint from hideLoading right after the flag changes.
        hideLoading();
    }

    @Override
    public void setSliderCounter(String counter) {
        tvSliderCounter.setText(counter);
    }

    @Override
    public void setSliderText(int resourceId) {
        tvSliderText.setText(resourceId);
    }

    public void setTitle(int titleId) {
        tvToolbarTitle.setText(titleId);
    }

    @Override
    public boolean isPurchaseFlow() {
        // True when the hosting activity is the root of its task.
        return activity.isTaskRoot();
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        // No popup is shown once the activity is finishing.
        if (activity.isFinishing()) return;
        // Both branches reset the slider to 0 on OK; a null message only drops the body text and
        // keeps the title.
        if (errorMessage != null) {
            new PopupWindowBuilder(activity)
                    .setTitleRes(R.string.redeem_alert_dialog_cancel_error_purchase_could_not_be_cancelled)
                    .setMessage(errorMessage).setPositiveTextRes(android.R.string.ok).setOnPositive(() -> skRedeem.setProgress(0))
                    .show();
        } else {
            new PopupWindowBuilder(activity)
                    .setTitleRes(R.string.redeem_alert_dialog_cancel_error_purchase_could_not_be_cancelled)
                    .setPositiveTextRes(android.R.string.ok).setOnPositive(() -> skRedeem.setProgress(0))
                    .show();
        }
    }

    @Override
    public void showSnackbar(int errorMessage) {
        new SnackbarBuilder(layoutReedeemReceiptView).setMessage(errorMessage).show();
    }

    @Override
    public void showErrorToast(int resId) {
        // Resolves the string and shows it through the error popup of showErrorMessage, not a
        // toast.
        showErrorMessage(activity.getString(resId));
    }

    @Override
    public void setPresenter(RedeemReceiptContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showUsedReceipt(Receipt receipt, boolean displayRating) {
        // Used state: stock info goes INVISIBLE with its space kept, the cancel text, slider and
        // map button are removed, and the help button is shown.
        tvStockText.setVisibility(View.INVISIBLE);
        tvStockCount.setVisibility(View.INVISIBLE);
        btnSomethingWentWrong.setVisibility(View.VISIBLE);
        clBackground.setBackground(getResources().getDrawable(R.drawable.receipt_gradient));
        btnCancelPurchase.setVisibility(View.GONE);
        rlSlide.setVisibility(View.GONE);
        btnMap.setVisibility(View.GONE);
        // receipt.localtime is parsed with this pattern and shown again in the default locale's
        // date format, dropping the time part; if it does not parse, the raw string is shown
        // instead.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date date = simpleDateFormat.parse(receipt.localtime);
            String dateDisplay = SimpleDateFormat.getDateInstance().format(date);
            tvPickupTime.setText(dateDisplay);
        } catch (ParseException e) {
            tvPickupTime.setText(receipt.localtime);
            e.printStackTrace();
        }
        // The rate button appears only when the caller allows rating and the receipt has not been
        // rated yet.
        if (displayRating && !receipt.isRated())
            btnRate.setVisibility(View.VISIBLE);
        else btnRate.setVisibility(View.GONE);
        tvThankYou.setVisibility(View.VISIBLE);
    }

    @Override
    public void showReceipt(Receipt receipt) {
        Util.loadImage(activity, receipt.imgPath, imLogo);
        tvRestaurantName.setText(receipt.businessName);
        tvRestaurantAddress.setText(receipt.businessAddress);
        tvOrderId.setText(receipt.stockId);
        tvStockCount.setText(receipt.getStocksCount());
    }

    @Override
    public void showStoreInfo(Receipt receipt, Store store) {
        // Shows the rating dialog as a fragment tagged initial_review on the activity's fragment
        // manager.
        RatingDialogBase dialog = RatingDialogBase.newInstance(receipt, store);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.add(dialog, "initial_review");
        transaction.commit();
    }

    /**
     * Builds and shows a new modal cancel-reason popup on each call, and reports the chosen reason
     * number to listener when the user confirms.
     */
    @Override
    public void setQuantityListener(Consumer<Integer> listener) {
        MaxHeightView root = new MaxHeightView(getContext());
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        // Popup width is the screen width less 64dp, capped at 400dp: a 360dp-wide screen gives
        // 296dp, an 800dp one gives 400dp; the content height is bounded by the screen height less
        // 64dp.
        int width = size.x - Util.dpToPx(64);
        int height = size.y - Util.dpToPx(64);
        int windowWidth = width > Util.dpToPx(400) ? Util.dpToPx(400) : width;
        root.inflateWithMaxHeight(height, R.layout.cancel_purchase_popup);
        PopupWindow dialog = new PopupWindow(root, windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        RadioGroup rgReasons = root.findViewById(R.id.rgReasons);
        int[] radioButtonIds = { R.id.rbOption1, R.id.rbOption2, R.id.rbOption3, R.id.rbOption4};
        RadioButton[] radioButtons = { root.findViewById(radioButtonIds[0]), root.findViewById(radioButtonIds[1]), root.findViewById(radioButtonIds[2]), root.findViewById(radioButtonIds[3])};
        Button btnConfirm = root.findViewById(R.id.btnConfirm);
        Button btnCancel = root.findViewById(R.id.btnCancel);
        Typeface openSans = ResourcesCompat.getFont(activity, R.font.open_sans);
        rgReasons.setOnCheckedChangeListener((group, checkedId) -> {
            btnConfirm.setEnabled(true);
            hasSelectedReason = true;
            // binarySearch needs the four ids in ascending order; given that, checking rbOption3
            // yields index 2 and reason 3. The chosen option is then set bold and the others
            // normal weight.
            selectedReason = Arrays.binarySearch(radioButtonIds, checkedId) + 1;
            for (int i = 0; i < radioButtons.length; i++) {
                radioButtons[i].setTypeface(openSans, i + 1 == selectedReason ? Typeface.BOLD : Typeface.NORMAL);
            }
        });
        // Confirm stays disabled until a reason is checked.
        btnConfirm.setEnabled(false);
        btnConfirm.setOnClickListener(new FilteredOnClickListener(v -> {
            if (hasSelectedReason) {
                listener.accept(selectedReason);
                dialog.dismiss();
            }
        }));

        btnCancel.setOnClickListener(new FilteredOnClickListener(v -> dialog.dismiss()));
        // Clearing the flag on any dismissal means a later popup cannot confirm with a stale
        // choice; selectedReason itself keeps its last value.
        dialog.setOnDismissListener(() ->hasSelectedReason = false);
        // Focusable so the popup takes touch and key input; it is centered over this view with the
        // background behind it dimmed.
        dialog.setFocusable(true);
        dialog.showAtLocation(this, Gravity.CENTER, 0, 0);
        Util.dimPopupBackground(dialog);
    }


    @Override
    public void runAfterRedeem(Runnable runnable) {
         // Fades the background out over 1200ms, runs the caller's action when the fade ends, then
         // fades back in over another 1200ms. The listener is cleared before the fade-in so its
         // end does not run the action a second time.
         clBackground.animate().alpha(0f)
                .setDuration(1200)
                .setListener(new AnimatorListenerBuilder().setEndAction(animation -> {
                    runnable.run();
                    clBackground.animate().alpha(1f).setListener(null).setDuration(1200).start();
                })).start();

        // The slider is hidden immediately, without waiting for the fade.
        rlSlide.setVisibility(View.GONE);
    }

    @Override
    public void showToast(int stringId) {
        Toast.makeText(getContext(), stringId, Toast.LENGTH_LONG).show();
    }


    @Override
    public void scheduleRatingNotification(Receipt receipt, long delayMillis) {
        // The trigger time is on the elapsedRealtime clock, time since boot, so a delay of 60000
        // fires one minute from now regardless of wall-clock changes.
        LocalNotificationManager.getInstance(getContext()).scheduleNotification(getContext().getString(R.string.rating_notification_header), getContext().getString(R.string.rating_notification_description), receipt, SystemClock.elapsedRealtime() + delayMillis);
    }

}
