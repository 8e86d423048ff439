/*
 * Builds share buttons and intents for sending content to other apps. createShareButtons and
 * getInstagramButtonInfos decide which targets to offer from what the package manager reports, and
 * each button carries a SharingButtonTag to tell targets apart. createShareImageUri renders a
 * string onto a drawable, writes it as a JPEG in app storage and returns a FileProvider URI, which
 * the image intents for Instagram, Instagram stories and Snapchat can carry. Facebook is shared
 * directly through the SDK's ShareDialog instead of an intent.
 */
package com.app.tgtg.services.sharing

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.Intent.ACTION_SEND
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.widget.Button
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import com.app.tgtg.BuildConfig
import com.app.tgtg.R
import com.app.tgtg.services.sharing.SharingButtonTag.FACEBOOK
import com.app.tgtg.services.sharing.SharingButtonTag.GENERIC
import com.app.tgtg.services.sharing.SharingButtonTag.INSTAGRAM
import com.app.tgtg.services.sharing.SharingButtonTag.SNAPCHAT
import com.app.tgtg.services.sharing.SharingButtonTag.TWITTER
import com.app.tgtg.util.toPixels
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.model.ShareHashtag
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import io.fabric.sdk.android.services.network.UrlUtils
import java.io.File
import java.io.FileOutputStream

/**
 * This service manages sharing outside of the app,
 * e.g. to Instagram, Facebook, Snapchat, etc.
 */
class SharingService(private val context: Context) {

    private val iconSize = 48.toPixels()
    private val iconMargin = 8.toPixels()
    /**
     * Raw value that is only converted to float, not passed through toPixels like the sizes above.
     */
    private val elevation = 10

    /**
     * Returns one entry per Instagram activity that accepts an image ACTION_SEND, so the list is
     * empty when Instagram is absent or has no such activity.
     */
    fun getInstagramButtonInfos(): List<InstagramButtonInfo> {
        val targetShareIntent = Intent(ACTION_SEND)
        targetShareIntent.type = "image/*"
        targetShareIntent.setPackage("com.instagram.android")

        val packageManager = context.packageManager
        val resInfoList = context.packageManager.queryIntentActivities(targetShareIntent, 0)

        // The tag is the activity's class name, which identifies the exact Instagram entry point
        // chosen.
        return resInfoList.map { resolveInfo ->
            InstagramButtonInfo(
                resolveInfo.loadIcon(packageManager),
                resolveInfo.loadLabel(packageManager).toString(),
                resolveInfo.activityInfo.name
            )
        }
    }

    /**
     * Order is Facebook, Instagram, Snapchat, Twitter, then generic, and the generic button is
     * always added last.
     */
    fun createShareButtons(): MutableList<Button> {
        val buttons = mutableListOf<Button>()

        val hasFacebook = isPackageInstalled("com.facebook.katana")
        if (hasFacebook) {
            buttons.add(createShareButton(FACEBOOK, R.drawable.share_button_facebook))
        }

        val hasInstagram = isPackageInstalled("com.instagram.android")
        if (hasInstagram) {
            buttons.add(createShareButton(INSTAGRAM, R.drawable.share_button_instagram))
        }

        val hasSnapchat = isPackageInstalled("com.snapchat.android")
        if (hasSnapchat) {
            buttons.add(createShareButton(SNAPCHAT, R.drawable.share_button_snapchat))
        }

        val hasTwitter = isPackageInstalled("com.twitter.android")
        // Twitter is skipped when Facebook, Instagram and Snapchat are all installed, so the list
        // never exceeds four buttons; for example, Facebook and Snapchat installed gives 2,
        // Twitter is added, and generic makes 4.
        if (hasTwitter && buttons.size <= 2) {
            buttons.add(createShareButton(TWITTER, R.drawable.share_button_twitter))
        }

        buttons.add(createShareButton(GENERIC, R.drawable.share_button_generic))

        return buttons
    }

    fun createSnapchatIntent(uri: Uri): Intent {
        val share = Intent(ACTION_SEND)
        share.type = "image/*"
        share.putExtra(Intent.EXTRA_STREAM, uri)
        share.setClassName("com.snapchat.android", "com.snapchat.android.LandingPageActivity")
        return share
    }

