/*
 * Draws and measures text in a given Typeface, applying it in both passes so measured widths match
 * the drawn glyphs.
 */
package com.app.tgtg.util

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

class CustomTypefaceSpan internal constructor(
  family: String, newType: Typeface
) : TypefaceSpan(family) {
  private val typeface = newType

  private fun applyTypeface(paint: Paint, tf: Typeface) {
    // Style bits the paint had but the new typeface lacks are faked. For example, bold paint (1)
    // with a regular typeface (0) gives 1, which turns on fake bold.
    val style = (paint.typeface?.style ?: 0) and tf.style.inv()
    if (style and Typeface.BOLD != 0) {
      paint.isFakeBoldText = true
    }
    if (style and Typeface.ITALIC != 0) {
      paint.textSkewX = -0.25f
    }
    paint.typeface = tf
  }

  override fun updateDrawState(ds: TextPaint) {
    applyTypeface(ds, typeface)
  }

  override fun updateMeasureState(paint: TextPaint) {
    applyTypeface(paint, typeface)
  }
}
