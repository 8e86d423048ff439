/*
 * Base activity that turns system window insets into padding changes and gives subclasses a
 * coroutine scope with cleanup tied to the lifecycle. onCreate builds one shared inset stream, and
 * getMargins gives each subscriber its own changes, which the padding helpers add to views.
 * getMargins and both helpers need onCreate to have run.
 */
package com.app.tgtg.activities

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import com.app.tgtg.R
import com.app.tgtg.util.DisposableManager
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

abstract class BaseActivity : AppCompatActivity(), CoroutineScope {

    /**
     * Coroutines launched from this activity run on the main thread and are all cancelled when job
     * is cancelled in onDestroy.
     */
    private val job = Job()
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    private var margins: Margins? = null
    private val resumeActions = ArrayList<Runnable>()
    private lateinit var disposableManager: DisposableManager
    private lateinit var marginEmmitter: Observable<Margins>

    /**
     * Holds one inset reading and its change from the previous reading; with no previous reading
     * the change is the full inset, e.g. top 24 gives topDelta 24.
     */
    inner class Margins(val top: Int, val bottom: Int, oldMargins: Margins?) {

        private val oldTop = oldMargins?.let { it.top } ?: 0
        private val oldBottom = oldMargins?.let { it.bottom } ?: 0
        val topDelta = top - oldTop
        val bottomDelta = bottom - oldBottom

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        disposableManager = DisposableManager()

        // The listener is installed on the first subscription; readings where top and bottom are
        // both zero are dropped, and the insets are consumed so that children of the content view
        // do not also receive them.
        marginEmmitter = Observable.create { emitter ->
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content)) { _, insets ->
                if (insets.getSystemWindowInsetTop() != 0 || insets.getSystemWindowInsetBottom() != 0) {
                    margins = Margins(insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetBottom(), margins)
                    emitter.onNext(margins!!)
                }
                insets.consumeSystemWindowInsets()
            }
        }
        // All subscribers share the single listener, and each new one receives the latest reading
        // at once.
        marginEmmitter = marginEmmitter.replay(1).autoConnect()
    }

    /**
     * Changes are recomputed against this subscriber's own last reading, e.g. bottom 48 followed
     * by bottom 0 gives deltas 48 then -48, so the padding added always matches the current inset.
     */
    fun getMargins(): Observable<Margins> = Observable.defer<Margins> {
        var last: Margins? = null
        marginEmmitter.map { m -> Margins(m.top, m.bottom, last).also { last = m } }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposableManager.clear()
        job.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Actions run in the order they were added and are kept, so each one runs again on every
        // resume.
        for (action in resumeActions) {
            action.run()
        }
    }

    fun customFullscreenFix(topElement: View, bottomElement: View) {
        customFullscreenFix(arrayOf(topElement), arrayOf(bottomElement))
    }

    fun addResumeAction(onResume: Runnable) {
        resumeActions.add(onResume)
    }

    fun customFullscreenFix(topElements: Array<View>, bottomElements: Array<View>) {
        val disposable = getMargins().subscribe { margins ->
            for (view in topElements) {
                view.setPadding(
                    view.paddingLeft,
                    view.paddingTop + margins.topDelta,
                    view.paddingRight,
                    view.paddingBottom
                )
            }

            for (view in bottomElements) {
                view.setPadding(
                    view.paddingLeft,
                    view.paddingTop,
                    view.paddingRight,
                    view.paddingBottom + margins.bottomDelta
                )
            }

        }
        addDisposable(disposable)
    }

    fun addDisposable(disposable: Disposable) {
        disposableManager.add(disposable)
    }

    fun applyMarginPadding() {
        val v = findViewById<View>(android.R.id.content)
        // The top change goes to the toolbar if one exists and otherwise to the content view, so
        // it is applied only once; the bottom change always goes to the content view.
        val disposable = getMargins().subscribe { margins ->
            // we'll try to apply insets automatically as padding
            val toolbar = findViewById<View>(R.id.toolbar)
            if (toolbar != null) {
                toolbar.setPadding(
                    toolbar.paddingLeft,
                    toolbar.paddingTop + margins.topDelta,
                    toolbar.paddingRight,
                    toolbar.paddingBottom
                )
            }
            v.setPadding(
                v.paddingLeft,
                v.paddingTop + if (toolbar == null) margins.topDelta else 0,
                v.paddingRight,
                v.paddingBottom + margins.bottomDelta
            )
        }
        addDisposable(disposable)
    }

}
