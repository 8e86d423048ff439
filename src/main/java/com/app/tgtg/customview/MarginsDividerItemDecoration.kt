/*
 * Draws list dividers from the theme's listDivider drawable across the RecyclerView's width, inset
 * on both sides by the padding plus a fixed margin.
 */
package com.app.tgtg.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView

class MarginsDividerItemDecoration(context: Context, private val horizontalMargin: Int) :
    RecyclerView.ItemDecoration() {
    private val divider: Drawable

    init {
        val attrs = intArrayOf(android.R.attr.listDivider)
        val array = context.obtainStyledAttributes(attrs)
        // Throws if the current theme defines no listDivider drawable.
        divider = array.getDrawable(0)!!
        array.recycle()
    }

    // Draws a divider above the first item and below every child, inset by the horizontal margin
    override fun onDraw(c: Canvas, parent: RecyclerView) {
        // With 16 px padding and a 24 px margin, left is 40, and right is the width minus the
        // right padding minus 24.
        val left: Int = parent.paddingLeft + horizontalMargin
        val right: Int = parent.width - parent.paddingRight - horizontalMargin
        // This first divider sits at canvas y 0, whatever the first child's position.
        divider.setBounds(left, 0, right, divider.intrinsicHeight)
        divider.draw(c)
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params =
                child.layoutParams as RecyclerView.LayoutParams
            // Each divider starts below the child's bottom margin, so margins are not covered.
            val top = child.bottom + params.bottomMargin
            val bottom = top + divider.intrinsicHeight
            divider.setBounds(left, top, right, bottom)
            divider.draw(c)
        }
    }
}
