/*
 * Builds the payment details screen as a custom layout and implements the view role for the
 * presenter. setupViews inflates and binds the layout, then wires the back button, the add-card,
 * add-voucher and voucher-list controls and each row's delete button to presenter calls. It then
 * hides most sections until data arrives. The presenter fills the screen through setDataSet,
 * setHasVouchers, setPaymentProviders and setAddCardVisible, and gives feedback through toasts,
 * snackbars, popups and a confirm dialog. The presenter field is set after construction, so clicks
 * depend on setPresenter having run.
 */
package com.app.tgtg.activities.tabmorestuff.paymentdetail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.customview.PaymentOptionIcon;
import com.app.tgtg.customview.PopupWindowBuilder;
import com.app.tgtg.customview.SnackbarBuilder;
import com.app.tgtg.customview.TGTGLoadingView;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.model.remote.payment.PaymentOption;
import com.app.tgtg.util.NoScrollLayoutManager;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.listeners.ClickEventHook;

import java.util.List;
import java.util.Set;

public class PaymentDetailView extends ConstraintLayout implements PaymentDetailContract.View {

    @BindView(R.id.iv_toolbar_back) ImageButton ivToolbarBack;
    @BindView(R.id.root_scroll_view) ScrollView scrollView;
    @BindView(R.id.cl_add_card) ConstraintLayout clAddCard;
    @BindView(R.id.cl_add_voucher) ConstraintLayout clAddVoucher;
    @BindView(R.id.cv_goto_voucher_list_button) CardView cvGoToVoucherListButton;
    @BindView(R.id.rv_payment_method_list) RecyclerView rvPaymentMethods;
    @BindView(R.id.tv_toolbar_title) TextView tvTitle;
    @BindView(R.id.tv_add_card_label) TextView tvAddCardLabel;
    @BindView(R.id.tv_add_voucher_label) TextView tvAddVoucherLabel;
    @BindView(R.id.cl_payment_providers) ConstraintLayout clOtherMethods;
    @BindView(R.id.tgtg_loading_view) TGTGLoadingView loadingAnimation;
    @BindView(R.id.tv_vouchers) TextView tvVouchers;
    @BindView(R.id.ll_accepted_payment_types) LinearLayout llAcceptedPaymentTypes;

    private FastItemAdapter<CreditCardItem> adapter;
    private final BaseActivity activity;
    private PaymentDetailContract.Presenter presenter;

    public PaymentDetailView(final Context context) {
        super(context);

        // The context must be a BaseActivity, or this cast fails. The activity is kept for
        // dialogs, snackbars and the add-card manager.
        activity = (BaseActivity) context;
        setupViews();
    }

