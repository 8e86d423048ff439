/*
 * RecyclerView adapter that shows a list of Items as either store cards or placeholder cards.
 * setItems diffs the new list against the current one with ItemDiffCallback, replaces the contents
 * and dispatches the smallest set of updates. getItemViewType picks a layout id for each item, and
 * onCreateViewHolder turns that id back into the matching view class. Only store cards forward
 * clicks to the registered consumer. updateItem either refreshes a row or removes it depending on
 * the filter, so setFilter must be called before updateItem.
 */
package com.app.tgtg.activities.tabdiscover.listsubitems;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.app.tgtg.R;
import com.app.tgtg.activities.tabdiscover.model.EmptyItem;
import com.app.tgtg.model.remote.item.response.Item;
import com.google.android.gms.common.util.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SubItemListAdapter extends RecyclerView.Adapter<SubItemListAdapter.SubItemViewHolder> {
    private Consumer<Item> clickListener;
    private Predicate<Item> filter;
    private List<Item> items = new ArrayList<>();

    public static class ItemDiffCallback extends DiffUtil.Callback {
        private final List<Item> newItems;
        private final List<Item> oldItems;

        public ItemDiffCallback(List<Item> oldList, List<Item> newList) {
            this.oldItems = oldList;
            this.newItems = newList;
        }

        @Override // androidx.recyclerview.widget.DiffUtil.Callback
        public int getNewListSize() {
            return this.newItems.size();
        }

        @Override // androidx.recyclerview.widget.DiffUtil.Callback
        public int getOldListSize() {
            return this.oldItems.size();
        }

        @Override // androidx.recyclerview.widget.DiffUtil.Callback
        public boolean areContentsTheSame(int oldPosition, int newPosition) {
            Item oldItem = this.oldItems.get(oldPosition);
            Item newItem = this.newItems.get(newPosition);
            // Equality of contents is delegated to displayedParametersAreEqual, so only the fields
            // it compares cause a rebind. A null old entry always counts as changed.
            return oldItem != null && oldItem.displayedParametersAreEqual(newItem);
        }

        @Override // androidx.recyclerview.widget.DiffUtil.Callback
        public boolean areItemsTheSame(int oldPosition, int newPosition) {
            Item newItem = this.newItems.get(newPosition);
            Item oldItem = this.oldItems.get(oldPosition);
            if (newItem instanceof EmptyItem && (oldItem instanceof EmptyItem)) {
                return Objects.equals(newItem, oldItem);
            } else if (newItem.getInformation().itemId == null || oldItem.getInformation().itemId == null) {
                return false;
            } else {
                return Objects.equals(newItem.getInformation().itemId, oldItem.getInformation().itemId);
            }
        }
    }

    public class SubItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        SubItemView subItemView;

        SubItemViewHolder(SubItemView subItemView) {
            super(subItemView);
            this.subItemView = subItemView;
            subItemView.setOnClickListener(this);
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            Consumer consumer;
            // A tap is forwarded only when a listener is set and the card is a FilledSubItemView,
            // so tapping a placeholder does nothing.
            if (!(SubItemListAdapter.this.clickListener == null || !(this.subItemView instanceof FilledSubItemView) || (consumer = SubItemListAdapter.this.clickListener) == null)) {
                consumer.accept(this.subItemView.getItem());
            }
        }
    }

    public void setItems(List<Item> list) {
        // An empty list shows one visible and one hidden placeholder
        if (list.isEmpty()) {
            // The placeholders are added to the caller's own list, so that list must be mutable,
            // and the caller sees the two extra entries afterwards.
            list.add(new EmptyItem(true));
            list.add(new EmptyItem(false));
        }
        // The diff must be computed while items still holds the old contents. Clearing first would
        // compare the new list with an empty one and animate every row as an insertion.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ItemDiffCallback(this.items, list));
        this.items.clear();
        this.items.addAll(list);
        diffResult.dispatchUpdatesTo(this);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int i) {
        // The layout id doubles as the view type. For example, an EmptyItem yields
        // discover_empty_favorite_view, which onCreateViewHolder maps back to an EmptySubItemView;
        // every other id yields a FilledSubItemView.
        return this.items.get(i) instanceof EmptyItem ? R.layout.discover_empty_favorite_view : R.layout.discover_store_view;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    @NonNull
    public SubItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new SubItemViewHolder(i != R.layout.discover_empty_favorite_view ? new FilledSubItemView(viewGroup.getContext()) : new EmptySubItemView(viewGroup.getContext()));
    }

    public void setFilter(Predicate<Item> predicate) {
        this.filter = predicate;
    }

    public void setClickListener(Consumer<Item> consumer) {
        this.clickListener = consumer;
    }

    public void updateItem(Item item) {
        // Lookup relies on Item equality. If the filter still accepts the item, that row is
        // rebound; otherwise the item leaves the list and removal is notified at the index it had.
        int indexOf = this.items.indexOf(item);
        if (this.filter.apply(item)) {
            notifyItemChanged(indexOf);
            return;
        }
        this.items.remove(item);
        notifyItemRemoved(indexOf);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(@NonNull SubItemViewHolder subItemViewHolder, int i) {
        subItemViewHolder.subItemView.setItem(this.items.get(i));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.items.size();
    }
}
