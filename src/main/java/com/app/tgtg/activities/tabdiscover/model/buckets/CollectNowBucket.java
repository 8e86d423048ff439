/*
 * Bucket for items that pass the base checks, whose pickup starts within the next 30 minutes, and
 * whose distance is at most 5.
 */
package com.app.tgtg.activities.tabdiscover.model.buckets;

import android.content.Context;

import com.app.tgtg.R;
import com.app.tgtg.model.remote.item.response.Item;
import com.app.tgtg.util.TimeUtil;

import java.util.concurrent.TimeUnit;

public class CollectNowBucket extends Bucket {
    private Context context;

    private static final long pickupWindowMillis = TimeUnit.MINUTES.toMillis(30);

    public CollectNowBucket(Context context) {
        this.titleRes = R.string.discover_bucket_collect_now;
        this.name = "Pickupnow";
        this.context = context;
    }

    @Override
    public boolean matches(Item item) {
        long millisUntilPickup = TimeUtil.millisUntilPickup(item.getPickupInterval());

        // Both ends of the window are inclusive. For example, 20 minutes gives 1,200,000 ms and
        // matches, 31 minutes gives 1,860,000 ms and does not, and a negative value never matches.
        return super.matches(item)
                && millisUntilPickup >= 0
                && millisUntilPickup <= pickupWindowMillis
                && item.distance <= 5;
    }
}
