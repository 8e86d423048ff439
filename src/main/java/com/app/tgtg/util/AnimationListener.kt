/*
 * Adapts optional lambdas to Animation.AnimationListener, so callers pass only the events they
 * need.
 */
package com.app.tgtg.util

import android.view.animation.Animation

class AnimationListener(
  private var startCallback: ((Animation) -> Unit)? = null,
  private var endCallback: ((Animation) -> Unit)? = null,
  private var repeatCallback: ((Animation) -> Unit)? = null
) : Animation.AnimationListener {

  override fun onAnimationEnd(animation: Animation) {
    endCallback?.invoke(animation)
    // Clearing the callback after the call makes it fire at most once per listener instance.
    endCallback = null
  }

  override fun onAnimationRepeat(animation: Animation) {
    repeatCallback?.invoke(animation)
  }

  override fun onAnimationStart(animation: Animation) {
    startCallback?.invoke(animation)
  }
}
