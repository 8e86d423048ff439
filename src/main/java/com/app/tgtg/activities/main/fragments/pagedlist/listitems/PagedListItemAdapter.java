/*
 * RecyclerView adapter holding the loaded items plus one trailing footer row, which is present
 * only while the list is not empty. Items come in through addItems and are cleared, removed or
 * rebound through the other methods; the footer's visibility is a flag read at bind time. Item
 * clicks and favorite taps are passed to consumers set from outside.
 */
package com.app.tgtg.activities.main.fragments.pagedlist.listitems;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import com.app.tgtg.R;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.model.remote.item.response.Item;

import java.util.ArrayList;
import java.util.List;

public class PagedListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts visible and is turned off by an empty page or by setFooterVisible(false).
     */
    private boolean footerVisible = true;
    private Consumer<Item> itemClickListener;
    private Consumer<Item> favoriteListener;
    private List<Item> items = new ArrayList<>();

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void removeAt(int position) {
        items.remove(position);
        // Removing the last item also drops the footer, because the count goes from 2 to 0, so the
        // whole set is refreshed; otherwise the rows from position onward are rebound.
        if (items.size() != 0) {
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, items.size());
        } else {
            notifyDataSetChanged();
        }
    }

    public void addItems(List<Item> responses) {
        if (responses.size() > 0) {
            int size = items.size();
            items.addAll(responses);
            // Example: 20 items plus 10 new ones inserts 10 rows at position 20, which pushes the
            // footer to position 30.
            notifyItemRangeInserted(size, responses.size());
        } else if (footerVisible) {
            footerVisible = false;
            // items.size() is the footer's position, so only the footer is rebound to hide it.
            notifyItemChanged(items.size());
        }
    }

    public void setOnItemClickListener(Consumer<Item> l) {
        itemClickListener = l;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // View types are the resource IDs returned by getItemViewType.
        if (viewType != R.id.paged_list_footer_id) {
            return new PagedListItemViewHolder(new PagedListItemView(viewGroup.getContext()));
        } else {
            return new PagedListFooterHolder(new PagedListFooterView(viewGroup.getContext()));
        }
    }

    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PagedListItemViewHolder) {
            ((PagedListItemViewHolder) holder).itemRow.setItem(items.get(position));
        } else {
            ((PagedListFooterHolder) holder).itemView.setVisibility(footerVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position, which equals items.size(), is the footer; position 0 is always
        // an item.
        if (position == 0 || position != getItemCount() - 1) {
            return R.id.paged_list_item_id;
        }
        return R.id.paged_list_footer_id;
    }

    public void setOnFavoriteListener(Consumer<Item> l) {
        favoriteListener = l;
    }

    public void setFooterVisible(boolean showing) {
        footerVisible = showing;
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer when there are items, and no rows at all when the list is
        // empty.
        return items == null || items.size() == 0 ? 0 : items.size() + 1;
    }

    public void updateItem(Item item) {
        int index = items.indexOf(item);
        notifyItemChanged(index);
    }

    class PagedListFooterHolder extends RecyclerView.ViewHolder {
        public PagedListFooterHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class PagedListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        PagedListItemView itemRow;

        PagedListItemViewHolder(PagedListItemView itemRow) {
            super(itemRow);
            this.itemRow = itemRow;
            itemRow.setOnClickListener(new FilteredOnClickListener(this::onClick));
            // favoriteListener is read when the holder is built, so it must be set before rows are
            // created; itemClickListener is read on each click.
            itemRow.setOnItemFavoriteListener(favoriteListener);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.accept(itemRow.getItem());
            }
        }
    }
}
