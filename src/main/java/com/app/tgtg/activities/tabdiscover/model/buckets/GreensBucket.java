/*
 * Bucket for items that pass the base checks and whose information category equals 4; title and
 * name are set in the constructor.
 */
package com.app.tgtg.activities.tabdiscover.model.buckets;

import com.app.tgtg.R;
import com.app.tgtg.model.remote.item.response.Item;

public class GreensBucket extends Bucket {

    public GreensBucket() {
        this.titleRes = R.string.generic_category_greens;
        this.name = "Green";
    }

    @Override
    public boolean matches(Item item) {
        return super.matches(item) && item.getInformation().category == 4;
    }
}
