/*
 * Binding helper that assigns the view's bucketList and loadingProgressBar from the inflated
 * layout by id and clears them again on unbind.
 */
package com.app.tgtg.activities.tabdiscover;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;
import com.app.tgtg.customview.TGTGLoadingView;

public class DiscoverView_ViewBinding implements Unbinder {
  private DiscoverView target;

  @UiThread
  public DiscoverView_ViewBinding(DiscoverView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, naming
    // the field in the message.
    target.bucketList = Utils.findRequiredViewAsType(source, R.id.bucket_list, "field 'bucketList'", RecyclerView.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loadingProgressBar, "field 'loadingProgressBar'", TGTGLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverView target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bucketList = null;
    target.loadingProgressBar = null;
  }
}
