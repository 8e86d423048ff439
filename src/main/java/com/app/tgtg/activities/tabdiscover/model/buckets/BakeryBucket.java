/*
 * Bucket for items that pass the base checks and whose information category equals 2; title and
 * name are set in the constructor.
 */
package com.app.tgtg.activities.tabdiscover.model.buckets;

import com.app.tgtg.R;
import com.app.tgtg.model.remote.item.response.Item;

public class BakeryBucket extends Bucket {

    public BakeryBucket() {
        this.titleRes = R.string.generic_category_bakeries;
        this.name = "Bakeries";
    }

    @Override
    public boolean matches(Item item) {
        return super.matches(item) && item.getInformation().category == 2;
    }
}
