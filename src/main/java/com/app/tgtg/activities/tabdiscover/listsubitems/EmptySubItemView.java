/*
 * Placeholder card that inflates the empty-favorite layout and shows or hides its icon, title and
 * description according to the EmptyItem it is given. Binding has to happen before super.initView,
 * because the base sizing step reads clContainer, which ButterKnife sets through this class's
 * binding.
 */
package com.app.tgtg.activities.tabdiscover.listsubitems;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.activities.tabdiscover.model.EmptyItem;
import com.app.tgtg.model.remote.item.response.Item;

public class EmptySubItemView extends SubItemView {
    ImageView ivIcon;
    TextView tvEmptyItemDescription;
    TextView tvEmptyItemTitle;

    public EmptySubItemView(Context context) {
        super(context);
        initView();
    }

    @Override // com.app.tgtg.activities.tabdiscover.listsubitems.SubItemView
    public void initView() {
        LinearLayout.inflate(getContext(), R.layout.discover_empty_favorite_view, this);
        ButterKnife.bind(this);
        super.initView();
    }

    @Override // com.app.tgtg.activities.tabdiscover.listsubitems.SubItemView
    public void setItem(Item item) {
        super.setItem(item);
        // The cast means this view only accepts EmptyItem instances, which is why the adapter
        // creates it only for that view type. 0 is VISIBLE and 8 is GONE, so a hidden placeholder
        // takes no space at all.
        if (((EmptyItem) item).visible) {
            this.ivIcon.setVisibility(0);
            this.tvEmptyItemTitle.setVisibility(0);
            this.tvEmptyItemDescription.setVisibility(0);
            return;
        }
        this.ivIcon.setVisibility(8);
        this.tvEmptyItemTitle.setVisibility(8);
        this.tvEmptyItemDescription.setVisibility(8);
    }
}
