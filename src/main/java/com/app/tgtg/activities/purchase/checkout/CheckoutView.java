/*
 * Android layout that renders the checkout screen and forwards user actions to its presenter.
 * initView() inflates the layout, binds the fields through ButterKnife, and wires the toolbar, the
 * two payment buttons and the option dialog. It also hides the payment and price widgets until the
 * presenter fills them. The selected quantity is stored only as the text of tvSelectedQuantity and
 * read back by parsing it. refresh() creates one loading modal and showProgress() dismisses it,
 * while links in the terms text are rewrapped so taps reach the presenter. setPresenter() must run
 * before any click, since every listener calls the presenter.
 */
package com.app.tgtg.activities.purchase.checkout;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.activities.purchase.payment.PaymentOptionDialog;
import com.app.tgtg.customview.PaymentErrorView;
import com.app.tgtg.customview.PaymentOptionIcon;
import com.app.tgtg.customview.PopupWindowBuilder;
import com.app.tgtg.customview.TGTGLoadingModalView;
import com.app.tgtg.customview.TextSlider;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.model.remote.payment.PaymentOption;
import com.app.tgtg.services.analytics.EventTrackingManager;
import com.app.tgtg.services.analytics.TrackingEvent;
import com.app.tgtg.util.Util;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CheckoutView extends LinearLayout implements CheckoutContract.View {
    ImageView ivRestCoverImage;
    ImageView ivRestImage;
    TextView tvRestTitle;
    TextView tvSchedule;
    TextView tvRestAddress;
    ImageView ivDecreaseQuantity;
    TextView tvSelectedQuantity;
    ImageView ivIncreaseQuantity;
    TextView tvOldPrice;
    LinearLayout llPaymentMethods;
    TextView tvCvr;
    Button btnPaymentOther;
    Button btnPlaceOrder;
    ConstraintLayout clCheckoutView;
    TextSlider loadingAnimation;
    Toolbar toolbar;
    TextView tvShowTotalPrice;
    TextView tvMaxQuantity;
    TextView tvTerms;
    TextView tvQuantity;
    TextView tvFeeWarning;
    private CheckoutContract.Presenter presenter;
    private AppCompatActivity activity;
    private PaymentOptionDialog paymentDialog;
    private TGTGLoadingModalView loadingModal;

    public CheckoutView(Context context) {
        super(context);
        // Casts the context to AppCompatActivity, so only such an activity can create this view.
        // The activity is later used for dialogs, toasts and fragment transactions.
        this.activity = (AppCompatActivity) context;
        initView();

    }

    private void initView() {
        inflate(getContext(), R.layout.checkout_view, this);

        // Binding must follow inflate() so the annotated fields resolve to the inflated views.
        ButterKnife.bind(this);

        toolbar.setNavigationOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });

        btnPlaceOrder.setOnClickListener(new FilteredOnClickListener(v -> {
            presenter.onTermsClicked();
        }));
        btnPaymentOther.setOnClickListener(new FilteredOnClickListener(v -> {
            presenter.onPrivacyClicked();
        }));
        // Creates the option dialog once and reuses it for every showPaymentOptions() call; each
        // pick goes to the presenter's onPaymentOptionSelected().
        paymentDialog = new PaymentOptionDialog(getContext(), o -> presenter.onPaymentOptionSelected(o));
        btnPlaceOrder.setVisibility(GONE); //Only set by bindPaymentState()
        btnPaymentOther.setVisibility(GONE); //Only set by bindPaymentState()
        llPaymentMethods.setVisibility(GONE); //Only set by bindPaymentState()
        tvOldPrice.setVisibility(GONE); //Only set by setOldPrice()
        tvShowTotalPrice.setVisibility(GONE); //Only set by setPrice()
        tvCvr.setVisibility(GONE); //Only set by setVatNo()
        // Enables CHANGING transitions on the checkout layout, so bounds changes of children
        // animate when widgets are shown or hidden, each lasting 1000 ms.
        LayoutTransition layoutTransition = clCheckoutView.getLayoutTransition();
        layoutTransition.setDuration(1000);
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING);

        tvSchedule.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getContext(), R.drawable.ic_clock), null, null, null);
        tvQuantity.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getContext(), R.drawable.ic_bag), null, null, null);
    }

    @Override
    public void showProgress() {
        Log.d("CheckoutView", "hideModalLoadingSpinner");

        // Dismisses the modal and drops the reference, so the next refresh() builds a new one.
        // Does nothing when no modal exists.
        if(loadingModal != null) {
            loadingModal.dismiss();
            loadingModal = null;
        }
    }

    @Override
    public void resetState() {
        // Stops the looping loading text that hideLoading() started.
        loadingAnimation.stop();
        setPurchaseEnabled(true);
    }

    @Override
    public void hideLoading() {

        loadingAnimation.setText(R.string.checkout_view_loading).setLooping(true).setAnimated(true).start();
        btnPlaceOrder.setVisibility(GONE);
    }

    @Override
    public void setRecurringVisible(boolean visible) {
        // Controls the increase-quantity button: clickable and green when true, unclickable and
        // grey when false.
        ivIncreaseQuantity.setClickable(visible);
        ImageViewCompat.setImageTintList(ivIncreaseQuantity, getResources().getColorStateList(visible ? R.color.primary_green : R.color.grey));
    }

    public void decreaseQuantity() {
        presenter.onCancelClicked();
    }

    @Override
    public void setAddressVisible(boolean visible) {
        llPaymentMethods.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showWarning(String transactionFee) {
        if(transactionFee==null) {
            tvFeeWarning.setVisibility(GONE);
        } else {
            tvFeeWarning.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getContext(), R.drawable.ic_bank_light), null, null, null);
            tvFeeWarning.setText(getResources().getString(R.string.checkout_view_fee_warning, transactionFee));
            tvFeeWarning.setVisibility(VISIBLE);
        }
    }

    @Override
    public int getQuantity() {
        // Parses the displayed text, so it returns what setQuantity() last wrote. The text must
        // hold an integer, or parseInt throws NumberFormatException.
        return Integer.parseInt(tvSelectedQuantity.getText().toString());
    }

    public void increaseQuantity() {
        presenter.onPayClicked();
    }

    @Override
    public void close() {
        // Only greys the increase button; setRecurringVisible() still controls whether it is
        // clickable.
        ImageViewCompat.setImageTintList(ivIncreaseQuantity, getResources().getColorStateList(R.color.grey));
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        // Shows or hides the other-payment button rather than toggling its enabled state.
        btnPaymentOther.setVisibility(enabled ? VISIBLE : GONE);
    }

    @Override
    public void onPurchaseFinished() {
        paymentDialog.dismiss();
    }


    @Override
    public void showNoItemsMessage() {
        tvMaxQuantity.setVisibility(GONE);
    }

    @Override
    public void setAcceptedPayments(List<PaymentOption> options) {
        // Clears old icons first, so repeated calls do not stack them. The set keeps one icon per
        // icon resource, so two options with the same payment type show a single icon, in HashSet
        // iteration order rather than option order.
        llPaymentMethods.removeAllViews();
        Set<Integer> imageUrls = new HashSet<>();
        for(PaymentOption option : options) {
            imageUrls.add(option.paymentMethod.paymentType.iconResId);
        }
        for(Integer url : imageUrls) {
            PaymentOptionIcon icon = new PaymentOptionIcon(activity, url);
            llPaymentMethods.addView(icon);
        }
    }

    @Override
    public void setAddress(String address) {
        tvRestAddress.setText(address);
    }

    @Override
    public void setOldPrice(String price) {

        // An empty string hides the original price. Otherwise it is shown with the strike-through
        // paint flag added to the existing flags.
        if (!price.isEmpty()) {
            tvOldPrice.setVisibility(View.VISIBLE);
            tvOldPrice.setText(price);
            tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            tvOldPrice.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPrice(String price) {
        tvShowTotalPrice.setVisibility(VISIBLE);
        tvShowTotalPrice.setText(price);
    }

    @Override
    public void setPurchaseButtonText(String recurringPrice) {
        btnPlaceOrder.setVisibility(VISIBLE);
        // A non-empty value is inserted into the pay-with-card label; an empty value uses the
        // plain buy label.
        if (!recurringPrice.isEmpty()) {
            btnPlaceOrder.setText(String.format(getResources().getString(R.string.checkout_view_buy_button_pay_with_card_nr), recurringPrice));
        } else {
            btnPlaceOrder.setText(getResources().getString(R.string.checkout_view_buy_button));
        }
    }

    @Override
    public void setQuantity(int quantity) {
        tvSelectedQuantity.setText(Integer.toString(quantity));
    }

    @Override
    public void setStoreName(String name) {
        tvRestTitle.setText(name);
    }

    @Override
    public void setTerms(String termsUrl) {
        // The string resource takes the link open tag and the closing tag as format arguments.
        // After HTML parsing, each URLSpan is replaced by a LinkHandler over the same range, so
        // taps reach the presenter instead of opening the URL.
        String openTagClose = "</a>";
        String termsFormatted = String.format(getResources().getString(R.string.checkout_view_terms_and_privacy_policy), termsUrl, openTagClose);
        Spannable spannable = new SpannableString(Html.fromHtml(termsFormatted));
        tvTerms.setLinkTextColor(getResources().getColorStateList(R.color.midnight_black));
        for (URLSpan urlSpan : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            LinkHandler linkHandler = new LinkHandler(urlSpan.getURL());
            int startSpan = spannable.getSpanStart(urlSpan);
            int endSpan = spannable.getSpanEnd(urlSpan);
            spannable.removeSpan(urlSpan);
            spannable.setSpan(linkHandler, startSpan, endSpan, 0);
        }
        // Without LinkMovementMethod, the spans in the TextView would not receive clicks.
        tvTerms.setMovementMethod(LinkMovementMethod.getInstance());
        tvTerms.setText(spannable);
    }

    @Override
    public void setVatNo(String vatNo) {
        // An empty tax id hides the label; otherwise the text is the tax-id caption, a space, then
        // the id.
        if (!vatNo.isEmpty()) {
            tvCvr.setVisibility(View.VISIBLE);
            String vatNoString = getResources().getString(R.string.checkout_view_label_tax_id) + " " + vatNo;
            tvCvr.setText(vatNoString);
        } else{
            tvCvr.setVisibility(View.GONE);
        }
    }

    @Override
    public void refresh() {
        // Skips when the activity is finishing, so no modal is shown over a closing screen.
        if(activity.isFinishing()) {
            return;
        }

        // Reuses an existing modal, so repeated calls before showProgress() do not create a second
        // one.
        if(loadingModal == null) {
            loadingModal = new TGTGLoadingModalView(getContext());
        }

        // Showing is posted to the layout's message queue, so it runs after pending layout. The
        // null check covers showProgress() clearing the modal before the posted task runs.
        findViewById(R.id.clCheckoutView).post(() -> {
            if (loadingModal != null) {
                loadingModal.show(findViewById(R.id.clCheckoutView));
            }
        });
    }

    @Override
    public void setMaxQuantity(int message) {
        Toast.makeText(getContext(), getResources().getString(message), Toast.LENGTH_LONG).show();
    }

    @Override
    public void setItemsLeft(int amount) {
        // Formats the per-customer maximum with the given amount and shows it;
        // showNoItemsMessage() hides it again.
        tvMaxQuantity.setText(String.format(getContext().getString(R.string.checkout_view_max_amount_per_costumer), amount));
        tvMaxQuantity.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPresenter(CheckoutContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showRetryDialog(Runnable runnable) {
        // Tracks that the allergens popup was presented, then shows it. The runnable is attached
        // only to the positive button.
        EventTrackingManager.getInstance().track(TrackingEvent.TEMP_ALLERGENS_PRESENTED);
        new PopupWindowBuilder(activity)
                .setTitleRes(R.string.allergens_popup_title)
                .setTitleColor(R.color.primary_green)
                .setImageRes(R.drawable.allergies_bag)
                .setMessageRes(R.string.allergens_popup_text)
                .setButtonColor(R.color.secondary_green)
                .setPositiveTextRes(R.string.allergens_popup_positive_button)
                .setOnPositive(runnable)
                .setNegativeTextRes(R.string.allergens_popup_negative_button)
                .show();
    }

    @Override
    public void showPaymentOptions(List<PaymentOption> options) {
        // Both dismiss and cancel re-enable the two payment buttons, so closing the dialog without
        // choosing leaves the screen usable again.
        paymentDialog.setOptions(options);
        paymentDialog.show();
        paymentDialog.setOnDismissListener(di -> {
            setPurchaseEnabled(true);
            setPurchaseLoading(true);
        });
        paymentDialog.setOnCancelListener(di -> {
            setPurchaseEnabled(true);
            setPurchaseLoading(true);
        });
    }

    @Override
    public void setPurchaseEnabled(boolean enabled) {
        // Only toggles whether the other-payment button is clickable; setPurchaseLoading() handles
        // the place-order button.
        btnPaymentOther.setClickable(enabled);
    }

    @Override
    public void showMessage(String timeFrom, String timeTo, boolean nextDay) {
        // When nextDay is true, the tomorrow caption and ": " prefix the range, giving "<caption>:
        // 10:00 - 11:00"; otherwise the text is just "10:00 - 11:00".
        String nextDayString = nextDay ? getResources().getString(R.string.checkout_view_label_tomorrow) + ": ":  "";
        String maintime = timeFrom + " - " + timeTo;
        tvSchedule.setText(nextDayString + maintime);
    }

    @Override
    public void setVatVisible(boolean visible) {
        // Controls the decrease-quantity button: clickable and green when true, unclickable and
        // grey when false.
        ivDecreaseQuantity.setClickable(visible);
        ImageViewCompat.setImageTintList(ivDecreaseQuantity, getResources().getColorStateList(visible ? R.color.primary_green : R.color.grey));
    }

    @Override
    public void showInfoDialog(String itemPictureUrl, String logoPictureUrl) {
        // Loads the cover and logo images into the header; both casts require the context to be an
        // Activity.
        Util.loadImageWithColorPlaceholder((Activity) getContext(), itemPictureUrl, ivRestCoverImage);
        Util.loadCircleImage((Activity) getContext(), logoPictureUrl, ivRestImage);
    }

    @Override
    public void showErrorView(PaymentErrorView paymentErrorView) {
        // Adds the error view as a fragment tagged "error_view" in its own transaction.
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.add(paymentErrorView, "error_view");
        ft.commit();
    }

    @Override
    public void showConfirmation(int titleId, int messageId, final Runnable onOkPressed) {
        new PopupWindowBuilder(activity)
                .setTitleRes(titleId)
                .setMessageRes(messageId)
                .setPositiveTextRes(android.R.string.ok)
                .setOnPositive(onOkPressed)
                .show();
    }

    @Override
    public void setPurchaseLoading(boolean enabled) {
        // Sets both clickable and enabled on the place-order button, so its disabled look follows
        // the flag.
        btnPlaceOrder.setClickable(enabled);
        btnPlaceOrder.setEnabled(enabled);
    }

    @Override
    public void showErrorMessage(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public String formatQuantityLabel(int stringResId, String maxQuantity) {
        return getResources().getString(stringResId, maxQuantity);
    }



    /**
     * Replaces the default link opening: when a network connection is available, the URL goes to
     * the presenter's onPaymentStatusChanged(); otherwise a short no-connection toast is shown.
     */
    private class LinkHandler extends URLSpan {

        LinkHandler(String link) {
            super(link);
        }

        @Override
        public void onClick(View v) {
            if(Util.isNetworkConnected(getContext())) {
                presenter.onPaymentStatusChanged(getURL());
            } else {
                Toast.makeText(getContext(),getContext().getString(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later), Toast.LENGTH_SHORT).show();

            }
        }
    }
}
