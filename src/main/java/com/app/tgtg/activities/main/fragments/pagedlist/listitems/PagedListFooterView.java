/*
 * Footer row of the paged list: inflates its layout and sets RecyclerView layout params of full
 * width and content height.
 */
package com.app.tgtg.activities.main.fragments.pagedlist.listitems;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.app.tgtg.R;

public class PagedListFooterView extends LinearLayout {
  public PagedListFooterView(Context context) {
    super(context);
    init();
  }

  public void init() {
    inflate(getContext(), R.layout.paged_list_footer, this);
    setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT,
      LayoutParams.WRAP_CONTENT));
  }
}
