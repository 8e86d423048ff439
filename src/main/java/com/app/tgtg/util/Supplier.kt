/*
 * A single-method interface that returns a value of type T on demand.
 */
package com.app.tgtg.util

interface Supplier <T> {
    fun get(): T
}
