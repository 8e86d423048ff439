/*
 * Bucket used as a display card with a compact flag fixed at construction and its own layout.
 */
package com.app.tgtg.activities.tabdiscover.model.buckets;

import com.app.tgtg.R;

public class AlmostSoldOutCard extends Bucket {

    private boolean compact;

    public AlmostSoldOutCard(boolean compact) {
        this.compact = compact;
    }

    public boolean getCompact()
    {
        return compact;
    }

    /**
     * Returns false for every argument, including the same instance, so no card ever compares
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.discover_almost_sold_out_view;
    }
}
