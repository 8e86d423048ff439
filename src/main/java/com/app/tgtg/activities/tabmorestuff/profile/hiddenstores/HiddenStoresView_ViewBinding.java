/*
 * Binds nine fields of HiddenStoresView to views in the inflated layout by resource id, and clears
 * them on unbind. Each lookup throws if a view is missing or has another type, naming the field. A
 * layout change that drops or retypes one of these views therefore fails at bind time rather than
 * later. unbind nulls every field and the target, and a second call throws.
 */
package com.app.tgtg.activities.tabmorestuff.profile.hiddenstores;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;
import com.app.tgtg.customview.TGTGLoadingView;

public class HiddenStoresView_ViewBinding implements Unbinder {
  private HiddenStoresView target;

  @UiThread
  public HiddenStoresView_ViewBinding(HiddenStoresView target, View source) {
    this.target = target;

    target.hiddenStoresRoot = Utils.findRequiredViewAsType(source, R.id.hiddenStoresRoot, "field 'hiddenStoresRoot'", ConstraintLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivNoStores = Utils.findRequiredViewAsType(source, R.id.ivNoStores, "field 'ivNoStores'", ImageView.class);
    // The field noStores is bound from the id noItems, so the field name and the layout id differ.
    target.noStores = Utils.findRequiredViewAsType(source, R.id.noItems, "field 'noStores'", LinearLayout.class);
    target.btnUnlockStore = Utils.findRequiredViewAsType(source, R.id.btnUnlockStore, "field 'btnUnlockStore'", Button.class);
    // The field itemList comes from the id item_list.
    target.itemList = Utils.findRequiredViewAsType(source, R.id.item_list, "field 'itemList'", RecyclerView.class);
    // ibSave is bound to the ibAction id, the toolbar action button that HiddenStoresView uses to
    // toggle editing.
    target.ibSave = Utils.findRequiredViewAsType(source, R.id.ibAction, "field 'ibSave'", ImageButton.class);
    target.ivToolbarBack = Utils.findRequiredViewAsType(source, R.id.ivToolbarBack, "field 'ivToolbarBack'", ImageButton.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.tgtgLoadingView, "field 'loadingView'", TGTGLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HiddenStoresView target = this.target;
    // target is set to null on the first unbind, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hiddenStoresRoot = null;
    target.tvTitle = null;
    target.ivNoStores = null;
    target.noStores = null;
    target.btnUnlockStore = null;
    target.itemList = null;
    target.ibSave = null;
    target.ivToolbarBack = null;
    target.loadingView = null;
  }
}
