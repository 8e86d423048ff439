/*
 * Catch-all bucket that uses only the base matching rule, so it accepts every item passing those
 * checks; it needs one item and has sortOrder 1.
 */
package com.app.tgtg.activities.tabdiscover.model.buckets;

import com.app.tgtg.R;
import com.app.tgtg.model.remote.item.response.Item;

public class YouMightLikeBucket extends Bucket {

    public YouMightLikeBucket() {
        this.titleRes = R.string.discover_bucket_generic;
        this.name = "Everythingelse";

        this.sortOrder = 1;
        this.minItems = 1;
    }

    @Override
    public boolean matches(Item item) {
        return super.matches(item);
    }

    @Override
    public boolean isHidden() {
        return false;
    }
}
