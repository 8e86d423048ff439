/*
 * Butter Knife binding that finds the country ListView inside the popup's content view and clears
 * it on unbind.
 */
package com.app.tgtg.customview;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class CountryPopupWindow_ViewBinding implements Unbinder {
  private CountryPopupWindow target;

  @UiThread
  public CountryPopupWindow_ViewBinding(CountryPopupWindow target, View source) {
    this.target = target;

    target.countryList = Utils.findRequiredViewAsType(source, R.id.countryList, "field 'countryList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountryPopupWindow target = this.target;
    // Throws on a second unbind, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countryList = null;
  }
}
