/*
 * Shows the embedded checkout as a bottom-sheet dialog fragment that builds its own view, model
 * and presenter. newInstance stores the item and an entry source in the arguments, and
 * onCreateView reads them back to wire EmbeddedCheckoutView, EmbeddedCheckoutModel and
 * EmbeddedCheckoutPresenter. The host activity serves as the context, the payment activity and the
 * coroutine scope. onCreateDialog keeps the sheet expanded and unhideable and sends the back key
 * to the presenter, which can close the sheet through the dismiss callback it receives.
 */
package com.app.tgtg.activities.purchase.checkout

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.app.tgtg.R
import com.app.tgtg.activities.ObservablePaymentActivity
import com.app.tgtg.activities.purchase.PurchaseNavigation
import com.app.tgtg.model.remote.item.response.Item
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import kotlinx.coroutines.CoroutineScope

class EmbeddedCheckoutFragment : BottomSheetDialogFragment() {
    /**
     * Set only in onCreateView, so onBackPressed and the key listener need onCreateView to have
     * run first.
     */
    private lateinit var presenter: EmbeddedCheckoutPresenter
    fun dismissSheet() {
        dismiss()
    }

    fun onBackPressed() {
        presenter.onBackPressed()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Runs once the dialog is shown, when the design_bottom_sheet view exists and its behavior
        // can be looked up.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = getDialog()
            val bottomSheet: View? = bottomSheetDialog?.findViewById(R.id.design_bottom_sheet)
            val bottomSheetBehavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet as? FrameLayout)
            // With hiding off and the state forced to expanded, the user cannot drag the sheet
            // away or leave it half open.
            bottomSheetBehavior.isHideable = false
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        // Key-down events return false, so only the back key's up event reaches the presenter;
        // returning true then consumes it and skips the dialog's default back handling.
        dialog.setOnKeyListener(label@{ _: DialogInterface?, keyCode: Int, event: KeyEvent ->
            if (event.action == KeyEvent.ACTION_DOWN) return@label false
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                presenter.onBackPressed()
                return@label true
            }
            false
        })
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Requires the "item" argument set by newInstance; the host activity must also be an
        // ObservablePaymentActivity and a CoroutineScope, or the casts below throw.
        val item: Item = arguments!!.getParcelable<Parcelable>("item") as Item
        val enterFrom = arguments!!.getString("enter_from")
        val view = EmbeddedCheckoutView(activity as Context)
        val model = EmbeddedCheckoutModel(activity as ObservablePaymentActivity, item)
        val scope = activity as CoroutineScope
        // The trailing lambda lets the presenter close the sheet by calling back into this
        // fragment.
        presenter = EmbeddedCheckoutPresenter(model, view, scope, PurchaseNavigation(activity), enterFrom) { dismissSheet() }
        view.presenter = presenter
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * onCreateView reads the "item" and "enter_from" keys that this method puts into the
         * arguments.
         */
        fun newInstance(item: Item, enterFrom: String?): EmbeddedCheckoutFragment {
            val fragment = EmbeddedCheckoutFragment()
            val args = Bundle()
            args.putParcelable("item", item)
            args.putString("enter_from", enterFrom)
            fragment.arguments = args
            return fragment
        }
    }
}
