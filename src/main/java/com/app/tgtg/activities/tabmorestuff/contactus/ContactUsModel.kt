/*
 * Serves the contact-us screen: it loads receipts, refreshes the user profile, builds photo
 * attachments and posts consumer or business support tickets. Each network call runs on the IO
 * dispatcher and goes through the shared API instance, which is authenticated for uploads and
 * tickets. Attachments go from content URIs through createFileParts, which reads each one into
 * memory, checks its type from its bytes and caps the total size; the parts can then be passed to
 * uploadFiles. Before posting, the ticket senders overwrite the request's subject with text from a
 * string resource.
 */
package com.app.tgtg.activities.tabmorestuff.contactus

import android.net.Uri
import com.app.tgtg.activities.BaseActivity
import com.app.tgtg.gateway.ReceiptGateway
import com.app.tgtg.gateway.local.UserDataManager
import com.app.tgtg.gateway.network.TooGoodToGoApi
import com.app.tgtg.model.remote.Receipt
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.support.request.BusinessSupportRequest
import com.app.tgtg.model.remote.support.request.ConsumerSupportRequest
import com.app.tgtg.model.remote.support.response.ConsumerSupportResponse
import com.app.tgtg.model.remote.support.response.SupportPictureUploadResponse
import com.app.tgtg.util.Util
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.URLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

class ContactUsModel(private val activity: BaseActivity) : ContactUsContract.Model {
    /**
     * Thrown by createFileParts when the combined attachment bytes exceed the limit.
     */
    class FileTooBigException : RuntimeException()
    /**
     * Thrown when an attachment's bytes are not recognised as PNG, JPEG or BMP.
     */
    class FileNotAllowedException : RuntimeException()

    private val receiptGateway = ReceiptGateway(activity)

    override suspend fun getReceipts(): List<Receipt> = receiptGateway.getReceipts()

    /**
     * Sends the cached profile fields back to the API and returns the call's result; any Throwable
     * falls back to the cached data.
     */
    override suspend fun syncUserData(): UserData? = withContext(Dispatchers.IO) {
        try {
            val oldData: UserData = UserDataManager.getInstance().userData
            TooGoodToGoApi.getInstance().apiService.let {
                it.updateProfileAsync(
                    oldData.userId,
                    oldData.userToken,
                    oldData.displayname,
                    oldData.email,
                    oldData.dialCode,
                    oldData.mobile,
                    oldData.countryIso
                )
            }
        } catch (ex: Throwable) {
            // on any failure return the cached user data
            UserDataManager.getInstance().userData
        }
    }

    override suspend fun uploadFiles(files: List<MultipartBody.Part>?): SupportPictureUploadResponse? =
        withContext(Dispatchers.IO) {
            TooGoodToGoApi.getAuthenticatedInstance()
                .apiService
                .uploadSupportFiles(files)
        }

    override suspend fun sendConsumerSupportTicket(supportBody: ConsumerSupportRequest): ConsumerSupportResponse? =
        withContext(Dispatchers.IO) {
            // topic and reason are mutually exclusive, one of them is set
            supportBody.subject = activity.getString(
                supportBody.topic?.get()
                    ?: supportBody.reason!!.get()
            )
            TooGoodToGoApi.getAuthenticatedInstance()
                .apiService
                .createConsumerSupport(supportBody)
        }

    override suspend fun sendBusinessSupportTicket(supportBody: BusinessSupportRequest): ResponseBody? =
        withContext(Dispatchers.IO) {
            // The reason must be set, or the non-null assertion throws before any request is made.
            supportBody.subject = activity.getString(supportBody.reason!!.get())
            TooGoodToGoApi.getAuthenticatedInstance()
                .apiService
                .createBusinessSupport(supportBody)
        }

    override fun createFileParts(files: List<Uri>): List<MultipartBody.Part> {
        var currentSize = 0L
        // The limit applies to the total of all files. For example, three 4,000,000-byte photos
        // sum to 12,000,000 bytes and fail.
        val maxSize = 9_500_000L
        return files.mapIndexed { index, file ->
            // Counted from the bytes read: a content URI's path names no file on the device.
            createFilePart(file, index).also { currentSize += it.body().contentLength() }
    }.also {
            // Checked only after every file has been read, so an oversized batch is still fully
            // loaded into memory first.
            if (currentSize > maxSize)
                throw FileTooBigException()
        }
    }

    private fun createFilePart(file: Uri, index: Int): MultipartBody.Part {
        val inputStream = activity.contentResolver.openInputStream(file)
        // A null stream fails the assertion; use closes the stream even if reading throws.
        val array = inputStream!!.use { readBytes(it) }
        val mimeType = guessContentType(array)
        // An unknown or null type throws here, so the mimeType assertion below never sees null.
        val extension = getFileExtension(mimeType)
        return RequestBody
            .create(MediaType.parse(mimeType!!), array)
            .let { MultipartBody.Part.createFormData("files", "supportPic$index$extension", it) }
    }

    /**
     * Detection reads only the leading bytes; an empty array yields null and is then rejected.
     */
    private fun guessContentType(array: ByteArray) =
        URLConnection.guessContentTypeFromStream(ByteArrayInputStream(array))

    private fun getFileExtension(mimeType: String?) = when (mimeType) {
        "image/png" -> ".png"
        "image/jpeg" -> ".jpg"
        "image/bmp" -> ".bmp"
        else -> throw FileNotAllowedException()
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1; an empty stream gives an empty
     * array.
     */
    fun readBytes(inputStream: InputStream): ByteArray {
        val byteBuffer = ByteArrayOutputStream()
        val buf = ByteArray(1024)
        var n = inputStream.read(buf)

        while (n != -1) {
            byteBuffer.write(buf, 0, n)
            n = inputStream.read(buf)
        }
        return byteBuffer.toByteArray()
    }

    override fun reportError(t: Throwable) {
        // Hands the error to the shared consumer that Util builds for this activity.
        Util.createErrorConsumer(activity).accept(t)
    }
}
