/*
 * Hosts the contact form. onCreate builds the view, navigator and model and passes them, together
 * with the caller's entry data, to ContactUsPresenter. The presenter and navigator fields are set
 * only in onCreate, and the back, activity-result and permission callbacks pass their events on to
 * these two objects.
 */
package com.app.tgtg.activities.tabmorestuff.contactus

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle

import com.app.tgtg.activities.BaseActivity
import com.app.tgtg.activities.tabmorestuff.contactus.model.ContactUsEntryData

class ContactUsActivity : BaseActivity() {
    private lateinit var presenter: ContactUsPresenter
    private lateinit var navigator: ContactUsNavigator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The caller must put a ContactUsEntryData under "entryData"; if it is absent, the !!
        // throws and the screen does not start.
        val entryData: ContactUsEntryData = intent.getParcelableExtra("entryData")!!
        val view = ContactUsView(this)
        navigator = ContactUsNavigator(this)
        presenter = ContactUsPresenter(entryData, this, ContactUsModel(this), view, navigator)
        setContentView(view)
        applyMarginPadding()
    }

    override fun onBackPressed() {
        // super is not called, so Back does nothing by itself; the presenter decides what happens.
        presenter.onBackClicked()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 148 && resultCode == Activity.RESULT_OK) {
            presenter.addAttachment(navigator.getResultUri(data))
        } else if (requestCode == 1000 && resultCode == 1002) {
            // The refund screen closed the chain: pass it on to the caller.
            setResult(1002)
            navigator.navigateBack()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A cancelled request can deliver empty arrays, and all() is true on an empty array, so
        // the isNotEmpty check keeps the gallery from opening without a grant.
        if (requestCode == 12345 && grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            navigator.openGallery()
        }
    }
}
