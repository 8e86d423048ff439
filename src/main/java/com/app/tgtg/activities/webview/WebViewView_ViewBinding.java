/*
 * Looks up the web screen's views by id when ButterKnife.bind runs, fills WebViewView's
 * package-private fields with them, and clears the fields again on unbind. Each lookup is
 * required, so a layout that lacks one of these ids fails at bind time, and the error names the
 * quoted field.
 */
package com.app.tgtg.activities.webview;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;
import com.app.tgtg.customview.TGTGLoadingView;
import com.app.tgtg.customview.WebView;

public class WebViewView_ViewBinding implements Unbinder {
  private WebViewView target;

  @UiThread
  public WebViewView_ViewBinding(WebViewView target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivToolbarBack = Utils.findRequiredViewAsType(source, R.id.ivToolbarBack, "field 'ivToolbarBack'", ImageButton.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.loadingAnimation, "field 'loadingAnimation'", TGTGLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewView target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivToolbarBack = null;
    target.webView = null;
    target.loadingAnimation = null;
  }
}
