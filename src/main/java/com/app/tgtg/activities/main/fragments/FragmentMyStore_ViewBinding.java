/*
 * Fills the two required views of FragmentMyStore from the inflated layout and nulls them again in
 * unbind. A missing or wrongly typed view throws an exception that names the field. The binding
 * holds its target only until unbind, and a second unbind throws because the target is already
 * null.
 */
package com.app.tgtg.activities.main.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;
import com.app.tgtg.customview.TGTGLoadingView;
import com.app.tgtg.customview.WebView;

public class FragmentMyStore_ViewBinding implements Unbinder {
  private FragmentMyStore target;

  @UiThread
  public FragmentMyStore_ViewBinding(FragmentMyStore target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.loadingAnimation, "field 'loadingAnimation'", TGTGLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentMyStore target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.loadingAnimation = null;
  }
}
