/*
 * Bucket with minItems 1 for items that have none available, no sold-out time, are not favorites
 * and are away from the default coordinate; isHidden is not consulted.
 */
package com.app.tgtg.activities.tabdiscover.model.buckets;

import com.app.tgtg.R;
import com.app.tgtg.model.remote.item.response.Item;

public class NothingToSaveBucket extends Bucket {

    public NothingToSaveBucket() {
        this.titleRes = R.string.discover_bucket_nothing_to_save;
        this.name = "Nothingforsale";

        this.minItems = 1;
        this.sortOrder = 1;
    }

    @Override
    public boolean matches(Item item) {
        return item.itemsAvailable == 0 && item.soldOutAt == null && !item.favorite && !isAtDefaultLocation(item.getPickupLocation());
    }
}
