/*
 * Item subclass that carries only a visibility flag; its equality and its displayed-parameter
 * check both depend on that flag alone.
 */
package com.app.tgtg.activities.tabdiscover.model;

import com.app.tgtg.model.remote.item.response.Item;

import java.util.Objects;

public class EmptyItem extends Item {

    public boolean visible;

    public EmptyItem(boolean visible){
        this.visible = visible;
    }

    /**
     * Delegates to equals, so the displayed state counts as unchanged only when oldItem is also an
     * EmptyItem with the same visible value; any other Item type gives false.
     */
    @Override
    public boolean displayedParametersAreEqual(Object oldItem) {
        return this.equals(oldItem);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EmptyItem)) return false;
        EmptyItem that = (EmptyItem) o;
        return visible == that.visible;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), visible);
    }
}
