/*
 * Pinned bucket of favorite items with sortOrder 1; it always reports enough items, whatever its
 * size.
 */
package com.app.tgtg.activities.tabdiscover.model.buckets;

import com.app.tgtg.R;
import com.app.tgtg.model.remote.item.response.Item;

import java.util.Collections;
import java.util.List;

public class FavoriteBucket extends Bucket {

    public FavoriteBucket() {
        this.titleRes = R.string.discover_bucket_favourites;
        this.name = "Favorites";

        this.sortOrder = 1;
    }

    /**
     * Empties this bucket's own list and copies in the given elements, so the list object itself
     * is kept.
     */
    public void replaceItems(List<Item> items)
    {
        this.items.clear();
        this.items.addAll(items);
    }

    /**
     * The first pass sorts by distance; the second, stable pass only moves available items ahead
     * of sold-out ones, so each group keeps distance order. For example, sold-out at 1, available
     * at 4 and available at 2 become 2, 4, 1.
     */
    @Override
    public void sortItems() {
        Collections.sort(items, (left,right) -> Double.compare(left.distance, right.distance));
        Collections.sort(items, (left, right) -> {
            if(left.itemsAvailable > 0 && right.itemsAvailable == 0) return -1;
            else if(left.itemsAvailable == 0 && right.itemsAvailable > 0) return 1;
            else return 0;
        });
    }

    /**
     * Only the favorite flag counts: base checks such as availability and the default coordinate
     * are skipped, so sold-out favorites also match.
     */
    @Override
    public boolean matches(Item item) {
        return item.favorite;
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public boolean isPinned() { return true; }

    @Override
    public boolean hasEnoughItems() {
        return true;
    }
}
