/*
 * Acts as the launch screen. onCreate records whether the launching intent carries a destination
 * or a deep-link payload, then startApp fetches app settings on the main-thread coroutine scope.
 * Depending on the settings' open-message fields, it shows a server message screen (first offering
 * an immediate Play update when the app is blocked) or goes straight to routeAfterLogin.
 * routeAfterLogin asks UserService to check the session, and the LoginListener callbacks pick the
 * final screen from the flags captured in onCreate. Update-flow and message-screen results return
 * through onActivityResult, and onDestroy cancels the shared job and the service's work.
 */
package com.app.tgtg.activities

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.app.tgtg.Navigation
import com.app.tgtg.R
import com.app.tgtg.activities.deeplink.DeepLinkPayload
import com.app.tgtg.gateway.local.AppSettingsManager
import com.app.tgtg.gateway.local.LibFile
import com.app.tgtg.gateway.local.UserDataManager
import com.app.tgtg.gateway.network.TooGoodToGoApi
import com.app.tgtg.model.local.AppConstants
import com.app.tgtg.model.remote.AppSettings
import com.app.tgtg.services.user.UserService
import com.app.tgtg.util.HomeScreenNavigationBuilder
import com.app.tgtg.util.Util
import com.app.tgtg.util.isHttpStatusCode
import com.facebook.FacebookSdk
import com.facebook.WebDialog
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.leanplum.LeanplumActivityHelper

