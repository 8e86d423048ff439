/*
 * Bucket for items that pass the base checks and whose information category equals 3; title and
 * name are set in the constructor.
 */
package com.app.tgtg.activities.tabdiscover.model.buckets;

import com.app.tgtg.R;
import com.app.tgtg.model.remote.item.response.Item;

public class SpecialityBucket extends Bucket {

    public SpecialityBucket() {
        this.titleRes = R.string.generic_category_specialties;
        this.name = "Specialties";
    }

    @Override
    public boolean matches(Item item) {
        return super.matches(item) && item.getInformation().category == 3;
    }
}
