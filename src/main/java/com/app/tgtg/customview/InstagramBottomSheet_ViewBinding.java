/*
 * Fills the six view fields of an InstagramBottomSheet by id from the given source view, and
 * unbind clears them again. No listeners are attached here; the sheet sets up its own click
 * handling in bindShareButtons.
 */
package com.app.tgtg.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class InstagramBottomSheet_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind throws IllegalStateException.
   */
  private InstagramBottomSheet target;

  @UiThread
  public InstagramBottomSheet_ViewBinding(InstagramBottomSheet target, View source) {
    this.target = target;

    target.storyIcon = Utils.findRequiredViewAsType(source, R.id.storyIcon, "field 'storyIcon'", ImageView.class);
    target.storyText = Utils.findRequiredViewAsType(source, R.id.storyText, "field 'storyText'", TextView.class);
    target.feedIcon = Utils.findRequiredViewAsType(source, R.id.feedIcon, "field 'feedIcon'", ImageView.class);
    target.feedText = Utils.findRequiredViewAsType(source, R.id.feedText, "field 'feedText'", TextView.class);
    target.storyBox = Utils.findRequiredViewAsType(source, R.id.storyBox, "field 'storyBox'", LinearLayout.class);
    target.feedBox = Utils.findRequiredViewAsType(source, R.id.feedBox, "field 'feedBox'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InstagramBottomSheet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.storyIcon = null;
    target.storyText = null;
    target.feedIcon = null;
    target.feedText = null;
    target.storyBox = null;
    target.feedBox = null;
  }
}
