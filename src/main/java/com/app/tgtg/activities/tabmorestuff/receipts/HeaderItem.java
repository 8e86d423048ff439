/*
 * A list row for the FastAdapter library that shows one section title. The constructor stores a
 * string resource, a color resource and a context. bindView resolves both resources against that
 * context each time the row is bound, so the item holds only ids and never resolved text or
 * colors.
 */
package com.app.tgtg.activities.tabmorestuff.receipts;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.tgtg.R;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

public class HeaderItem extends AbstractItem<HeaderItem, HeaderItem.ViewHolder> {

    private int titleRes, colorRes;
    private Context context;

    public HeaderItem(int titleRes, Context context, int textColorRes) {
        this.titleRes = titleRes;
        this.context = context;
        this.colorRes = textColorRes;
    }

    @Override
    public void bindView(ViewHolder viewHolder, List payloads) {
        super.bindView(viewHolder, payloads);

        // ContextCompat.getColor turns the color resource id into an actual color value, which is
        // what setTextColor expects; passing the raw id would paint a wrong color.
        viewHolder.titleView.setTextColor(ContextCompat.getColor(context, colorRes));
        viewHolder.titleView.setText(titleRes);
    }

    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_header;
    }

    @Override
    public int getType() {
        return R.id.receipt_list_header_item_id;
    }

    /**
     * Looks up the title view once per holder, so rebinding does not search the layout again.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvHeader);
        }
    }

}
