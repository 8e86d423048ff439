/*
 * A ScrollView whose top fading edge is held at zero strength, while the bottom edge keeps
 * ScrollView's own fading.
 */
package com.app.tgtg.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollViewFadingBottomEdge extends ScrollView {

    public ScrollViewFadingBottomEdge(Context context) {
        super(context);
    }

    public ScrollViewFadingBottomEdge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewFadingBottomEdge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        // Zero strength draws no top fade at any scroll position.
        return 0.0f;
    }
}
