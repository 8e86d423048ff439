/*
 * A CoordinatorLayout behavior that slides topView up while nested content scrolls down and back
 * while it scrolls up. It keeps the offsets between scroll events, clamped to the view heights
 * captured at layout. resetViews zeroes the offsets and animates both views back to rest over 200
 * ms. Only vertical nested scrolls are accepted.
 */
package com.app.tgtg.util

import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import kotlin.math.max
import kotlin.math.min

class ScrollBehavior<V: View>(private val topView: View, private val bottomView: View): CoordinatorLayout.Behavior<V>() {
    private var topHeight = 0
    private var bottomHeight = 0
    private var topOffset = 0
    private var bottomOffset = 0
    /**
     * Heights are re-read on each layout pass, so the clamps follow size changes. Before the first
     * layout they are 0, which pins both offsets at 0.
     */
    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        topHeight = topView.height
        bottomHeight = bottomView.height
        
        return super.onLayoutChild(parent, child, layoutDirection)
    }
    
    fun resetViews() {
        topView.clearAnimation()
        bottomView.clearAnimation()
        topOffset = 0
        bottomOffset = 0
        topView.animate().translationY(0f).setDuration(200).start()
        bottomView.animate().translationY(0f).setDuration(200).start()
    }
    
    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
    ) {
        if(dyConsumed > 0) {
            // Downward scrolling moves the view by half the consumed distance, and by at least 1
            // px. For example, dyConsumed 30 gives -15, and dyConsumed 1 gives 1/2 = 0, raised to
            // 1. With topHeight 56 the offset never goes below -56.
            topOffset -= max(dyConsumed / 2, 1)
            topOffset = max(topOffset, -topHeight)
            bottomOffset += max(dyConsumed / 2, 1)
            bottomOffset = min(bottomOffset, bottomHeight)
            topView.translationY = topOffset.toFloat()
        }
        else if(dyConsumed < 0) {
            // Upward scrolling restores the full distance: dyConsumed -20 raises topOffset by 20,
            // capped at 0 so the view never moves below its resting place.
            topOffset -= dyConsumed
            topOffset = min(topOffset, 0)
            bottomOffset += dyConsumed
            bottomOffset = max(bottomOffset, 0)
            topView.translationY = topOffset.toFloat()
        }
    }
    
    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int,
    ): Boolean {
        // Exact equality means only a purely vertical nested scroll starts this behavior.
        return axes == ViewGroup.SCROLL_AXIS_VERTICAL
    }
}
