/*
 * Base card for the sub-item list: it holds the bound Item and sizes clContainer to a shared width
 * with a height of 0.6 times that width. Subclasses inflate their layout and bind their views,
 * then call initView, which needs clContainer bound and an Activity context. The width is computed
 * once and kept in a static field, so every card shares it.
 */
package com.app.tgtg.activities.tabdiscover.listsubitems;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.tgtg.model.remote.item.response.Item;
import com.app.tgtg.util.Util;

public abstract class SubItemView extends LinearLayout {
    /**
     * -1 marks a width that has not been computed yet. Once set, it is reused for every later
     * card, since nothing resets it.
     */
    private static int cachedItemWidth = -1;
    ConstraintLayout clContainer;
    private Item item;

    public SubItemView(Context context) {
        super(context);
    }

    void initView() {
        applyContainerSize((Activity) getContext(), this.clContainer);
    }

    public Item getItem() {
        return this.item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    static void applyContainerSize(Activity activity, View view) {
        int computeItemWidth = computeItemWidth(activity);
        // Height is 60% of the width, rounded up. For example, a width of 700 px gives 420 px, and
        // 701 gives ceil(420.6) = 421.
        int ceil = (int) Math.ceil(computeItemWidth * 0.6d);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = ceil;
        layoutParams.width = computeItemWidth;
        view.setLayoutParams(layoutParams);
    }

    // Adjusts a width for 2 to 6 items until that many items span about 1.4 screen widths;
    // the first fit within 5 px is cached and reused.
    static int computeItemWidth(Activity activity) {
        int i = cachedItemWidth;
        if (i != -1) {
            return i;
        }
        int dpToPx = Util.dpToPx(250);
        int[] widths = {dpToPx, dpToPx, dpToPx, dpToPx, dpToPx};
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        // Worked case: a screen 1080 px wide gives a target of 1512. If 250 dp comes to 750 px,
        // count 2 totals 1500, which is 12 px short, so that width grows by 1 px per pass, to 751,
        // 752 and 753. At 754 the total of 1508 is within 5 px, so 754 is cached.
        double d = point.x * 1.4d;
        do {
            int count = 2;
            while (count <= 6) {
                // widths has five slots, for counts 2 through 6. Each pass moves every candidate
                // one pixel toward its own target, and the counts are checked in order, so the
                // first candidate to come within tolerance wins.
                int index = count - 2;
                double total = widths[index] * count;
                if (Math.abs(total - d) < 5.0d) {
                    cachedItemWidth = widths[index];
                    return cachedItemWidth;
                } else if (total < d) {
                    widths[index] = widths[index] + 1;
                    count++;
                } else {
                    widths[index] = widths[index] - 1;
                    count++;
                }
            }
        } while (cachedItemWidth == -1);
        return cachedItemWidth;
    }
}
