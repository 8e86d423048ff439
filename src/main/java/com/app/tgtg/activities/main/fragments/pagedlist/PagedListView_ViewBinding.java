/*
 * Binds the swipe layout, the list and the loading view of PagedListView from its inflated layout,
 * and unbind clears those three fields again.
 */
package com.app.tgtg.activities.main.fragments.pagedlist;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;
import com.app.tgtg.customview.TGTGLoadingView;

public class PagedListView_ViewBinding implements Unbinder {
  private PagedListView target;

  @UiThread
  public PagedListView_ViewBinding(PagedListView target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing or the view has another type; errorView and
    // layoutManager are not bound here, because setPageLoader creates them.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvListItems, "field 'rvList'", RecyclerView.class);
    target.tgtgLoadingView = Utils.findRequiredViewAsType(source, R.id.tgtgLoadingView, "field 'tgtgLoadingView'", TGTGLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PagedListView target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.rvList = null;
    target.tgtgLoadingView = null;
  }
}
