/*
 * Runs a callback once on the view's next global layout. It removes itself first, so later layouts
 * never call it again.
 */
package com.app.tgtg.util

import android.view.View
import android.view.ViewTreeObserver

class GlobalLayoutListener(
  private val view: View,
  private val callback: () -> Unit
) : ViewTreeObserver.OnGlobalLayoutListener {
  override fun onGlobalLayout() {
    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
    callback()
  }
}
