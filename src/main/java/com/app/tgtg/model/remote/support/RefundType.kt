/*
 * Names the two forms a chosen refund can take.
 */
package com.app.tgtg.model.remote.support

enum class RefundType {
    VOUCHER, ORIGINAL_PAYMENT
}
