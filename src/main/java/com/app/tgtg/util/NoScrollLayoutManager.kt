/*
 * Lays out items like a default vertical LinearLayoutManager but refuses vertical scrolling.
 */
package com.app.tgtg.util

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class NoScrollLayoutManager(context: Context): LinearLayoutManager(context) {
    
    override fun canScrollVertically(): Boolean {
        return false
    }
}
