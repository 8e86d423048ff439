/*
 * Bucket for items that pass the base checks and are in category 1; the constructor sets only the
 * title resource.
 */
package com.app.tgtg.activities.tabdiscover.model.buckets;

import com.app.tgtg.R;
import com.app.tgtg.model.remote.item.response.Item;

public class RestaurantBucket extends Bucket {

    public RestaurantBucket() {
        this.titleRes = R.string.generic_category_restaurants;
    }

    @Override
    public boolean matches(Item item) {
        return super.matches(item) && item.getInformation().category == 1;
    }
}
