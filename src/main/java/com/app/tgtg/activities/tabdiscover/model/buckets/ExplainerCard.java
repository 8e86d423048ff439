/*
 * Bucket used as a display card with a compact flag fixed at construction and its own layout; it
 * keeps the base equals, so any two ExplainerCards are equal.
 */
package com.app.tgtg.activities.tabdiscover.model.buckets;

import com.app.tgtg.R;

public class ExplainerCard extends Bucket {

    private boolean compact;

    public ExplainerCard(boolean compact) {
        this.compact = compact;
    }

    public boolean getCompact()
    {
        return compact;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.discover_explainer_view;
    }
}
