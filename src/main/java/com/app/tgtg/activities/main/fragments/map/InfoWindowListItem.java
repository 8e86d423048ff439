/*
 * Fills each row of the multi-store popup list with one store's logo, name, pickup time range or
 * closed label, and a stock icon. Row views are recycled, and each one keeps a ViewHolder in its
 * tag, so its child lookups happen only once.
 */
package com.app.tgtg.activities.main.fragments.map;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.tgtg.R;
import com.app.tgtg.model.remote.Store;
import com.app.tgtg.util.Util;

import java.util.ArrayList;

public class InfoWindowListItem extends ArrayAdapter<Store> {
    public InfoWindowListItem(@NonNull ArrayList<Store> stores, @NonNull Context context) {
        super(context, R.layout.infowindow_item, stores);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        Store store = getItem(position);
        ViewHolder viewHolder;

        // A view is inflated only when there is none to recycle. The holder is stored in the tag
        // so that recycled rows skip findViewById.
        if (convertView == null) {
            LayoutInflater convertViewInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = convertViewInflater.inflate(R.layout.infowindow_item, null);

            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The context is cast to Activity, so the adapter must be created with an Activity
        // context.
        Util.loadCircleImage((Activity) getContext(), store.imagePath, viewHolder.logoView);

        viewHolder.titleView.setText(store.businessName);
        // A store whose start and end times are both "00:00" shows the closed label instead of a
        // time range.
        if ("00:00".equals(store.getStartTime()) && "00:00".equals(store.getEndTime())) {
            viewHolder.timeView.setText(R.string.map_label_closed);
        } else {
            String time = store.getStartTime() + " - " + store.getEndTime();
            viewHolder.timeView.setText(time);
        }

        int todaysStock = store.todaysStock;
        // Stock above 1 gets the full icon, exactly 1 the one-left icon, and zero or below the
        // no-stock icon. For whole numbers these are the same thresholds the map markers use.
        if (todaysStock > 1) {
            viewHolder.soldOutIcon.setImageResource(R.drawable.ic_stock_24dp);
        } else if (todaysStock == 1) {
            viewHolder.soldOutIcon.setImageResource(R.drawable.ic_one_stock_left_24dp);
        } else {
            viewHolder.soldOutIcon.setImageResource(R.drawable.ic_no_stock_24dp);
        }

        return convertView;
    }

    private static class ViewHolder {
        @NonNull
        private ImageView soldOutIcon;
        @NonNull
        private ImageView logoView;
        @NonNull
        private TextView titleView;
        @NonNull
        private TextView timeView;
        @NonNull
        private ImageView goIcon;

        ViewHolder(@NonNull View view) {
            soldOutIcon = view.findViewById(R.id.imInfoSoldOut);
            logoView = view.findViewById(R.id.imMapLogo);
            titleView = view.findViewById(R.id.tvMapTitle);
            timeView = view.findViewById(R.id.tvStoreTime);
            goIcon = view.findViewById(R.id.ivMapGo);
        }
    }
}
