/*
 * A FastAdapter row that renders one receipt: store name, circular image, a pickup or cancellation
 * date line, an optional rating and a stock icon. bindView first resets every style it may change
 * later, because a recycled view holder keeps whatever an earlier receipt set. It then applies
 * states in a fixed order, so the cancelled branch, which runs last, overrides the date text,
 * colors and visibility set before it. Date parse failures fall back to the raw start string and
 * are reported to Crashlytics.
 */
package com.app.tgtg.activities.tabmorestuff.receipts;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.tgtg.R;
import com.app.tgtg.model.remote.Receipt;
import com.app.tgtg.util.Util;
import com.crashlytics.android.Crashlytics;
import com.mikepenz.fastadapter.IClickable;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ReceiptItem extends AbstractItem<ReceiptItem, ReceiptItem.ViewHolder> implements IClickable<ReceiptItem> {

    private Receipt receipt;
    private Context context;

    public ReceiptItem(Receipt receipt, Context context) {
        this.receipt = receipt;
        this.context = context;
    }

    public Receipt getReceipt() {
        return receipt;
    }

    @Override
    public void bindView(ViewHolder viewHolder, List payloads) {
        super.bindView(viewHolder, payloads);
        Receipt r = receipt;
        // Returns before any view is touched when no receipt was given.
        if (r == null) return;
        bindImage(viewHolder, r);
        viewHolder.restName.setText(r.businessName);
        // These defaults are restored before the state branches below, since the cancelled branch
        // greys out these same views and a reused holder would otherwise keep that look.
        viewHolder.background.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
        viewHolder.restName.setTextColor(context.getResources().getColor(android.R.color.black));
        viewHolder.pickupTimes.setTextColor(context.getResources().getColor(android.R.color.black));
        viewHolder.image.setColorFilter(null);
        viewHolder.stockIcon.setVisibility(View.INVISIBLE);
        viewHolder.logoLayout.setAlpha(1);
        try {
            // Dates are parsed with the device default locale; startTimeUtc is read as UTC and the
            // local time in the device time zone. getDateInstance() prints only the date, never the time.
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            SimpleDateFormat utcFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            utcFmt.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The start time is parsed before the branch, so a bad startTimeUtc sends used
            // receipts to the catch too, even though their text only uses localtime.
            Date d = utcFmt.parse(receipt.startTimeUtc);
            if (receipt.isUsed()) {
                // Used receipts show just the date part of localtime, in the device's default date
                // style.
                String datePart = SimpleDateFormat.getDateInstance().format(fmt.parse(receipt.localtime));
                viewHolder.pickupTimes.setText(datePart);
            } else {
                String dd = SimpleDateFormat.getDateInstance().format(d);
                // Unused receipts show the date of the UTC start, then the start and end times
                // from the receipt, in the form "<date>, <start> - <end>".
                String s = dd + ", " + receipt.getStartTime() + " - " + receipt.getEndTime();
                viewHolder.pickupTimes.setText(s);
            }
        } catch (ParseException e) {
            // On failure the raw UTC string is shown, so the row still has text.
            viewHolder.pickupTimes.setText(receipt.startTimeUtc);
            Crashlytics.logException(e);
        }
        if (receipt.isRated()) {
            viewHolder.ratingBar.setRating(receipt.ratingOverall);
            viewHolder.ratingBar.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ratingBar.setVisibility(View.GONE);
        }
        // The stock icon is shown only for used receipts while the device is online. A count of 0
        // hides it, 1 picks the one-left icon and more than 1 the stock icon. A negative count
        // leaves it visible with whatever image it already had.
        if (receipt.isUsed() && Util.isNetworkConnected(context)) {
            viewHolder.stockIcon.setVisibility(View.VISIBLE);
            if (receipt.getTodaysStock() == 0) viewHolder.stockIcon.setVisibility(View.GONE);
            if (receipt.getTodaysStock() == 1) {
                viewHolder.stockIcon.setImageResource(R.drawable.ic_one_stock_left_24dp);
            }
            if (receipt.getTodaysStock() > 1) {
                viewHolder.stockIcon.setImageResource(R.drawable.ic_stock_24dp);
            }
        }
        if (receipt.isCancelled()) {
            // If parsing fails here, nothing has been restyled yet, so the earlier styling stays
            // and only the text becomes the raw start string.
            try {
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                String datePart = SimpleDateFormat.getDateInstance().format(fmt.parse(receipt.localtime));
                String dd = context.getResources().getString(R.string.receipt_list_item_label_cancelled_on) + " " + datePart;
                viewHolder.pickupTimes.setText(dd);
                viewHolder.pickupTimes.setTextColor(context.getResources().getColor(R.color.light_grey));
                viewHolder.stockIcon.setVisibility(View.GONE);
                viewHolder.ratingBar.setVisibility(View.GONE);
                viewHolder.restName.setTextColor(context.getResources().getColor(R.color.light_grey));
                // The logo is faded to 20% opacity; the reset at the top of bindView restores full
                // opacity on the next bind.
                viewHolder.logoLayout.setAlpha(0.2f);
                viewHolder.background.setBackgroundColor(ContextCompat.getColor(context,R.color.background_off_white));
            } catch (ParseException e) {
                viewHolder.pickupTimes.setText(receipt.startTimeUtc);
                Crashlytics.logException(e);
            }
        }
    }

    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    private void bindImage(ViewHolder holder, Receipt receipt) {
        Util.clearImage(holder.image);
        // The image view's context is cast to Activity, so the row must be inflated from an
        // Activity context or a ClassCastException follows.
        Util.loadCircleImage((Activity) holder.image.getContext(), receipt.imgPath, holder.image);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_receipt;
    }

    @Override
    public int getType() {
        return R.id.receipt_list_item_id;
    }

    /**
     * Looks up all row views once per holder so bindView can reuse them without searching the
     * layout again.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {

        FrameLayout background;
        TextView restName;
        TextView pickupTimes;
        ImageView image;
        TextView header;
        RatingBar ratingBar;
        ImageView stockIcon;
        RelativeLayout logoLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.flBackground);
            restName = itemView.findViewById(R.id.tvRestname);
            pickupTimes = itemView.findViewById(R.id.tvPickupTimes);
            image = itemView.findViewById(R.id.image);
            header = itemView.findViewById(R.id.tvHeader);
            ratingBar = itemView.findViewById(R.id.overallRating);
            stockIcon = itemView.findViewById(R.id.imInfoSoldOut);
            logoLayout = itemView.findViewById(R.id.logoLayout);
        }

    }

}
