/*
 * Hosts the auto-refund screen and wires its MVP parts. onCreate requires the
 * ConsumerSupportResponse extra "supportTicketResponse", and !! throws if it is missing.
 * requestWindowFeature runs before setContentView, as Android requires. The view, model and
 * navigator are built and handed with the response to the presenter. Back closes the screen with
 * the same slide-down animation as AutoRefundNavigator.
 */
package com.app.tgtg.activities.tabmorestuff.contactus.autorefund

import android.os.Bundle
import android.view.Window

import com.app.tgtg.R
import com.app.tgtg.activities.BaseActivity
import com.app.tgtg.model.remote.support.response.ConsumerSupportResponse

class AutoRefundActivity : BaseActivity() {
    private lateinit var presenter: AutoRefundPresenter
    private lateinit var view: AutoRefundView
    private lateinit var model: AutoRefundModel
    private lateinit var navigator: AutoRefundNavigator

    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.stay, R.anim.slide_out_from_top_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val supportTicketResponse: ConsumerSupportResponse =
            intent.getParcelableExtra("supportTicketResponse")!!
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        view = AutoRefundView(this)
        model = AutoRefundModel(this)
        navigator = AutoRefundNavigator(this)
        presenter = AutoRefundPresenter(this, view, model, navigator, supportTicketResponse)
        setContentView(view)
        applyMarginPadding()
    }
}
