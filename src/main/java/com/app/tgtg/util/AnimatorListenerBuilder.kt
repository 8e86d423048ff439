/*
 * Routes Animator lifecycle events to optional Consumer actions, with a chainable setter for the
 * end action.
 */
package com.app.tgtg.util

import android.animation.Animator
import androidx.core.util.Consumer

class AnimatorListenerBuilder(
  private var startAction: Consumer<Animator>? = null,
  private var endAction: Consumer<Animator>? = null,
  private var cancelAction: Consumer<Animator>? = null,
  private var repeatAction: Consumer<Animator>? = null
) : Animator.AnimatorListener {
  /**
   * Returns this so the call can be chained inline when passing the listener.
   */
  fun setEndAction(action: Consumer<Animator>?): AnimatorListenerBuilder {
    endAction = action
    return this
  }

  override fun onAnimationCancel(animation: Animator) {
    cancelAction?.accept(animation)
  }

  override fun onAnimationEnd(animation: Animator) {
    endAction?.accept(animation)
    // A cancelled Animator also reports end, so this still runs once after cancelAction. Clearing
    // it stops any later run.
    endAction = null
  }

  override fun onAnimationRepeat(animation: Animator) {
    repeatAction?.accept(animation)
  }

  override fun onAnimationStart(animation: Animator) {
    startAction?.accept(animation)
  }
}
