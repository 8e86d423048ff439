/*
 * LinearLayout that limits its measured height to maxHeight pixels by rewriting the height measure
 * spec before normal measuring. The cap comes with the layout inflated into this view by
 * inflateWithMaxHeight. Until then maxHeight is 0 and measuring is unchanged.
 */
package com.app.tgtg.customview;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;

public class MaxHeightView extends LinearLayout {
    private int maxHeight;

    public MaxHeightView(Context context) {
        super(context);
    }

    public void inflateWithMaxHeight(int maxHeight, @LayoutRes int layoutRes) {
        inflate(this.getContext(), layoutRes, this);
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Example with maxHeight 500: AT_MOST 800 becomes AT_MOST 500, EXACTLY 800 becomes EXACTLY
        // 500, and a parent limit of 300 stays 300.
        if (maxHeight > 0) {
            int hSize = MeasureSpec.getSize(heightMeasureSpec);
            int hMode = MeasureSpec.getMode(heightMeasureSpec);

            switch (hMode){
                case MeasureSpec.AT_MOST:
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(hSize, maxHeight), MeasureSpec.AT_MOST);
                    break;
                case MeasureSpec.UNSPECIFIED:
                    // With no limit from the parent, the cap becomes an upper bound, so content
                    // can still be shorter.
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
                    break;
                case MeasureSpec.EXACTLY:
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(hSize, maxHeight), MeasureSpec.EXACTLY);
                    break;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
