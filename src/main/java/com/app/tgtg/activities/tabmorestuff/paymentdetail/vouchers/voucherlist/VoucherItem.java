/*
 * Wraps one Voucher as a FastAdapter list row. The adapter uses getType and getLayoutRes to pick
 * and inflate the row layout, getViewHolder to wrap the inflated view, and bindView to fill the
 * holder with the voucher's name, an icon tint and a row opacity chosen by the voucher's state.
 * The holder caches the row's views, so binding does no repeated lookups.
 */
package com.app.tgtg.activities.tabmorestuff.paymentdetail.vouchers.voucherlist;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.tgtg.R;
import com.app.tgtg.model.remote.voucher.Voucher;
import com.app.tgtg.model.remote.voucher.VoucherState;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

public class VoucherItem extends AbstractItem<VoucherItem, VoucherItem.VoucherItemViewHolder> {

    private Voucher voucher;

    public VoucherItem(Voucher voucher) {
        this.voucher = voucher;
    }

    public Voucher getVoucher() {
        return voucher;
    }

    @Override
    public int getType() {
        return R.id.voucher_list_item_id;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_voucher;
    }

    @NonNull
    @Override
    public VoucherItemViewHolder getViewHolder(View view) {
        return new VoucherItemViewHolder(view);
    }

    @Override
    public void bindView(VoucherItemViewHolder holder, List<Object> payloads) {
        super.bindView(holder, payloads);
        holder.titleView.setText(voucher.name);

        // ACTIVE gets the midnight black tint; every other state, including a null state, gets
        // secondary green.
        int colorRes = voucher.state == VoucherState.ACTIVE ? R.color.midnight_black : R.color.secondary_green;
        ImageViewCompat.setImageTintList(
                holder.iconView,
                AppCompatResources.getColorStateList(holder.rootView.getContext(), colorRes)
        );

        // Both branches set alpha because holders are recycled. Without the else branch, a row
        // last bound to an inactive voucher would stay at 0.7 when reused for an active one.
        if (voucher.state != VoucherState.ACTIVE) {
            holder.rootView.setAlpha(0.7f); // 70%
        } else {
            holder.rootView.setAlpha(1f);
        }
    }

    /**
     * Looks up the title and icon once per inflated row. rootView is the row itself and supplies
     * the context and the alpha target.
     */
    static class VoucherItemViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        TextView titleView;
        AppCompatImageView iconView;

        VoucherItemViewHolder(View itemView) {
            super(itemView);

            this.rootView = itemView;
            this.titleView = itemView.findViewById(R.id.tvTitle);
            this.iconView = itemView.findViewById(R.id.ivIcon);
        }
    }
}
