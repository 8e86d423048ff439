package com.app.tgtg.activities.tabdiscover.listitems;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.tgtg.Navigation;
import com.app.tgtg.R;
import com.app.tgtg.listeners.FilteredOnClickListener;

/**
 * Discover card for a location with no stores around: it says so, and its action opens the
 * location picker to choose another place. The context must be an Activity.
 */
public class NoBucketsView extends LinearLayout {
    LinearLayout llNoStoresAction;
    TextView tvNoStoresActionText;
    ImageView ivNoStoresActionDrawable;
    TextView tvNoStoresTitle;

    public NoBucketsView(Context context) {
        super(context);
        inflate(context, R.layout.discover_no_buckets_view, this);
        ButterKnife.bind(this);

        tvNoStoresTitle.setText(R.string.location_picker_no_stores_near_you_error);
        tvNoStoresActionText.setText(R.string.discover_no_stores_change_location);
        ivNoStoresActionDrawable.setImageResource(R.drawable.ic_map_marker);
        llNoStoresAction.setOnClickListener(new FilteredOnClickListener(v -> Navigation.openLocationPicker((Activity) getContext())));
    }
}