    /**
     * getApplicationInfo throws NameNotFoundException for a package it cannot see, and that case
     * is reported as not installed.
     */
    private fun isPackageInstalled(packageName: String): Boolean =
        try {
            context.packageManager.getApplicationInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    fun createTwitterIntent(sharingURL: String): Intent {
        val tweetTxt = "https://twitter.com/intent/tweet?text=%s&url=%s"
        val hashtags = "#TooGoodToGo"
        // Only the hashtag is URL-encoded, so "#TooGoodToGo" becomes "%23TooGoodToGo"; sharingURL
        // is inserted exactly as given.
        val urlText = String.format(tweetTxt, UrlUtils.urlEncode(hashtags), sharingURL)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlText))
        intent.setPackage("com.twitter.android")
        return intent
    }

    fun createInstagramStoryIntent(image: Uri): Intent {
        val intent = Intent("com.instagram.share.ADD_TO_STORY")
        intent.setDataAndType(image, "image/*")
        // Lets Instagram read the content URI; plain assignment replaces any flags already on the
        // intent.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        intent.setPackage("com.instagram.android")
        return intent
    }

    private fun createShareButton(tag: SharingButtonTag, @DrawableRes iconRes: Int): Button {
        val button = Button(context)
        button.width = iconSize
        button.height = iconSize
        button.elevation = elevation.toFloat()
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(iconMargin, iconMargin, iconMargin, iconMargin)
        layoutParams.width = iconSize
        layoutParams.height = iconSize
        button.layoutParams = layoutParams
        // The tag lets a click handler tell which target the button stands for.
        button.tag = tag
        button.background = context.getDrawable(iconRes)

        return button
    }

    /**
     * context must be an Activity, since it is cast for ShareDialog. success runs on success,
     * cancel and error alike, so the caller continues whatever the outcome.
     */
    fun shareOnFacebook(sharingURL: String, callbackManager: CallbackManager, success: Runnable) {
        val content = ShareLinkContent.Builder()
            .setContentUrl(Uri.parse(sharingURL))
            .setShareHashtag(
                ShareHashtag.Builder()
                    .setHashtag("#TooGoodToGo")
                    .build()
            )
            .build()

        val shareDialog = ShareDialog(context as Activity)
        shareDialog.show(content)
        shareDialog.registerCallback(callbackManager, object : FacebookCallback<Sharer.Result> {
            override fun onSuccess(shareResult: Sharer.Result) = success.run()
            override fun onCancel() = success.run()
            override fun onError(error: FacebookException) = success.run()
        })
    }

    fun createTextShareIntent(sharingUrl: String): Intent {
        val share = Intent(ACTION_SEND)
        share.type = "text/plain"
        share.putExtra(Intent.EXTRA_TEXT, sharingUrl)
        return share
    }

    fun createInstagramIntent(image: Uri): Intent {
        val share = Intent(ACTION_SEND)
        share.type = "image/*"
        share.putExtra(Intent.EXTRA_STREAM, image)
        share.setPackage("com.instagram.android")
        share.component = ComponentName(
            "com.instagram.android",
            "com.instagram.share.handleractivity.ShareHandlerActivity"
        )
        return share
    }

    fun createShareImageUri(
        @StringRes textResId: Int,
        @DrawableRes backgroundImageId: Int,
        adjustTextPosition: Boolean
    ): Uri {
        // Bitmaps decoded from resources are not mutable, so a mutable copy is drawn on instead.
        val backgroundImage = BitmapFactory.decodeResource(
            context.resources,
            backgroundImageId
        )
        val text = context.getString(textResId)

        val mutableBitmap = backgroundImage.copy(
            backgroundImage.config ?: Bitmap.Config.ARGB_8888,
            true
        )
        val canvas = Canvas(mutableBitmap)
        val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        textPaint.color = ContextCompat.getColor(context, R.color.primary_green)
        textPaint.textSize = 80.toPixels().toFloat()
        textPaint.typeface = ResourcesCompat.getFont(context, R.font.source_sans_pro_bold)

        // The text wraps within the canvas width minus 200 passed through toPixels, and xStart
        // below centers that block, leaving half the difference on each side.
        val widthOfTextBlock = canvas.width - 200.toPixels()
        val textLayout = StaticLayout(
            text,
            textPaint,
            widthOfTextBlock,
            Layout.Alignment.ALIGN_CENTER,
            1f,
            0f,
            false
        )
        // The vertical offset scales with the text's own height, not the image's; a 400-pixel text
        // layout is drawn 200 pixels down, or 300 with adjustTextPosition.
        val yStart = textLayout.height
        val xStart = (mutableBitmap.width - widthOfTextBlock) / 2f
        val ratio = if (adjustTextPosition) 0.75f else 0.5f
        // save and restore undo the translate once the text is drawn.
        canvas.save()
        canvas.translate(xStart, yStart * ratio)
        textLayout.draw(canvas)
        canvas.restore()

        val path = context.filesDir.toString() + "/tgtg_share"
        val clearFileDir = File(path)
        // mkdir creates only this one level, which suffices because filesDir already exists.
        if (!clearFileDir.exists()) clearFileDir.mkdir()
        // The same file name is used on every call, so each share image overwrites the previous
        // one.
        val file = File(context.filesDir.toString() + "/tgtg_share/LatestShare.jpg")

        // A write failure only prints the stack trace, and the URI for the file is still returned.
        try {
            FileOutputStream(file).use { out ->
                mutableBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.flush()
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

        // The authority is the application ID, so a FileProvider with that authority covering this
        // directory must be declared for getUriForFile to succeed.
        return FileProvider.getUriForFile(context, BuildConfig.APPLICATION_ID, file)
    }
}
