/*
 * Extension shortcuts for views, text, errors and coroutines, mostly thin wrappers over Util and
 * listener classes.
 */
package com.app.tgtg.util

import android.text.Editable
import android.view.View
import android.widget.TextView
import androidx.core.util.Consumer
import com.app.tgtg.listeners.FilteredOnClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import retrofit2.HttpException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

fun View.setFilteredOnClickListener(onClick: (View) -> Unit) {
  setOnClickListener(FilteredOnClickListener().setClickAction(onClick))
}

fun TextView.setTextChangedListener(onChanged: (Editable) -> Unit) =
  addTextChangedListener(TextChangedWatcher(Consumer { onChanged(it) }))

fun View.setVisible(value: Boolean) {
  // Hidden views use GONE, so they take no layout space.
  this.visibility = if (value) View.VISIBLE else View.GONE
}

fun Int.toPixels(): Int = Util.dpToPx(this)

fun View.addBottomMargin(bottomMargin: Int) = Util.addBottomMargin(this, bottomMargin)

fun String?.isInvalidEmail(): Boolean = Util.isInvalidEmail(this)

/**
 * Only Retrofit's HttpException carries a status, so any other Throwable gives false.
 */
inline fun Throwable.isHttpStatusCode(httpStatusCode: Int): Boolean = when (this) {
  is HttpException -> this.code() == httpStatusCode
  else -> false
}

fun View.addPadding(
  left: Int = 0,
  top: Int = 0,
  right: Int = 0,
  bottom: Int = 0
) {
  // Adds to the current padding rather than replacing it, so repeated calls accumulate.
  setPadding(
    paddingLeft + left,
    paddingTop + top,
    paddingRight + right,
    paddingBottom + bottom
  )
}

fun CoroutineScope.launchAndForget(
  context: CoroutineContext = EmptyCoroutineContext,
  start: CoroutineStart = CoroutineStart.DEFAULT,
  block: suspend CoroutineScope.() -> Unit
) {
  // Catching every Throwable, cancellation included, keeps a failure from reaching the scope's
  // handler or cancelling the parent.
  launch(context, start) {
    try {
      block()
    } catch (th: Throwable) {
      // ignored
    }
  }
}
