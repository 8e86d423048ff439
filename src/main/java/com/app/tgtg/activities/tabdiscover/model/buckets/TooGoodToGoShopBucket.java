/*
 * Bucket holding only items whose pickup coordinate equals the base default coordinate. Every
 * other shown bucket except the favorite and hidden-store buckets rejects such items.
 */
package com.app.tgtg.activities.tabdiscover.model.buckets;

import com.app.tgtg.R;
import com.app.tgtg.model.remote.item.response.Item;

import java.util.Collections;

public class TooGoodToGoShopBucket extends Bucket {
    public TooGoodToGoShopBucket() {
        this.titleRes = R.string.discover_bucket_tgtg;
        this.name = "Toogoodtogostore";
    }

    @Override
    public boolean matches(Item item) {
        return isAtDefaultLocation(item.getPickupLocation());
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    /**
     * Shuffle, then a stable availability sort: available items come first, each group stays in
     * random order, and distance plays no part.
     */
    @Override
    public void sortItems() {
        Collections.shuffle(items);
        Collections.sort(items, (left, right) -> {
            if(left.itemsAvailable > 0 && right.itemsAvailable == 0) return -1;
            else if(left.itemsAvailable == 0 && right.itemsAvailable > 0) return 1;
            else return 0;
        });
    }
}
