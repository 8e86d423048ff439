/*
 * Bucket for items that pass the base checks and whose pickup TimeUtil reports as tomorrow; it
 * stores the Context given at construction.
 */
package com.app.tgtg.activities.tabdiscover.model.buckets;

import android.content.Context;

import com.app.tgtg.R;
import com.app.tgtg.model.remote.item.response.Item;
import com.app.tgtg.util.TimeUtil;

public class TomorrowBucket extends Bucket {
    private Context context;

    public TomorrowBucket(Context context) {
        this.titleRes = R.string.discover_bucket_tomorrow;
        this.name = "Tomorrow";
        this.context = context;
    }

    @Override
    public boolean matches(Item item) {
        return super.matches(item) && TimeUtil.isPickupTomorrow(item.getPickupInterval());
    }
}
