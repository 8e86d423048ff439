package com.app.tgtg.activities.tabmorestuff.contactus.autorefund

import com.app.tgtg.base.BaseView

/**
 * Model and Navigation declare nothing. The concrete classes expose their own methods.
 */
interface AutoRefundContract {

    interface Model

    interface View : BaseView<Presenter> {

    }

    interface Navigation {

    }

    interface Presenter {
        fun onBackRequested()
        fun onCloseRequested()
        fun onRefundChoiceSelected()
        fun onRefundSubmitted()
        fun onResume()

    }
}
