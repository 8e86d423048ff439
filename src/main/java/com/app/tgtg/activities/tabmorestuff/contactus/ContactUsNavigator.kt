/*
 * Serves as the contact-us screen's navigator: it closes the flow, goes back, opens an image
 * picker and hands a support response to the auto-refund screen. openGallery checks the camera and
 * write-storage permissions, then either requests them or launches a chooser that merges camera
 * apps with image-gallery apps. The camera output URI is kept in imageUri, which
 * createImageChooserIntent sets and getResultUri reads. getResultUri therefore only has a fallback
 * once a chooser has been built by this same instance.
 */
package com.app.tgtg.activities.tabmorestuff.contactus

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.app.tgtg.Navigation
import com.app.tgtg.R
import com.app.tgtg.activities.BaseActivity
import com.app.tgtg.model.remote.support.response.ConsumerSupportResponse
import com.app.tgtg.util.Util

import java.io.File

class ContactUsNavigator(private val activity: BaseActivity) : ContactUsContract.Navigator {
    /**
     * Set to the camera output URI each time a chooser is built, or null when no URI could be
     * made.
     */
    private var imageUri: Uri? = null

    /**
     * Points at one fixed file, "capturedImage", in the app's external files directory, so each
     * capture overwrites the last. Returns null when getExternalFilesDir gives null. FileProvider
     * needs a provider declared with the package name as its authority.
     */
    private fun createCapturedImageUri(): Uri? {
        val outputDirectoryPath = activity.getExternalFilesDir("")
        val uri = outputDirectoryPath?.let {
            val authority = activity.applicationContext.packageName
            FileProvider.getUriForFile(activity, authority, File(it.path, "capturedImage"))
        }
        imageUri = uri
        return uri
    }

    private fun createImageChooserIntent(): Intent {
        // Cleared first so a failed URI creation cannot leave the previous capture's URI in place.
        imageUri = null

        val capturedImageUri = createCapturedImageUri()

        // putExtra returns the same Intent, so run yields mainIntent as the result.
        return mutableListOf<Intent>().run {
            val pm: PackageManager = activity.packageManager

            // Add all possible camera activities to list
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                action = MediaStore.ACTION_IMAGE_CAPTURE
            }

            // One explicit Intent per camera activity; EXTRA_OUTPUT makes the camera write the
            // image to the shared URI.
            for (res in pm.queryIntentActivities(cameraIntent, 0)) {
                val intent = Intent(cameraIntent)
                intent.component = ComponentName(res.activityInfo.packageName, res.activityInfo.name)
                intent.setPackage(res.activityInfo.packageName)
                if (capturedImageUri != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, capturedImageUri)
                }
                add(intent)
            }

            // Add all possible gallery activities to list
            val getContentIntent = Intent(Intent.ACTION_GET_CONTENT).apply { type = "image/*" }
            for (res in pm.queryIntentActivities(getContentIntent, 0)) {
                val intent = Intent(getContentIntent)
                intent.component = ComponentName(res.activityInfo.packageName, res.activityInfo.name)
                intent.setPackage(res.activityInfo.packageName)
                add(intent)
            }

            // Uses the DocumentsUI activity as the chooser's main target when it is listed,
            // otherwise the last entry, and removes it so it is not offered twice.
            val chooserIntent = find { it.component?.className == "com.android.documentsui.DocumentsActivity" } ?: last()
            remove(chooserIntent)
            val mainIntent = Intent.createChooser(chooserIntent, activity.getString(R.string.contact_us_browse_files_dialog_title))

            // Offer the remaining intents as extra chooser options
            mainIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, toTypedArray())
        }
    }

    /**
     * The result code is set before onBackPressed, so the calling activity receives it when this
     * screen closes.
     */
    override fun finishFlow() {
        activity.apply {
            setResult(1001)
            Util.hideKeyboard(activity)
            onBackPressed()
        }
    }

    override fun navigateBack() {
        activity.finish()
        activity.overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
    }

    /**
     * If either permission is missing, both are requested and no chooser opens; the method must be
     * called again once they are granted.
     */
    override fun openGallery() {
        if (
            ContextCompat.checkSelfPermission(
                activity, Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                activity, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            activity.startActivityForResult(
                createImageChooserIntent(), 148)
        } else {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                12345
            )
        }
    }

    /**
     * Gallery apps return the picked image in data, and that URI wins; otherwise it falls back to
     * the camera output URI, which must be non-null here.
     */
    fun getResultUri(data: Intent?): Uri {
        return data?.data ?: imageUri!!
    }

    override fun navigateToSuccess(data: ConsumerSupportResponse) {
        Navigation.openAutoRefund(activity, data)
    }
}
