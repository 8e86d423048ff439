/*
 * Each of the four transition hooks forwards its arguments unchanged to the matching lambda given
 * at construction. A null lambda turns that event into a no-op, so callers pass only the ones they
 * need, by name. A single instance can therefore serve any MotionLayout that only needs some of
 * the events.
 */
package com.app.tgtg.util

import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.motion.widget.MotionScene

/**
 * Passes MotionLayout transition events on to optional callbacks.
 */
class MotionTransitionListener(
    private val onChange: ((motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) -> Unit)? = null,
    private val onCompleted: ((motionLayout: MotionLayout?, currentId: Int) -> Unit)? = null,
    private val onStarted: ((motionLayout: MotionLayout?, startId: Int, endId: Int) -> Unit)? = null,
    private val onTrigger: ((motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) -> Unit)? = null,
): MotionLayout.TransitionListener {
    override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {
        onChange?.invoke(motionLayout, startId, endId, progress)
    }

    override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
        onCompleted?.invoke(motionLayout, currentId)
    }

    override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {
        onStarted?.invoke(motionLayout, startId, endId)
    }

    override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {
        onTrigger?.invoke(motionLayout, triggerId, positive, progress)
    }

    /**
     * Returning true lets every transition in the scene run, so this listener never blocks one.
     */
    override fun allowsTransition(transition: MotionScene.Transition?): Boolean {
        return true
    }
}
