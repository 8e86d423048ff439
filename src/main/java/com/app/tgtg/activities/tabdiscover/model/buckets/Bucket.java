/*
 * Base for discover buckets: it owns a mutable item list, a default matching rule, a minimum size
 * and a sort. The list fills through addItem, hasEnoughItems compares its size with minItems, and
 * sortItems reorders it in place. Subclasses set the title, name, minItems and sortOrder in their
 * constructors and override matches, sortItems, isHidden, isPinned or getLayoutRes as needed.
 */
package com.app.tgtg.activities.tabdiscover.model.buckets;

import androidx.annotation.StringRes;

import com.app.tgtg.R;
import com.app.tgtg.model.remote.item.LatLngInfo;
import com.app.tgtg.model.remote.item.PickupLocation;
import com.app.tgtg.model.remote.item.response.Item;
import com.app.tgtg.util.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class Bucket {

    @StringRes
    protected int titleRes;
    protected String name;

    protected int maxItems = 5;
    protected int minItems = 2;
    protected int sortOrder = -1;

    /**
     * Fixed coordinate; isAtDefaultLocation compares pickup coordinates against it with
     * LatLngInfo.equals, and the default matches rule rejects such items.
     */
    private final LatLngInfo defaultLocation = new LatLngInfo(55.682671, 12.5314743);

    protected List<Item> items = new ArrayList<>();

    public void addItem(Item item) {
        items.add(item);
    }

    /**
     * An item matches only if the bucket is not hidden, its pickup is not at the default
     * coordinate, it is not a favorite, and at least one unit is available.
     */
    public boolean matches(Item item) {
        return !isHidden() && !isAtDefaultLocation(item.getPickupLocation()) && !item.favorite && item.itemsAvailable > 0;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public int getTitleRes()
    {
        return titleRes;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Any two instances of the same concrete class are equal, whatever their items or titles.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return true;
    }

    public int getLayoutRes() {return R.layout.discover_bucket_view;}

    /**
     * Needs a non-empty list, since get(0) throws otherwise; the distance is divided by 10 and
     * truncated, so 27.5 gives 2.
     */
    public int firstItemDistance() {
        return (int)(items.get(0).distance / 10);
    }

    public boolean isHidden() {
        return false;
    }

    public boolean isPinned() {
        return false;
    }

    public boolean hasEnoughItems() {
        return items.size() >= minItems;
    }

    /**
     * Shuffling first randomizes the order among items with equal keys, because Collections.sort
     * is stable and keeps the shuffled order of ties.
     */
    public void sortItems() {
        Collections.shuffle(items);
        Collections.sort(items, (left, right) -> Integer.compare(sortKey(left), sortKey(right)));
    }

    /**
     * For example, distance 7.5 gives key 2 today and 10002 tomorrow, so tomorrow items sort after
     * all today items closer than 30000.
     */
    private int sortKey(Item item) {
        // Distance is divided by 3 to coarsen it; pickups tomorrow are pushed to the end.
        return (int)(item.distance / 3 + (TimeUtil.isPickupTomorrow(item.getPickupInterval()) ? 10000 : 0));
    }

    public List<Item> getItems() {
        return items;
    }

    protected boolean isAtDefaultLocation(PickupLocation location) {
        return defaultLocation.equals(location.latLngInfo);
    }

}
