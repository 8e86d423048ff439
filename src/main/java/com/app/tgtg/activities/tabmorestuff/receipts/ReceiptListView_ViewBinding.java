/*
 * Fills ReceiptListView's view fields from the inflated layout and clears them again. The
 * constructor looks up each field by id and checks its type; it throws if any view is missing or
 * has another class. unbind nulls the same fields and may be called only once.
 */
package com.app.tgtg.activities.tabmorestuff.receipts;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;
import com.app.tgtg.customview.TGTGLoadingView;

public class ReceiptListView_ViewBinding implements Unbinder {
  /**
   * Non-null only between binding and unbind; this is the guard that makes a second unbind throw.
   */
  private ReceiptListView target;

  @UiThread
  public ReceiptListView_ViewBinding(ReceiptListView target, View source) {
    this.target = target;

    // The description string is used only in the exception message when the view is missing or has
    // the wrong type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", LinearLayout.class);
    target.ivToolbarBack = Utils.findRequiredViewAsType(source, R.id.ivToolbarBack, "field 'ivToolbarBack'", ImageButton.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loadingProgressBar, "field 'loadingProgressBar'", TGTGLoadingView.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", LinearLayout.class);
    target.errorMessage = Utils.findRequiredViewAsType(source, R.id.error_message, "field 'errorMessage'", TextView.class);
    target.errorImage = Utils.findRequiredViewAsType(source, R.id.error_image, "field 'errorImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiptListView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second call fails at the check above instead of clearing
    // again.
    this.target = null;

    target.toolbar = null;
    target.ivToolbarBack = null;
    target.tvTitle = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.loadingProgressBar = null;
    target.errorView = null;
    target.errorMessage = null;
    target.errorImage = null;
  }
}
