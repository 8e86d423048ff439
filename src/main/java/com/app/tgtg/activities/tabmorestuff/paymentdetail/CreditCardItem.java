/*
 * Wraps one saved payment option as a row in the FastAdapter list of the payment details screen.
 * The item keeps its option so the view's delete click hook can hand it back to the presenter. It
 * inflates the saved-card layout and binds the row title from the option's recurring information,
 * and the nested holder looks up the title, icon and delete views once for each inflated row.
 */
package com.app.tgtg.activities.tabmorestuff.paymentdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.tgtg.R;
import com.app.tgtg.model.remote.payment.PaymentOption;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

public class CreditCardItem extends AbstractItem<CreditCardItem, CreditCardItem.CardItemViewHolder> {

    @NonNull
    private PaymentOption paymentOption;

    public CreditCardItem(@NonNull  PaymentOption paymentOption) {
        this.paymentOption = paymentOption;
    }

    @NonNull
    public PaymentOption getPaymentOption() {
        return paymentOption;
    }

    @Override
    @NonNull
    public CardItemViewHolder getViewHolder(View v) {
       return new CardItemViewHolder(v);
    }

    @Override
    public void bindView(@NonNull CardItemViewHolder holder, List<Object> payloads) {
        super.bindView(holder, payloads);
        // Both the recurring information and the payment method are needed, because the display
        // value depends on the method's payment type; if either is null the title is not set here.
        if (paymentOption.getRecurringInformation() != null && paymentOption.paymentMethod != null) {
            holder.title.setText(paymentOption.getRecurringInformation().getDisplayValue(paymentOption.paymentMethod.paymentType));
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_saved_card;
    }

    @Override
    public int getType() {
        return R.id.credit_card_list_item_id;
    }

    public static class CardItemViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView title;
        public ImageView icon;
        public TextView deleteButton;

        public CardItemViewHolder(View view) {
            super(view);
            this.view = view;
            title = view.findViewById(R.id.tvTitle);
            icon = view.findViewById(R.id.ivIcon);
            deleteButton = view.findViewById(R.id.tvDelete);
        }
    }
}
