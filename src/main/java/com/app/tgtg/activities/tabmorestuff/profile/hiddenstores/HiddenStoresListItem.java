package com.app.tgtg.activities.tabmorestuff.profile.hiddenstores;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Consumer;

import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.model.remote.item.response.Item;
import com.app.tgtg.util.Util;

/**
 * One unlocked store in the hidden stores list: logo and name. A tap on the row opens the store.
 * In editing mode (1) a delete icon takes the place of the open arrow, and a tap on it removes the
 * store. The context must be an Activity, for the logo loading.
 */
public class HiddenStoresListItem extends LinearLayout {

    TextView tvTitle;
    ImageView ivStoreLogo;
    ImageView ivOpen;
    ImageView ivDelete;
    ConstraintLayout container;

    private Item item;

    public HiddenStoresListItem(Context context, Consumer<Item> removeListener, Consumer<Item> itemClickListener) {
        super(context);
        inflate(context, R.layout.hidden_stores_list_item, this);
        ButterKnife.bind(this);

        container.setOnClickListener(new FilteredOnClickListener(v -> itemClickListener.accept(item)));
        ivDelete.setOnClickListener(new FilteredOnClickListener(v -> removeListener.accept(item)));
    }

    public void setItem(Item item) {
        this.item = item;
        tvTitle.setText(item.displayName);
        Util.loadCircleImage((Activity) getContext(), item.getLogoPicture().currentUrl, ivStoreLogo);
    }

    /**
     * 0: list, 1: editing, 2: no stores (no rows are shown then).
     */
    public void setMode(int mode) {
        boolean editing = mode == 1;
        ivDelete.setVisibility(editing ? VISIBLE : GONE);
        ivOpen.setVisibility(editing ? GONE : VISIBLE);
    }
}
