/*
 * Closes the auto-refund screen with a slide-down animation; cancelAndFinish first sets result
 * code 1002 so the calling activity receives it.
 */
package com.app.tgtg.activities.tabmorestuff.contactus.autorefund

import com.app.tgtg.R

class AutoRefundNavigator(private val activity: AutoRefundActivity) : AutoRefundContract.Navigation {

    fun finishWithAnimation() {
        activity.apply {
            finish()
            overridePendingTransition(R.anim.stay, R.anim.slide_out_from_top_to_bottom)
        }
    }
    fun cancelAndFinish() {
        activity.setResult(1002)
        finishWithAnimation()
    }

}
