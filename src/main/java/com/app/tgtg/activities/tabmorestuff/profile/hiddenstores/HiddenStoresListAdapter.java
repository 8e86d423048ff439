/*
 * Feeds a RecyclerView with one row per hidden item plus a trailing footer button. Item rows
 * receive the remove and click listeners and the shared mode, and the footer runs
 * footerClickListener. Listeners should be set before rows are created, because onCreateViewHolder
 * hands each new row the listeners current at that moment.
 */
package com.app.tgtg.activities.tabmorestuff.profile.hiddenstores;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import com.app.tgtg.R;
import com.app.tgtg.customview.AddSomethingButton;
import com.app.tgtg.model.remote.item.response.Item;

import java.util.List;

public class HiddenStoresListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private static final int FOOTER_TYPE = 1;
  private static final int ITEM_TYPE = 0;
  private Runnable footerClickListener;
  private List<Item> items;
  /**
   * Edit mode handed to every item row on bind; HiddenStoresView sets it with the same codes as
   * its own mode.
   */
  public int mode = 0;
  private Consumer<Item> itemClickListener;
  private Consumer<Item> removeListener;
  Context context;

  public HiddenStoresListAdapter(@NonNull Context context) {
    this.context = context;
  }

  public void setRemoveListener(Consumer<Item> removeListener) {
    this.removeListener = removeListener;
  }

  public void setMode(int mode) {
    this.mode = mode;
    // Rebinds every row so each visible row picks up the new mode.
    notifyDataSetChanged();
  }

  public void setItems(List<Item> items) {
    this.items = items;
    notifyDataSetChanged();
  }

  @Override
  public int getItemViewType(int position) {
    // Only the last position is the footer: with 3 items the count is 4, positions 0 to 2 are
    // items and 3 is the footer.
    if (position < getItemCount() - 1) {
      return ITEM_TYPE;
    }

    return FOOTER_TYPE;
  }

  @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
      int viewType) {
    switch (viewType) {
      default:
        // Listeners are captured when the row is created, so later calls to the setters affect
        // only rows created afterwards.
        return new ItemViewHolder(new HiddenStoresListItem(parent.getContext(), removeListener, itemClickListener));
      // Each footer holder builds its own button, because a view can have only one parent.
      case FOOTER_TYPE:
        return new FooterViewHolder(new AddSomethingButton.Builder(parent.getContext())
            .setLabelRes(R.string.hidden_stores_button_unlock_hidden_store)
            .setIconRes(R.drawable.ic_add_circle_24dp).build());
    }
  }

  public void setItemClickListener(Consumer<Item> itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  class ItemViewHolder extends RecyclerView.ViewHolder {

    private HiddenStoresListItem listItem;

    ItemViewHolder(@NonNull HiddenStoresListItem itemView) {
      super(itemView);
      listItem = itemView;
    }
  }

  public void setFooterClickListener(Runnable runnable) {
    footerClickListener = runnable;
  }

  class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    FooterViewHolder(@NonNull View itemView) {
      super(itemView);
      // The whole footer view is the click target.
      itemView.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
      if (footerClickListener != null) {
        footerClickListener.run();
      }
    }
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    // Only item holders are bound; the footer needs no data. A position maps straight to a list
    // index because the footer comes after all items.
    if (holder instanceof ItemViewHolder) {
      HiddenStoresListItem itemView = ((ItemViewHolder) holder).listItem;
      itemView.setItem(items.get(position));
      itemView.setMode(mode);
    }
  }

  @Override
  public int getItemCount() {
    // the last row is the footer button
    return items.size() + 1;
  }

  public void removeItem(Item item) {
    int position = indexOf(item);
    // An item that is not in the list leaves the adapter unchanged.
    if (position >= 0) {
      // remove(Object) matches by equals, the same test indexOf used to find the position.
      items.remove(item);
      notifyItemRemoved(position);
      // Marks the rows from the removed position onward as changed so they rebind at their shifted
      // positions.
      notifyItemRangeChanged(position, items.size());
    }
  }

  /**
   * Linear scan with equals; returns the first match, or -1 when the item is absent.
   */
  private int indexOf(Item item) {
    for (int i = 0; i < items.size(); i++) {
      if (items.get(i).equals(item)) {
        return  i;
      }
    }
    return -1;
  }
}
