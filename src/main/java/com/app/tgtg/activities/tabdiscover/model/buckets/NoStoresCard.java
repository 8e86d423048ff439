/*
 * Bucket used only as a display card with its own layout; equals returns false for every argument.
 */
package com.app.tgtg.activities.tabdiscover.model.buckets;

import com.app.tgtg.R;

public class NoStoresCard extends Bucket {

    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.discover_no_buckets_view;
    }
}
