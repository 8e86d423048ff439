/*
 * Routes an incoming link. A hierarchical intent URI is parsed into a DeepLink, and the result
 * either restarts the app through SplashActivity with the parsed payload attached or, for settings
 * links, acts in place. Acting in place means opening the system notification settings or changing
 * the newsletter opt-in. Every hierarchical link ends with finish(), so this activity shows no
 * screen of its own.
 */
package com.app.tgtg.activities.deeplink

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log

import com.app.tgtg.activities.BaseActivity
import com.app.tgtg.activities.SplashActivity
import com.app.tgtg.activities.tabmorestuff.profile.notificationsettings.NotificationSettingsModel
import com.app.tgtg.gateway.local.UserDataManager
import com.app.tgtg.services.analytics.EventTrackingManager

class DeepLinkActivity : BaseActivity() {

    @SuppressLint("LongLogTag")
    private fun updateNewsletterSetting(optIn: Boolean) {
        val userData = UserDataManager.getInstance().userData

        val userId = userData.userId
        if (userId == null || userId.isEmpty()) {
            Log.v("UPDATE_NOTIF_SETTINGS", "userId missing")
        } else {
            userData.setWantsNewsletter(optIn)
            NotificationSettingsModel(this@DeepLinkActivity).sendPreferences("newsletter", if (optIn) "1" else "0")
            EventTrackingManager.getInstance().setEmailOptIn(optIn)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val userData = UserDataManager.getInstance().userData

        val data = intent.data
        // Null intent data and opaque URIs both fail this check.
        if (data?.isHierarchical == true) {
            val deepLink = DeepLink(data)
            val splashIntent = Intent(this@DeepLinkActivity, SplashActivity::class.java)
            // The three flags start the splash in a fresh task with earlier activities cleared, so
            // the app restarts from the splash with the payload under the "DeepLinkPayload" extra.
            splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            when (deepLink.type) {
                DeepLink.DeepLinkType.LEANPLUM_PAYLOAD -> {
                    splashIntent.putExtra("DeepLinkPayload", deepLink.payload)
                    // Settings links are handled here without launching the splash; for example
                    // settings/email/opt-in arrives as action "settings", view "email", extra
                    // "opt-in".
                    if (deepLink.payload?.action == "settings") {
                        when (deepLink.payload?.view) {
                            "notifications" -> {
                                val intent = Intent()
                                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                                // From API 26 the platform extra names the package; older versions
                                // take the package name and uid under plain string keys.
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                                } else {
                                    intent.putExtra("app_package", packageName)
                                    intent.putExtra("app_uid", applicationInfo.uid)
                                }
                                startActivity(intent)
                            }
                            "email" -> userData.userId?.let { userId ->
                                if (userId.isNotEmpty()) {
                                    // Only the exact extra "opt-in" opts in; "opt-out", any other
                                    // word or a missing extra opts out.
                                    val optIn = deepLink.payload?.extra?.let { it == "opt-in" } ?: false
                                    updateNewsletterSetting(optIn)
                                }
                            }
                        }
                    } else {
                        // Other payload links go to the splash, and returning here skips the
                        // shared finish() below so it is not called twice.
                        startActivity(splashIntent)
                        finish()
                        return
                    }
                }
                else -> startActivity(splashIntent)
            }
            // MAIN links reach this after the splash has started, settings links without starting
            // it.
            finish()
        }
    }
}