import javax.net.ssl.SSLException

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class SplashActivity : AppCompatActivity(), UserService.LoginListener, CoroutineScope {

    /**
     * Set once in onCreate from the launching intent. onLoginResult checks it before
     * hasDeepLinkExtra, so a destination extra wins when both extras are present.
     */
    private var hasDestinationExtra: Boolean = false
    private var hasDeepLinkExtra: Boolean = false

    /**
     * Created in onCreate before startApp runs. routeAfterLogin dereferences it with !!, so it
     * must be assigned before any routing happens.
     */
    private var userService: UserService? = null
    /**
     * Assigned in onCreate; onResume and checkForUpdateThenStart read it, which relies on onCreate
     * always running before onResume.
     */
    private lateinit var updateManager: AppUpdateManager

    /**
     * Parent of every coroutine launched here, so cancelling it in onDestroy also stops an
     * in-flight startApp.
     */
    private val job: Job = Job()

    // Coroutines started from this activity run on the main thread
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    /**
     * Called only from startApp's SSL error path, just before its single retry. A repairable Play
     * services problem posts a system notification, and missing Play services shows a toast with
     * the error text; in both cases the method returns normally and the retry still runs.
     */
    private fun installSecurityProvider() {
        try {
            ProviderInstaller.installIfNeeded(applicationContext)
        } catch (e: GooglePlayServicesRepairableException) {
            GoogleApiAvailability.getInstance().showErrorNotification(applicationContext, e.connectionStatusCode)
        } catch (e: GooglePlayServicesNotAvailableException) {
            Toast.makeText(this, GoogleApiAvailability.getInstance().getErrorString(e.errorCode), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Maps the payload's action string to a screen. For example, action "stores" with view "map"
     * opens the home screen on the MAP tab, and any other view opens LIST. A missing payload, a
     * null action or an unknown action falls back to navigateHome, and the activity finishes at
     * the end in every case.
     */
    private fun handleDeepLink(intent: Intent) {
        val deepLinkPayload = intent.getParcelableExtra<DeepLinkPayload>("DeepLinkPayload")

        if (deepLinkPayload == null || deepLinkPayload.action == null) {
            navigateHome() // If no deep link payload is found, default to home screen
        } else {
            // Handle routing based on the deep link payload
            when (deepLinkPayload.action) {
                "receiptsdetails" -> Navigation.openRedeemReceipt(this, deepLinkPayload.id, false)
                "storesfavorites" -> Navigation.openHomeScreenAt(this, HomeScreenNavigationBuilder.Destination.FAVORITES)
                "receiptslast" -> Navigation.openReceiptList(this, true)
                "receiptsrate" -> Navigation.openRedeemReceipt(this, deepLinkPayload.id, true)
                "stores" -> {
                    if ("map" == deepLinkPayload.view) {
                        Navigation.openHomeScreenAt(this, HomeScreenNavigationBuilder.Destination.MAP)
                    } else {
                        Navigation.openHomeScreenAt(this, HomeScreenNavigationBuilder.Destination.LIST)
                    }
                }
                "receipts" -> Navigation.openReceiptList(this, false)
                "unlockhidden" -> {
                    Navigation.openUnlockHiddenStore(this, deepLinkPayload.id)
                    finish()
                }
                "campaigncode" -> {
                    Navigation.openAddVoucher(this, deepLinkPayload.id)
                    finish()
                }
                "storesfilter" -> {
                    // The payload's filter is handed to the builder as storeFilter, and the view
                    // chooses map or list exactly as in the "stores" case.
                    val filterObject = deepLinkPayload.filter
                    val destination = if ("map" == deepLinkPayload.view) {
                        HomeScreenNavigationBuilder.Destination.MAP
                    } else {
                        HomeScreenNavigationBuilder.Destination.LIST
                    }
                    HomeScreenNavigationBuilder(this, destination, storeFilter = filterObject).start()
                }
                "settings" -> {
                    if ("notifications" == deepLinkPayload.view || "email" == deepLinkPayload.view) {
                        Navigation.openNotificationSettings(this)
                    } else {
                        Navigation.openProfile(this)
                    }
                }
                "storesdetails" -> {
                    // An empty id falls back to the plain home screen instead of an item view.
                    if (deepLinkPayload.id.isNotEmpty()) {
                        Navigation.openItemView(this, deepLinkPayload.id, true, false)
                    } else {
                        Navigation.openHomeScreen(this)
                    }
                }
                else -> navigateHome()
            }
        }
        finish()
    }

    /**
     * Reads the "destination" string extra. "home", unknown values and a missing extra all go to
     * navigateHome. "rating" opens the rating screen for stock_id when that extra exists, else the
     * receipt list. Both spellings of favourites are accepted. Unlike handleDeepLink, this method
     * never calls finish.
     */
    private fun handleDestinationExtra(intent: Intent) {
        val destination = intent.getStringExtra("destination")
        if (destination != null) {
            when (destination) {
                "home" -> {
                    navigateHome()
                    return
                }
                "rating" -> {
                    // handle opening rating screen if stock ID is provided
                    if (intent.hasExtra("stock_id")) {
                        Navigation.openRedeemReceipt(this, intent.getStringExtra("stock_id"), true)
                    } else {
                        Navigation.openReceiptList(this, false)
                    }
                    return
                }
                "favourites", "favorites" -> {
                    HomeScreenNavigationBuilder(
                        this,
                        HomeScreenNavigationBuilder.Destination.FAVORITES,
                        action = HomeScreenNavigationBuilder.Actions.SHOW_SPLASH,
                        overrideTransition = false,
                        flagsEnabled = false,
                    ).start()
                    // The builder was created with overrideTransition false, so the fade is
                    // applied here instead.
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                }
                else -> {
                    // Unknown destination, fallback to home screen
                    navigateHome()
                }
            }
        } else {
            // Default fallback to home screen
            navigateHome()
        }
    }

    /**
     * Opens the home screen at the builder's default destination with the SHOW_SPLASH action,
     * passing overrideTransition and flagsEnabled as false.
     */
    private fun navigateHome() {
        HomeScreenNavigationBuilder(
            this,
            action = HomeScreenNavigationBuilder.Actions.SHOW_SPLASH,
            overrideTransition = false,
            flagsEnabled = false,
        ).start()
    }

    /**
     * Handles two sources: the immediate update flow, launched with
     * REQUEST_CODE_FOR_UPDATE_DIALOG, and the server message screen, launched with 911. For the
     * update, a cancel or an in-app update failure finishes the activity, and other non-OK codes
     * are ignored. For 911, only RESULT_FIRST_USER continues to routeAfterLogin.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_CODE_FOR_UPDATE_DIALOG) {
            if (resultCode != Activity.RESULT_OK) {
                when (resultCode) {
                    Activity.RESULT_CANCELED -> finish() // If they canceled, close the app
                    ActivityResult.RESULT_IN_APP_UPDATE_FAILED -> finish()
                    else -> {}
                }
            }
        } else if (requestCode == 911 && resultCode == Activity.RESULT_FIRST_USER) {
            routeAfterLogin()
        }
    }

    /**
     * With a valid stored user, the session check reports back through onLoginResult, onLoginError
     * or onAccountNotFound; otherwise the landing chooser opens directly.
     */
    private fun routeAfterLogin() {
        if (UserDataManager.getInstance().isUserValid) {
            userService!!.checkSession(this)
        } else {
            Navigation.openLandingChooser(this, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // setTheme comes before super.onCreate and setContentView so that the splash layout is
        // inflated with AppTheme.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        Log.d("SplashActivity", "onCreate")
        LeanplumActivityHelper(this)
        setContentView(R.layout.splash_view)

        WebDialog.setWebDialogTheme(R.style.AppTheme)
        FacebookSdk.setApplicationId(AppConstants.getFacebookAppId())

        hasDestinationExtra = intent.hasExtra("destination")

        hasDeepLinkExtra = intent.hasExtra("DeepLinkPayload")

        updateManager = AppUpdateManagerFactory.create(this)

        userService = UserService(this)

        // Passing true permits exactly one retry after an SSL error.
        startApp(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending user service work and coroutines are cancelled so that no callback reaches a
        // destroyed activity.
        if (userService != null) userService!!.cancelJobs()
        job.cancel()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume. When the update availability equals 3, the immediate flow is
        // restarted with the same request code, so its result reaches onActivityResult.
        updateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            // If an in-app update is already running, resume the update.
            if (appUpdateInfo.updateAvailability() == 3) {
                try {
                    updateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this@SplashActivity, REQUEST_CODE_FOR_UPDATE_DIALOG)
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * wasShowing limits retries: the first call passes true and the retry passes false. For
     * example, an SSLException on the first call installs the provider and calls startApp(false);
     * a second SSLException skips the retry, reaches the 401 check, and then routes anyway. A 401
     * logs out without routing, and any other error routes normally.
     */
    private fun startApp(wasShowing: Boolean) {
        launch {
            try {
                val appSettings = fetchAppSettings()
                AppSettingsManager.getInstance().updateSettings(appSettings)

                val messageType = appSettings.openMessageType
                // A null message type means no server message, so routing proceeds directly.
                if (messageType == null) {
                    routeAfterLogin()
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out_long)
                    return@launch
                }

                // blockApp is true only for "blocking", compared case-insensitively. showDialog
                // needs a non-empty URL that differs, ignoring case, from the last seen URL. For
                // example, type "info" with an unchanged URL gives neither flag and falls to
                // routeAfterLogin.
                val blockApp = messageType.isNotEmpty() && messageType.equals("blocking", ignoreCase = true)

                val showDialog = appSettings.openMessageUrl!!.isNotEmpty() &&
                    !appSettings.openMessageUrl.equals(LibFile.getInstance(this@SplashActivity).lastSeenServerMessageUrl, ignoreCase = true)

                // if url has not changed, don't display again.
                if (blockApp || showDialog) {
                    val splashIntent = Intent(this@SplashActivity, ServerMessageActivity::class.java)
                    splashIntent.putExtra("MESSAGE_URL", appSettings.openMessageUrl)
                    splashIntent.putExtra("BLOCK_APP", blockApp)
                    // The block flag is persisted before either way of starting the message
                    // screen.
                    LibFile.getInstance(this@SplashActivity).setBlockApp(blockApp)

                    // If the block the app is set, then check if a new version is available first
                    if (blockApp) {
                        // On a blocking message the update check runs first, and the message
                        // screen is started with plain startActivity, so no 911 result comes back.
                        // The non-blocking path uses request code 911 so onActivityResult can
                        // resume routing.
                        checkForUpdateThenStart(splashIntent)
                    } else {
                        startActivityForResult(splashIntent, 911)
                    }
                } else {
                    routeAfterLogin()
                }
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out_long)
            } catch (t: Throwable) {
                Log.d("SplashActivity", "startApp error: ${t.message}")

                // On an SSL error, update the security provider and try once more
                if (t is SSLException && wasShowing) {
                    installSecurityProvider()
                    startApp(false)
                    return@launch
                }

                // On an unauthorized response, log the user out
                if (t.isHttpStatusCode(401)) {
                    userService?.logoutAndRestart()
                    return@launch
                }

                // start the app regardless
                routeAfterLogin()
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out_long)
            }
        }
    }

    /**
     * Starts the immediate update only when one is available and allowed. Otherwise, and also on
     * SendIntentException or when fetching update info fails, it starts the message screen and
     * finishes this activity.
     */
    private fun checkForUpdateThenStart(regularIntent: Intent) {
        // If no app update is available, just start the activity.
        updateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                try {
                    updateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this@SplashActivity, REQUEST_CODE_FOR_UPDATE_DIALOG)
                } catch (e: IntentSender.SendIntentException) {
                    startActivity(regularIntent)
                    finish()
                }
            } else {
                // No update, start activity
                startActivity(regularIntent)
                finish()
            }
        }.addOnFailureListener {
            startActivity(regularIntent)
            finish()
        }
    }

    /**
     * The app-settings request runs concurrently with, for a valid user, the user-data refresh and
     * the user-settings fetch, and all are awaited before returning. Inside coroutineScope, a
     * failure in any child cancels the others and propagates to startApp's catch. Only the app
     * settings are returned; the other two results are not used here.
     */
    internal suspend fun fetchAppSettings(): AppSettings = coroutineScope {
        val appSettingsResponse = async {
            TooGoodToGoApi.getInstance().apiService.getAppSettingsAsync()!!
        }

        if (UserDataManager.getInstance().isUserValid) {
            val userData = async {
                userService?.refreshUserData()
            }

            val settings = async {
                userService?.getUserSettings()
            }

            userData.await()
            settings.await()
        }

        appSettingsResponse.await()
    }

    /**
     * Priority is the destination extra, then the deep link, otherwise home. When result equals 4,
     * Util.handleVerifiedLogin runs before navigateHome.
     */
    override fun onLoginResult(result: Int) {
        if (hasDestinationExtra) {
            handleDestinationExtra(intent)
        } else if (hasDeepLinkExtra) {
            handleDeepLink(intent)
        } else {
            if (result == 4) {
                Util.handleVerifiedLogin(this)
            }
            navigateHome()
        }
    }

    /**
     * Both failure callbacks open the landing chooser with the same false argument, ignoring the
     * message.
     */
    override fun onLoginError(message: String?) {
        Navigation.openLandingChooser(this, false)
    }

    override fun onAccountNotFound() {
        Navigation.openLandingChooser(this, false)
    }

    companion object {

        /**
         * Shared by both update-flow launches so that onActivityResult can recognise their
         * results.
         */
        private const val REQUEST_CODE_FOR_UPDATE_DIALOG = 1268
    }
}
