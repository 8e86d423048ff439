/*
 * Holds RxJava subscriptions in a CompositeDisposable that is created on first use and recreated
 * once disposed, so add never lands in a dead container.
 */
package com.app.tgtg.util

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class DisposableManager {
  private var disposables: CompositeDisposable? = null

  private fun getOrCreateDisposables(): CompositeDisposable {
    val disposables = this.disposables
    return if (disposables == null || disposables.isDisposed) {
      CompositeDisposable().also { this.disposables = it }
    } else {
      disposables
    }
  }

  fun add(disposable: Disposable) {
    getOrCreateDisposables().add(disposable)
  }

  fun clear() {
    // Disposes the held subscriptions but keeps the container open for later adds.
    getOrCreateDisposables().clear()
  }
}
