/*
 * Adapts Transition.TransitionListener callbacks to optional Consumer lambdas supplied at
 * construction. Each callback hands the Transition to its matching consumer and does nothing if
 * that consumer is null. Only the end consumer can be replaced after construction, through a
 * setter that returns the same instance.
 */
package com.app.tgtg.util

import android.transition.Transition
import androidx.core.util.Consumer

/**
 * [Transition.TransitionListener] builder where callbacks is called using lambdas
 */
class TransitionListenerBuilder(
    private var onTransitionStart: Consumer<Transition>? = null,
    private var onTransitionEnd: Consumer<Transition>? = null,
    private var onTransitionCancel: Consumer<Transition>? = null,
    private var onTransitionPause: Consumer<Transition>? = null,
    private var onTransitionResume: Consumer<Transition>? = null
) : Transition.TransitionListener {

    /**
     * Set on transition end
     */
    fun setOnTransitionEnd(onTransitionEnd: Consumer<Transition>?): TransitionListenerBuilder {
        this.onTransitionEnd = onTransitionEnd
        // Returning this lets the setter be chained onto the constructor call.
        return this
    }

    override fun onTransitionCancel(transition: Transition) {
        // The null-safe call lets callers leave out any subset of callbacks.
        onTransitionCancel?.accept(transition)
    }

    override fun onTransitionEnd(transition: Transition) {
        onTransitionEnd?.accept(transition)
    }

    override fun onTransitionPause(transition: Transition) {
        onTransitionPause?.accept(transition)
    }

    override fun onTransitionResume(transition: Transition) {
        onTransitionResume?.accept(transition)
    }

    override fun onTransitionStart(transition: Transition) {
        onTransitionStart?.accept(transition)
    }
}
