/*
 * Sets out the contact form as four roles. The View shows and reads fields, the Presenter receives
 * user actions, the Model fetches data and sends tickets, and the Navigator leaves the screen or
 * opens other ones. ContactUsActivity creates one of each and hands them to ContactUsPresenter,
 * then forwards Back and the gallery result and permission callbacks into that object graph. The
 * Model's suspend functions must be called from a coroutine, and several return null instead of a
 * result. The types chain attachments into an upload: createFileParts turns Uris into multipart
 * parts, and uploadFiles takes those parts.
 */
package com.app.tgtg.activities.tabmorestuff.contactus

import android.net.Uri
import androidx.annotation.StringRes
import com.app.tgtg.activities.tabmorestuff.contactus.model.ContactReason
import com.app.tgtg.activities.tabmorestuff.contactus.model.ContactTopic
import com.app.tgtg.base.BaseView
import com.app.tgtg.model.remote.Receipt
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.support.request.BusinessSupportRequest
import com.app.tgtg.model.remote.support.request.ConsumerSupportRequest
import com.app.tgtg.model.remote.support.response.ConsumerSupportResponse
import com.app.tgtg.model.remote.support.response.SupportPictureUploadResponse
import okhttp3.MultipartBody
import okhttp3.ResponseBody

interface ContactUsContract {

    /**
     * One value is passed with a title to showBottomSheetDialog to say which list the sheet
     * presents.
     */
    enum class BottomSheetAdapter { REASON, TOPIC, ORDER }

    /**
     * The View is typed to this contract's Presenter through BaseView. Besides setters it has
     * getters, such as getEmailFieldsVisible, getEnteredEmail and getMessage, through which the
     * presenter reads the form's current state.
     */
    interface View : BaseView<Presenter> {
        fun setToolbarTitle(@StringRes title: Int)
        fun setReasonSpinnerTitle(@StringRes title: Int)
        fun setTopicSpinnerTitle(@StringRes title: Int)
        fun setReasonSectionVisible(visible: Boolean)
        fun setTopicSectionVisible(visible: Boolean)
        fun setContactInfoSectionVisible(visible: Boolean)
        fun setMessageSectionVisible(visible: Boolean)
        fun setAttachmentSectionVisible(visible: Boolean)
        fun setAddAttachmentButtonVisible(visible: Boolean)
        fun setEmailFieldsVisible(visible: Boolean)
        fun getEmailFieldsVisible(): Boolean
        fun setReasons(vararg reasons: ContactReason)
        fun setTopics(vararg topics: ContactTopic)
        fun setReceipts(receipts: List<Receipt>)
        fun setReason(reason: ContactReason)
        fun setTopic(topic: ContactTopic)
        fun setReceipt(receipt: Receipt)
        fun chooseReceipt(choose: Boolean): Receipt?
        fun setSubmitButtonEnabled(enabled: Boolean)
        fun setSubmitClickable(clickable: Boolean)
        fun getEnteredEmail(): String
        fun getMessage(): String
        fun showEmailError(@StringRes messageRes: Int)
        fun hideEmailError()
        fun showToast(@StringRes messageRes: Int)
        fun showBottomSheetDialog(@StringRes title: Int, type: BottomSheetAdapter)
        fun dismissBottomSheet()
        fun addAttachment(uri: Uri)
        fun removeAttachment(index: Int)
        fun clearAttachments()
    }

    /**
     * Every method is an event with no return value, so results reach the user only through calls
     * back into the View or the Navigator.
     */
    interface Presenter {
        fun showReasonBottomSheet()
        fun showTopicBottomSheet()
        fun showOrderBottomSheet()
        fun selectReason(reason: ContactReason)
        fun selectTopic(topic: ContactTopic)
        fun selectReceipt(receipt: Receipt)
        fun onPickImageClick()
        fun removeAttachment(which: Int)
        fun onEmailChanged(email: String)
        fun onSubmitClicked()
        fun onBackClicked()
    }

    /**
     * getReceipts is declared non-null, while syncUserData, uploadFiles and both ticket calls are
     * nullable, so callers must handle a null result. uploadFiles also accepts a null list of
     * parts.
     */
    interface Model {
        suspend fun getReceipts(): List<Receipt>
        suspend fun syncUserData(): UserData?
        suspend fun uploadFiles(files: List<MultipartBody.Part>?): SupportPictureUploadResponse?
        suspend fun sendConsumerSupportTicket(supportBody: ConsumerSupportRequest): ConsumerSupportResponse?
        suspend fun sendBusinessSupportTicket(supportBody: BusinessSupportRequest): ResponseBody?
        fun createFileParts(files: List<Uri>): List<MultipartBody.Part>
        /**
         * One of only two non-suspend Model methods, so it can be called from any error path,
         * inside a coroutine or not.
         */
        fun reportError(t: Throwable)
    }

    /**
     * navigateToSuccess receives the consumer ticket response; the business ticket call returns a
     * ResponseBody, which does not match this method's parameter type.
     */
    interface Navigator {
        fun finishFlow()
        fun navigateBack()
        fun openGallery()
        fun navigateToSuccess(data: ConsumerSupportResponse)
    }
}
