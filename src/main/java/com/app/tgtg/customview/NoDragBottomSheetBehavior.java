/*
 * A bottom sheet behavior that never intercepts move events and leaves every other touch action to
 * BottomSheetBehavior.
 */
package com.app.tgtg.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class NoDragBottomSheetBehavior<V extends View> extends BottomSheetBehavior {

    public NoDragBottomSheetBehavior() {
        super();
    }

    public NoDragBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Move events are swallowed so the sheet cannot be dragged.
    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent event) {
        // Returning here skips super, so the base behavior does not see move events during
        // interception; down, up and cancel still reach it.
        if (event.getAction() == MotionEvent.ACTION_MOVE) return false;

        return super.onInterceptTouchEvent(parent, child, event);
    }
}