    private void setupViews() {
        inflate(activity, R.layout.payment_detail_view, this);
        // Binding must follow inflation so the annotated fields find their views in this layout.
        ButterKnife.bind(this);

        // This goes through the activity's back handling, so the keyboard hiding and slide
        // animation defined there also apply.
        ivToolbarBack.setOnClickListener(view -> ((Activity) getContext()).onBackPressed());

        tvAddCardLabel.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getContext(), R.drawable.ic_add_circle_24dp), null, null, null);
        tvAddVoucherLabel.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getContext(), R.drawable.ic_add_circle_24dp), null, null, null);

        clAddCard.setOnClickListener(new FilteredOnClickListener(view -> presenter.startAddCard()));
        cvGoToVoucherListButton.setOnClickListener(new FilteredOnClickListener(view -> presenter.openVoucherList()));

        clAddVoucher.setOnClickListener(new FilteredOnClickListener(view -> presenter.openAddVoucher()));

        adapter = new FastItemAdapter<>();
        rvPaymentMethods.setAdapter(adapter);
        rvPaymentMethods.setLayoutManager(new NoScrollLayoutManager(activity));

        // The hook attaches to each card row's delete button; a row with any other holder type
        // gets no click handler.
        adapter.withEventHook(new ClickEventHook<CreditCardItem>() {
            @Override
            @Nullable
            public View onBind(@NonNull RecyclerView.ViewHolder viewHolder) {

                if (viewHolder instanceof CreditCardItem.CardItemViewHolder) {
                    return ((CreditCardItem.CardItemViewHolder) viewHolder).deleteButton;
                }

                return null;
            }

            @Override
            public void onClick(View view, int position, FastAdapter<CreditCardItem> fastAdapter, CreditCardItem item) {
                // The row's own payment option is passed on, so the presenter removes exactly the
                // card shown in that row.
                presenter.confirmRemoveCard(item.getPaymentOption());
            }
        });

        // Everything except the loading animation starts hidden, and setDataSet reveals the scroll
        // view once options have been handled.
        clAddCard.setVisibility(GONE);
        clAddVoucher.setVisibility(GONE);
        cvGoToVoucherListButton.setVisibility(GONE);
        tvVouchers.setVisibility(GONE);
        scrollView.setVisibility(GONE);
    }

    @Override
    public void setAddCardVisible(boolean addCardVisible) {
        clAddCard.setVisibility(addCardVisible ? VISIBLE : GONE);
    }


    @Override
    public BaseActivity getActivity() {
        return activity;
    }

    ScrollView getScrollView() {
        return scrollView;
    }

    @Override
    public void setDataSet(List<PaymentOption> paymentDataSet) {
        scrollView.setVisibility(VISIBLE);
        loadingAnimation.setVisibility(GONE);
        // Clearing first replaces the whole list on each load, so a reload after a removal drops
        // the deleted card.
        adapter.clear();
        for (PaymentOption paymentOption : paymentDataSet) {
            adapter.add(new CreditCardItem(paymentOption));
        }
    }

    @Override
    public void setHasVouchers(boolean hasVouchers) {
        // The voucher area shows either the add-voucher control or the voucher-list button, never
        // both.
        tvVouchers.setVisibility(VISIBLE);
        clAddVoucher.setVisibility(hasVouchers ? GONE : VISIBLE);
        cvGoToVoucherListButton.setVisibility(hasVouchers ? VISIBLE : GONE);
    }

    @Override
    public void setPaymentProviders(Set<Integer> paymentTypes) {
        // A null or empty set returns before anything changes, so icons already shown and the
        // other-methods section stay as they were.
        if (paymentTypes == null || paymentTypes.size() == 0) {
            return;
        }

        llAcceptedPaymentTypes.removeAllViews();
        for (Integer iconId : paymentTypes) {
            PaymentOptionIcon paymentOptionIcon = new PaymentOptionIcon(getContext(), iconId);
            llAcceptedPaymentTypes.addView(paymentOptionIcon);
        }

        clOtherMethods.setVisibility(VISIBLE);
    }

    @Override
    public void setTitle(int titleRes) {
        tvTitle.setText(titleRes);
    }

    @Override
    public void setVisibilityOfLoadingAnimation(int visibility) {
        // The add-card manager's step listener calls this method, so the values it passes are used
        // as visibility constants.
        loadingAnimation.setVisibility(visibility);
    }

    @Override
    public void showPopup(int textResId, Runnable onCancel) {
        // The given runnable runs when the OK button is pressed.
        new PopupWindowBuilder(activity)
                .setMessageRes(textResId)
                .setPositiveTextRes(android.R.string.ok)
                .setOnPositive(onCancel)
                .show();
    }

    /**
     * The dialog cannot be cancelled, so only its two buttons close it. The positive button runs
     * the given action and the negative button just dismisses the dialog.
     */
    @Override
    public void showConfirmDialog(int text, Runnable onPositive) {
        new AlertDialog.Builder(activity)
                .setMessage(text)
                .setPositiveButton(R.string.payment_detail_alert_box_positive_text, (dialog, which) -> onPositive.run())
                .setNegativeButton(R.string.payment_detail_alert_box_negative_text, (dialog, which) -> dialog.dismiss())
                .setCancelable(false)
                .show();
    }

    @Override
    public void showSnackbar(int messageRes) {
        new SnackbarBuilder(activity)
                .setMessage(messageRes)
                .setActivity(activity)
                .show();
    }

    @Override
    public void setPresenter(PaymentDetailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showToast(int messageRes) {
        Toast.makeText(getContext(), messageRes, Toast.LENGTH_SHORT).show();
    }
}
