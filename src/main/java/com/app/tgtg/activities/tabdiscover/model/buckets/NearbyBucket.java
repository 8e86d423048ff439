/*
 * Bucket for items that pass the base checks and have a distance of at most 3, kept in
 * nearest-first order.
 */
package com.app.tgtg.activities.tabdiscover.model.buckets;

import com.app.tgtg.R;
import com.app.tgtg.model.remote.item.response.Item;

import java.util.Collections;

public class NearbyBucket extends Bucket {

    public NearbyBucket() {
        this.titleRes = R.string.discover_bucket_nearby;
        this.name = "Nearby";

        this.sortOrder = -1;
    }

    @Override
    public boolean matches(Item item) {
        return super.matches(item) && item.distance <= 3;
    }

    /**
     * Unlike the base sort there is no shuffle, so items at equal distance keep their insertion
     * order under the stable sort.
     */
    @Override
    public void sortItems() {
        Collections.sort(items, (left,right) -> Double.compare(left.distance, right.distance));
    }
}
