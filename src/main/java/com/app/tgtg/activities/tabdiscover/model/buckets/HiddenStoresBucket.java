/*
 * Bucket for items whose store is flagged hidden; it shows with as few as one item and has
 * sortOrder 0.
 */
package com.app.tgtg.activities.tabdiscover.model.buckets;

import com.app.tgtg.R;
import com.app.tgtg.model.remote.item.response.Item;

import java.util.Collections;

public class HiddenStoresBucket extends Bucket {

    public HiddenStoresBucket() {
        this.titleRes = R.string.discover_bucket_hidden_stores;
        this.name = "Hidden Stores";

        this.sortOrder = 0;
        this.minItems = 1;
    }

    /**
     * A distance sort followed by a stable availability sort puts available items first, with each
     * group ordered nearest first.
     */
    @Override
    public void sortItems() {
        Collections.sort(items, (left,right) -> Double.compare(left.distance, right.distance));
        Collections.sort(items, (left, right) -> {
            if(left.itemsAvailable > 0 && right.itemsAvailable == 0) return -1;
            else if(left.itemsAvailable == 0 && right.itemsAvailable > 0) return 1;
            else return 0;
        });
    }

    /**
     * Skips the base checks, so favorites, sold-out items and default-coordinate pickups can all
     * match if the store is hidden.
     */
    @Override
    public boolean matches(Item item) {
        return item.getStore().hidden;
    }

    @Override
    public boolean isHidden() {
        return false;
    }
}
