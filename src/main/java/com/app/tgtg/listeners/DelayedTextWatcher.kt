/*
 * Debounces edits to a text field. Every change goes at once to the immediate consumer. The
 * delayed consumer gets the Editable on the main thread only once the delay passes with no further
 * change.
 */
package com.app.tgtg.listeners

import android.text.Editable
import android.text.TextWatcher
import androidx.core.util.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class DelayedTextWatcher(
        private var delayedConsumer: Consumer<Editable>? = null,
        private val immediateConsumer: Consumer<CharSequence>? = null,
        private var delay: Int = 0
) : TextWatcher {

    private var disposable: Disposable? = null

    constructor(delayedConsumer: Consumer<Editable>, delay: Int)
            : this(delayedConsumer, null, delay)

    // region TextWatcher Overrides

    override fun afterTextChanged(s: Editable) {
        // The callback from the previous edit was already disposed in onTextChanged, which runs
        // before afterTextChanged. With a delay of 500, three keys typed 200 ms apart give one
        // delivery, 500 ms after the last key.
        disposable = AndroidSchedulers.mainThread().scheduleDirect({
            delayedConsumer?.accept(s)
        }, delay.toLong(), TimeUnit.MILLISECONDS)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        immediateConsumer?.accept(s)
        disposable?.dispose()
    }

    // endregion
}
