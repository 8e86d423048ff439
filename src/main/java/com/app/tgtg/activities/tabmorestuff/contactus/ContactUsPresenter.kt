/*
 * Drives a contact-support form: it reveals the topic, receipt, message, email and attachment
 * sections step by step as the user picks a reason and then a topic, and it submits a consumer or
 * business ticket through the model. The current choices are held in this presenter's fields, and
 * selecting a reason clears topic, receipt and attachments, so a reason must be chosen before a
 * topic or receipt. Init loads receipts asynchronously and then replays any preselections from the
 * entry data through the same select methods the view calls. On submit, a missing email is copied
 * into the user data and synced first. Each ticket or upload call that fails with HTTP 401 gets
 * one token refresh and one retry, and other failures are reported and make the form sendable
 * again.
 */
package com.app.tgtg.activities.tabmorestuff.contactus

import android.net.Uri
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.contactus.model.ContactReason
import com.app.tgtg.activities.tabmorestuff.contactus.model.ContactTopic
import com.app.tgtg.activities.tabmorestuff.contactus.model.ContactUsEntryData
import com.app.tgtg.activities.tabmorestuff.contactus.model.SupportType
import com.app.tgtg.gateway.local.UserDataManager
import com.app.tgtg.gateway.network.TooGoodToGoApi
import com.app.tgtg.model.remote.Receipt
import com.app.tgtg.model.remote.RefreshToken
import com.app.tgtg.model.remote.support.RefundType
import com.app.tgtg.model.remote.support.request.BusinessSupportRequest
import com.app.tgtg.model.remote.support.request.ConsumerSupportRequest
import com.app.tgtg.services.analytics.EventTrackingManager
import com.app.tgtg.services.analytics.TrackingEvent
import com.app.tgtg.util.isHttpStatusCode
import com.app.tgtg.util.isInvalidEmail
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ContactUsPresenter(
        private val entryData: ContactUsEntryData,
        private val scope: CoroutineScope,
        private val model: ContactUsContract.Model,
        private val view: ContactUsContract.View,
        private val navigator: ContactUsContract.Navigator
) : ContactUsContract.Presenter {

    /**
     * The current form choices: null until chosen, and selectReason sets topic and receipt back to
     * null.
     */
    private var reason: ContactReason? = null
    private var topic: ContactTopic? = null
    private var receipt: Receipt? = null

    private var hasNoDisplayName: Boolean = false
    /**
     * Recomputed by updateEmailFields; when true, the submit button also needs a valid entered
     * email.
     */
    private var hasNoEmail: Boolean = false

    /**
     * Fixed for the presenter's lifetime; it picks the reason list and which submit path runs.
     */
    private val supportType = entryData.supportType

    /**
     * Kept in the same order as the view's attachment list, so an index passed to removeAttachment
     * points to the same item in both.
     */
    private val attachments = ArrayList<Uri>()

    init {
        view.setPresenter(this)

        view.setToolbarTitle(R.string.contact_us_toolbar_title)
        view.setReasonSpinnerTitle(R.string.contact_us_reason_spinner_title)
        view.setTopicSpinnerTitle(R.string.contact_us_topic_spinner_title)

        // All later sections start hidden and are revealed by selectReason and selectTopic.
        view.setTopicSectionVisible(false)
        view.chooseReceipt(false)
        view.setContactInfoSectionVisible(false)
        view.setMessageSectionVisible(false)
        view.setAttachmentSectionVisible(false)


        // Preselection waits until receipts are loaded, so the reason list is already set when a
        // preselected reason is applied.
        scope.launch {
            val userReceipts = model.getReceipts()

            view.setReceipts(userReceipts)

            // Users with no receipts are only offered the common reasons.
            if (userReceipts.isNotEmpty()) {
                view.setReasons(*supportType.reasons.copyOf())
            } else {
                view.setReasons(*supportType.getCommonReasons().copyOf())
            }

            // The entry data may preselect a reason, receipt and topic, optionally locking their sections
            entryData.reason?.let {
                selectReason(it)
                view.setReason(it)
                if (entryData.reasonLocked) {
                    view.setReasonSectionVisible(false)
                }
            }

            // Applied after the reason because selectReason sets receipt to null and would discard
            // a receipt chosen earlier.
            entryData.receipt?.let {
                selectReceipt(it)
                view.setReceipt(it)

                if (entryData.receiptLocked) {
                    view.chooseReceipt(false)
                }
            }

            entryData.topic?.let {
                // selectTopic reads reason with !!, so a preselected topic needs a reason to be
                // applied first.
                selectTopic(it)
                view.setTopic(it)

                if (entryData.topicLocked) {
                    view.setTopicSectionVisible(false)
                }
            }
        }
    }

    /**
     * Example: fieldsValid is true, the user has no stored email, and the entered email is
     * invalid, so the button stays disabled.
     */
    private fun updateSubmitButton(fieldsValid: Boolean) {
        if (hasNoEmail) {
            view.setSubmitButtonEnabled(fieldsValid && !view.getEnteredEmail().isInvalidEmail())
        } else {
            view.setSubmitButtonEnabled(fieldsValid)
        }
    }

    override fun onSubmitClicked() {
        // Stops double submits; only the failure paths re-enable it, because success navigates
        // away.
        view.setSubmitClickable(false)

        var userChanged = false

        val userDataManager = UserDataManager.getInstance()
        val userData = userDataManager.userData

        // The entered email is written into userData only when none is stored, and the flag
        // triggers a sync before sending.
        if (userData.email.isNullOrBlank()) {
            userChanged = true
            userData.email = view.getEnteredEmail()
        }

        // Runs on the scope's main thread: the model's calls move to IO themselves, and the view and
        // navigator are called after them.
        scope.launch {
            if (userChanged) {
                // The synced user data is stored before the ticket is built, so the request reads
                // the updated user.
                UserDataManager.getInstance().setUserData(model.syncUserData())
            }

            try {
                when (supportType) {
                    SupportType.CONSUMER -> handleConsumerSupport()
                    SupportType.BUSINESS -> handleBusinessSupport()
                    else -> Unit // noop
                }
            } catch (t: Throwable) {
                // Any failure ends up here, including a second failure after a token refresh. The
                // form becomes sendable again.
                model.reportError(t)
                view.setSubmitClickable(true)
            }
        }
    }

    private suspend fun handleBusinessSupport() {
        // Business tickets carry only message, reason and user id; topic, receipt and attachments
        // are not sent.
        val result = try {
            model.sendBusinessSupportTicket(BusinessSupportRequest(
                    message = view.getMessage(),
                    reason = reason,
                    userId = UserDataManager.getInstance().userData.userId
            ))
        } catch (e: Exception) {
            // On 401 the access token is refreshed and the request is retried once
            if (!e.isHttpStatusCode(401)) {
                throw e
            }
            // Uses the stored refresh token; if the refresh has no body or fails, the original 401
            // goes up to onSubmitClicked's catch.
            val response = TooGoodToGoApi.getInstance().apiService
                    .refreshTokenAsync(RefreshToken().setToken(UserDataManager.getInstance().userData.refreshToken))
            val refreshResult = response.body()
            if (refreshResult == null || !response.isSuccessful) {
                throw e
            }
            // The new access token is stored before the retry; an exception from the retry is not
            // caught here.
            UserDataManager.getInstance().setAccessToken(refreshResult.accessToken)
            model.sendBusinessSupportTicket(BusinessSupportRequest(
                    message = view.getMessage(),
                    reason = reason,
                    userId = UserDataManager.getInstance().userData.userId
            ))
        }

        // A null result shows a failure toast and allows resubmitting; any non-null result
        // finishes the flow.
        if (result == null) {
            view.showToast(R.string.contact_us_error_submit_failure)
            view.setSubmitClickable(true)
            return
        }

        navigator.finishFlow()
    }

    private suspend fun handleConsumerSupport() {
        // Stays null when there are no attachments or the upload returns null, and the request
        // then sends an empty array.
        var uploadedAttachmentUrls: Array<String>? = null
        if (attachments.isNotEmpty()) {
            val fileParts = try {
                // Rejected file types or sizes get their own toast and return without calling
                // reportError.
                model.createFileParts(attachments)
            } catch (e: ContactUsModel.FileNotAllowedException) {
                view.showToast(R.string.contact_us_error_submit_invalid_attachment)
                view.setSubmitClickable(true)
                return
            } catch (e: ContactUsModel.FileTooBigException) {
                view.showToast(R.string.contact_us_error_submit_failure_files_too_big)
                view.setSubmitClickable(true)
                return
            }

            uploadedAttachmentUrls = try {
                model.uploadFiles(fileParts)?.urls
            } catch (e: Exception) {
                // On 401 the access token is refreshed and the upload is retried once
                if (!e.isHttpStatusCode(401)) {
                    throw e
                }
                val response = TooGoodToGoApi.getInstance().apiService
                        .refreshTokenAsync(RefreshToken().setToken(UserDataManager.getInstance().userData.refreshToken))
                val refreshResult = response.body()
                if (refreshResult == null || !response.isSuccessful) {
                    throw e
                }
                UserDataManager.getInstance().setAccessToken(refreshResult.accessToken)
                // The same file parts are uploaded again after the refresh.
                model.uploadFiles(fileParts)?.urls
            }
        }
        // The request is rebuilt in the retry, so message, reason and topic are read again at that
        // point.
        val result = try {
            model.sendConsumerSupportTicket(ConsumerSupportRequest(
                fileUrls = uploadedAttachmentUrls ?: emptyArray(),
                message = view.getMessage(),
                reason = reason,
                topic = topic,
                receiptId = receipt?.stockId,
                refundingTypes = RefundType.values().map { it.name }.toTypedArray(),
                userId = UserDataManager.getInstance().userData.userId
            ))
        } catch (e: Exception) {
            // On 401 the access token is refreshed and the request is retried once
            if (!e.isHttpStatusCode(401)) {
                throw e
            }
            val response = TooGoodToGoApi.getInstance().apiService
                    .refreshTokenAsync(RefreshToken().setToken(UserDataManager.getInstance().userData.refreshToken))
            val refreshResult = response.body()
            if (refreshResult == null || !response.isSuccessful) {
                throw e
            }
            UserDataManager.getInstance().setAccessToken(refreshResult.accessToken)
            model.sendConsumerSupportTicket(ConsumerSupportRequest(
                fileUrls = uploadedAttachmentUrls ?: emptyArray(),
                message = view.getMessage(),
                reason = reason,
                topic = topic,
                receiptId = receipt?.stockId,
                refundingTypes = RefundType.values().map { it.name }.toTypedArray(),
                userId = UserDataManager.getInstance().userData.userId
            ))
        }

        if (result == null) {
            view.showToast(R.string.contact_us_error_submit_failure)
            view.setSubmitClickable(true)
            return
        }

        // Entry from "receipt" tracks the need-help event and any other entry tracks the
        // contact-form event; Image is true when at least one attachment was sent.
        EventTrackingManager.getInstance().track((if (entryData.enterFrom == "receipt") {
            TrackingEvent.TEMP_NEEDHELP_COMPLETED
        } else {
            TrackingEvent.TEMP_CONTACTFORM_COMPLETED
        }), mapOf(
                "Reason" to reason?.name,
                "Topic" to topic?.name,
                "Image" to attachments.isNotEmpty()
        ))

        // A result that lists refund types opens the success screen with it; a null or empty list
        // just finishes.
        if (result.supportedRefundingTypes.isNullOrEmpty()) {
            navigator.finishFlow()
        } else {
            navigator.navigateToSuccess(result)
        }
    }

    override fun onBackClicked() {
        navigator.navigateBack()
    }

    override fun showReasonBottomSheet() {
        view.showBottomSheetDialog(R.string.contact_us_reason_spinner_title, ContactUsContract.BottomSheetAdapter.REASON)
    }

    override fun showTopicBottomSheet() {
        view.showBottomSheetDialog(R.string.contact_us_topic_spinner_title, ContactUsContract.BottomSheetAdapter.TOPIC)
    }

    override fun showOrderBottomSheet() {
        view.showBottomSheetDialog(R.string.contact_us_order_spinner_title, ContactUsContract.BottomSheetAdapter.ORDER)
    }

    override fun selectReason(reason: ContactReason) {
        if (this.reason != reason) {
            // Because NO_SELECTION makes isAny false in selectTopic, its reason!! checks are
            // short-circuited, so this reset works even before any reason was set.
            selectTopic(ContactTopic.NO_SELECTION)
        }

        this.reason = reason

        view.setReason(reason)
        view.dismissBottomSheet()

        val topics = reason.topics
        topics?.let {
            view.setTopics(*it.copyOf())
        }
        // False when topics is null or empty, so the topic section stays hidden and the reason
        // alone drives the rest.
        val hasTopics = topics?.isNotEmpty() == true

        val isAny = reason != ContactReason.NO_SELECTION

        view.setTopicSectionVisible(hasTopics)

        topic = null
        receipt = null

        // With no topics, a NO_SELECTION reason gives isAny false, which hides the message and
        // email fields and disables submit.
        if (!hasTopics) {
            view.setAttachmentSectionVisible(reason.allowsAttachments())

            when {
                entryData.receiptLocked -> {
                    // Noop
                }
                else -> {
                    // The receipt becomes whatever the view returns, unless the entry data locked
                    // it.
                    receipt = view.chooseReceipt(reason.requiresReceipt())
                }
            }

            updateSubmitButton(isAny)


            view.setMessageSectionVisible(isAny)
            updateEmailFields(isAny)
        }

        // Attachments are cleared on every reason selection, even when the same reason is picked
        // again.
        attachments.clear()
        view.clearAttachments()
    }

    /**
     * The email fields show only when a reason or topic is chosen and the user has no stored
     * email.
     */
    private fun updateEmailFields(isAny: Boolean) {
        val userDataManager = UserDataManager.getInstance()
        val userData = userDataManager.userData
        hasNoDisplayName = userData.displayname.isNullOrBlank()
        hasNoEmail = userData.email.isNullOrBlank()

        view.setEmailFieldsVisible(isAny && hasNoEmail)
    }

    override fun selectTopic(topic: ContactTopic) {
        val isAny = topic != ContactTopic.NO_SELECTION

        this.topic = topic

        view.setTopic(topic)
        view.dismissBottomSheet()

        updateSubmitButton(isAny)

        when {
            entryData.receiptLocked -> {
                // Noop
            }
            else -> {
                // With a real topic, reason must already be set, because !! throws on null.
                receipt = view.chooseReceipt(isAny && reason!!.requiresReceipt())
            }
        }

        view.setMessageSectionVisible(isAny)
        updateEmailFields(isAny)
        view.setAttachmentSectionVisible(isAny && reason!!.allowsAttachments())
    }

    override fun selectReceipt(receipt: Receipt) {
        this.receipt = receipt

        view.setReceipt(receipt)
        view.dismissBottomSheet()
    }

    override fun onPickImageClick() {
        navigator.openGallery()
    }

    fun addAttachment(uri: Uri) {
        attachments.add(uri)
        view.addAttachment(uri)
        // Example: after the second add the size is 2 and the add button hides; removing one
        // brings it back.
        view.setAddAttachmentButtonVisible(attachments.size < 2)
    }

    override fun removeAttachment(which: Int) {
        view.removeAttachment(which)
        // The same index is removed from the view and from the list, keeping them aligned.
        attachments.removeAt(which)
        view.setAddAttachmentButtonVisible(attachments.size < 2)
    }

    override fun onEmailChanged(email: String) {
        // An invalid email only shows the error and leaves the button as it was.
        if (hasNoEmail && email.isInvalidEmail()) {
            view.showEmailError(R.string.contact_us_error_no_email)
        } else {
            view.hideEmailError()

            // Email-field visibility stands in for field validity: visible fields with a valid
            // email enable submit, and hidden fields disable it.
            updateSubmitButton(view.getEmailFieldsVisible())
        }
    }
}
