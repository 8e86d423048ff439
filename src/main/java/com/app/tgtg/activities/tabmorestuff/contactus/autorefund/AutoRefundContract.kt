/*
 * Defines the auto-refund MVP contract: the View takes string resource ids for its texts and the
 * Presenter receives user actions. Model and Navigation declare no members and serve only as types
 * for the model and navigator.
 */
package com.app.tgtg.activities.tabmorestuff.contactus.autorefund

import androidx.annotation.StringRes
import com.app.tgtg.base.BaseView

interface AutoRefundContract {

    interface Model

    interface View : BaseView<Presenter> {
        fun setExplanationText(@StringRes text: Int)
        fun setPositiveButtonText(@StringRes text: Int)
        fun setNegativeButtonText(@StringRes text: Int)
        fun hideNegativeButton()
        fun showAreYouSurePopUp()
        fun showToast(@StringRes message: Int)
    }

    interface Navigation {

    }

    interface Presenter {
        fun onOptionSelected()
        fun onContinueClicked()
        fun onProceedWithRefund()
        fun onVoucherInsteadSelected()
        fun onCloseClicked()

    }
}
