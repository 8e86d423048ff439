/*
 * Inflates the auto refund layout, passes button taps to a presenter, and lets that presenter set
 * texts, hide a button and open popups through the contract. Control goes from a tap to the
 * presenter and back to these view methods. Both popup kinds come from PopupWindowBuilder, and
 * each popup callback also calls into the presenter. The context must be an Activity, because the
 * popup code casts it.
 */
package com.app.tgtg.activities.tabmorestuff.contactus.autorefund

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.app.tgtg.R
import com.app.tgtg.customview.PopupWindowBuilder
import com.app.tgtg.util.setFilteredOnClickListener

import kotlinx.android.synthetic.main.auto_refund_view.view.*

class AutoRefundView(context: Context) : ConstraintLayout(context), AutoRefundContract.View {

    // Stays unset until setPresenter runs, so a tap or popup callback that reaches it first throws
    // UninitializedPropertyAccessException.
    private lateinit var presenter: AutoRefundContract.Presenter

    init {
        inflate(context, R.layout.auto_refund_view, this)
        // The lambdas read presenter only when a tap happens, so adding them before setPresenter
        // works. The positive button maps to onOptionSelected and the negative one to
        // onContinueClicked.
        btnPositive.setFilteredOnClickListener { presenter.onOptionSelected() }
        btnNegative.setFilteredOnClickListener { presenter.onContinueClicked() }
    }

    private fun showConfirmationPopUp(
            @StringRes title: Int,
            @StringRes description: Int,
            @StringRes buttonText: Int
    ) {
        // Throws ClassCastException when the view was built with a context that is not an
        // Activity.
        val builder = PopupWindowBuilder(context as Activity)
        // The popup has only a positive button, and each dismissal is reported to the presenter as
        // onCloseClicked.
        builder.setTitleRes(title)
                .setMessageRes(description)
                .setPositiveTextRes(buttonText)
                .setOnDismiss { presenter.onCloseClicked() }
        builder.show()
    }

    override fun setExplanationText(text: Int) {
        // The argument is a string resource id, and getText keeps any styling in that resource.
        tvDescription.text = context.getText(text)
    }

    override fun setNegativeButtonText(text: Int) {
        btnNegative.text = context.getText(text)
    }

    override fun setPositiveButtonText(text: Int) {
        btnPositive.text = context.getText(text)
    }

    override fun setPresenter(presenter: AutoRefundContract.Presenter) {
        this.presenter = presenter
    }

    override fun hideNegativeButton() {
        // GONE also takes the button out of the layout, so the remaining views can move into its
        // space.
        btnNegative.visibility = View.GONE
    }

    override fun showAreYouSurePopUp() {
        val builder = PopupWindowBuilder(context as Activity)
        builder.setTitleRes(R.string.auto_refund_are_you_sure_title)
        builder.setMessageRes(R.string.auto_refund_are_you_sure_description)
        builder.setPositiveTextRes(R.string.auto_refund_are_you_sure_positive_button)
        // The method reference reads presenter here, so setPresenter must already have run.
        builder.setOnPositive(presenter::onProceedWithRefund)
        builder.setNegativeTextRes(R.string.auto_refund_are_you_sure_negative_button)
        builder.setOnNegative(presenter::onVoucherInsteadSelected)
        builder.show()
    }

    // This is not part of the contract, so a caller needs an AutoRefundView reference to use it.
    fun showRefundConfirmation() {
        showConfirmationPopUp(R.string.auto_refund_confirmation_title,
                R.string.auto_refund_confirmation_description,
                R.string.auto_refund_confirmation_button)
    }

    fun showVoucherRefundConfirmation() {
        showConfirmationPopUp(R.string.auto_refund_voucher_confirmation_title,
                R.string.auto_refund_voucher_confirmation_description,
                R.string.auto_refund_voucher_confirmation_button)
    }

    override fun showToast(@StringRes message: Int) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

}
