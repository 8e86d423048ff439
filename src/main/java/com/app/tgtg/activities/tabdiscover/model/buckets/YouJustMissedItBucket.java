/*
 * Bucket with sortOrder 1 and minItems 1 for non-favorite items that have a sold-out time, none
 * available, and a pickup away from the default coordinate.
 */
package com.app.tgtg.activities.tabdiscover.model.buckets;

import com.app.tgtg.R;
import com.app.tgtg.model.remote.item.response.Item;
import com.app.tgtg.util.TimeUtil;

import java.util.Collections;

public class YouJustMissedItBucket extends Bucket {

    public YouJustMissedItBucket() {
        this.titleRes = R.string.discover_bucket_just_missed_it;
        this.name = "Missedit";

        this.sortOrder = 1;
        this.minItems = 1;
    }

    @Override
    public boolean matches(Item item) {
        return item.soldOutAt != null && item.itemsAvailable == 0 && !item.favorite && !isAtDefaultLocation(item.getPickupLocation());
    }

    /**
     * The arguments are swapped in the compare, so the most recent sold-out time comes first; each
     * comparison parses both timestamps again.
     */
    @Override
    public void sortItems() {
        Collections.sort(items, (left,right) -> Long.compare(TimeUtil.parseUtcMillis(right.soldOutAt), TimeUtil.parseUtcMillis(left.soldOutAt)));
    }
}
