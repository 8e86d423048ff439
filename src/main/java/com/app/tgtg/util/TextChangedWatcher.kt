/*
 * Adapts a Consumer to TextWatcher. The before and during hooks do nothing, and after each edit
 * the consumer receives the field's live Editable.
 */
package com.app.tgtg.util

import android.text.Editable
import android.text.TextWatcher
import androidx.core.util.Consumer

class TextChangedWatcher(onTextChangedBehavior: Consumer<Editable>): TextWatcher {
    private val consumer = onTextChangedBehavior
     override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        // The Editable is the field's own buffer, so changing it here fires this watcher again.
        consumer.accept(s)
    }
}
