/*
 * Bucket with sortOrder 0 for items that pass the base checks and whose pickup TimeUtil does not
 * report as tomorrow.
 */
package com.app.tgtg.activities.tabdiscover.model.buckets;

import com.app.tgtg.R;
import com.app.tgtg.model.remote.item.response.Item;
import com.app.tgtg.util.TimeUtil;

public class LastTodayBucket extends Bucket {

    public LastTodayBucket() {
        this.titleRes = R.string.discover_bucket_last_today;
        this.name = "Lasttoday";

        this.sortOrder = 0;
    }

    @Override
    public boolean matches(Item item) {
        return super.matches(item) && !TimeUtil.isPickupTomorrow(item.getPickupInterval());
    }
}
