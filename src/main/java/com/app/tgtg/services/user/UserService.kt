/*
 * Manages the user's session: it logs in or signs up through the API, stores the returned user and
 * settings, and wipes them on logout. Each login or sign-up entry point launches a coroutine that
 * calls the API and hands the response to loginOrSignUp. That method saves the user, fetches
 * settings (refreshing the access token once on a 401) and runs the heartbeat; results reach the
 * caller through LoginListener or SignUpListener. State is shared through the UserDataManager,
 * LibFile and EntryUserManager singletons, and the entry user must be set before any login or
 * sign-up call. The three logout paths differ only in the navigation flags they pass.
 */
package com.app.tgtg.services.user

import android.app.Activity
import android.content.Context
import com.app.tgtg.Navigation
import com.app.tgtg.R
import com.app.tgtg.gateway.local.DatabaseHandler
import com.app.tgtg.gateway.local.EntryUserManager
import com.app.tgtg.gateway.local.LibFile
import com.app.tgtg.gateway.local.UserDataManager
import com.app.tgtg.gateway.network.TooGoodToGoApi
import com.app.tgtg.model.remote.RefreshToken
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.services.analytics.EventTrackingManager
import com.app.tgtg.services.analytics.TrackingEvent
import com.app.tgtg.util.isHttpStatusCode
import com.app.tgtg.util.launchAndForget
import com.crashlytics.android.Crashlytics
import com.facebook.login.LoginManager
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.iid.FirebaseInstanceId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.Response
import kotlin.coroutines.CoroutineContext

/**
 * Coroutines run on Dispatchers.Main, so every listener callback arrives on the main thread.
 * After cancelJobs() the job is never replaced, so any later launch from this instance is
 * cancelled at once.
 */
class UserService(private val context: Context) : CoroutineScope {

  /**
   * Built from a message alone, the code stays -1; built from a server reply, it holds that
   * reply's statusCode. Callers branch on 401 (restart) and, for Facebook login, 20 (account not
   * found).
   */
  private inner class LoginException : Throwable {
    var code = -1
      private set

    constructor(msg: String?) : super(msg)

    constructor(code: Int, msg: String?) : super(msg) {
      this.code = code
    }
  }

  interface LoginListener {
    fun onLoginError(errorMessage: String?)
    fun onAccountNotFound()
    /**
     * Receives 4 for a restored session, 1 for email login and 3 for Facebook login.
     */
    fun onLoginResult(loginResult: Int)
  }

  interface SignUpListener {
    fun onSignUpError(errorMessage: String?)
    fun onSignUpSuccess()
  }

  private val libFile: LibFile = LibFile.getInstance(context)

  private var job: Job = Job()
  override val coroutineContext: CoroutineContext
    get() = job + Dispatchers.Main

  fun cancelJobs() {
    job.cancel()
  }

  /**
   * Runs on every failed login and every logout, so no half-saved session survives: user and
   * settings are nulled, preferences wiped, the "reciept" table emptied and the crash-report user
   * id blanked.
   */
  private fun clearUserData() {
    UserDataManager.getInstance().saveUserAndSettings(null, null)

    libFile.clearPrefs()

    val libDB = DatabaseHandler(context)
    libDB.clearTable("reciept")

    Crashlytics.setUserIdentifier("")
  }

  private fun initApiBaseUrl() {
    TooGoodToGoApi.getInstance().setBaseUrl(TooGoodToGoApi.getDefaultBaseUrl())
  }

  private fun trackUserLogin(userData: UserData) {
    Crashlytics.setUserIdentifier(userData.userId)
    EventTrackingManager.getInstance().setUser(userData)
  }

  /**
   * Both stored user data and settings must be valid; otherwise the listener gets
   * onLoginError(null), with no message, and no tracking or token update happens.
   */
  fun checkSession(loginListener: LoginListener) {
    val userData = UserDataManager.getInstance().userData
    val userSettings = UserDataManager.getInstance().userSettings

    if (userData.isValid() && userSettings.isValid()) {
      trackUserLogin(userData)

      loginListener.onLoginResult(4)

      updateFirebaseInstanceId(userData)
    } else {
      loginListener.onLoginError(null)
    }
  }

  fun logoutAndRestart() {
    clearUserData()

    initApiBaseUrl()

    // Unlike logoutAndShowLanding, this passes forReauthentication = true and forSocialAuthFailure
    // = false.
    navigateAfterLogout(forReauthentication = true, forSocialAuthFailure = false)
  }

  fun logoutAndShowLanding() {
    clearUserData()

    initApiBaseUrl()

    navigateAfterLogout(forReauthentication = false, forSocialAuthFailure = true)
  }

  /**
   * Requires the service's context to be an Activity, because of the cast. The listener is bound
   * to that Activity, and the token upload is launched without waiting for its result.
   */
  private fun updateFirebaseInstanceId(userData: UserData) {
    val instanceId = FirebaseInstanceId.getInstance()

    instanceId.instanceId.addOnSuccessListener(context as Activity, OnSuccessListener { instanceIdResult ->
      launchAndForget {
        TooGoodToGoApi.getInstance()
          .apiService
          .updateFirebaseInstanceId(userData.userId, userData.userToken, instanceIdResult.getToken())
      }
    })
  }

  /**
   * Returns true only when saving, settings and heartbeat all succeed. It returns false only when
   * the server's statusCode is 401: data is cleared, logoutAndRestart navigates away, and callers
   * skip their success callback. Any other LoginException is rethrown with its message intact. Any
   * other error is wrapped: HTTP 500 or 400 gives the servers-busy text, and everything else gives
   * the connection text.
   */
  private suspend fun loginOrSignUp(responseObj: Response<UserData>): Boolean {
    try {
      saveUserData(responseObj)

      getUserSettings()

      heartbeatRegisteredUser()

      return true
    } catch (loginException: LoginException) {
      clearUserData()

      if (loginException.code == 401) {
        logoutAndRestart()
      } else {
        throw loginException
      }
    } catch (throwable: Throwable) {
      clearUserData()

      if (throwable.isHttpStatusCode(500) || throwable.isHttpStatusCode( 400)) {
        throw LoginException(context.resources.getString(R.string.generic_error_servers_are_busy))
      } else {
        throw LoginException(context.resources.getString(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later))
      }
    }

    // Reached only through the 401 branch above.
    return false
  }

  /**
   * Example: the server answers with statusCode 2 and msg "m". saveUserData throws
   * LoginException(2, "m"), loginOrSignUp rethrows it, and onLoginError("m") is called. A missing
   * entry user throws inside the try and ends in the generic connection message.
   */
  fun loginByEmail(loginListener: LoginListener) {
    launch {
      try {
        val userData = TooGoodToGoApi.getInstance()
          .apiService
          .login(
          EntryUserManager.getEntryUser()!!.email,
          EntryUserManager.getEntryUser()!!.password,
          libFile.getDeviceId(),
          libFile.deviceToken,
          "2"
        )

        val loginResult = loginOrSignUp(userData)

        if (loginResult) {
          loginListener.onLoginResult(1)
        }
      } catch (loginException: LoginException) {
        loginListener.onLoginError(loginException.message)
      } catch (error: Throwable) {
        loginListener.onLoginError(context.resources.getString(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later))
      }
    }
  }

  fun loginByFacebook(loginListener: LoginListener) {
    launch {
      try {
        val userData = TooGoodToGoApi.getInstance()
          .apiService
          .loginByThirdParty(
            EntryUserManager.getEntryUser()!!.name,
            EntryUserManager.getEntryUser()!!.email,
            libFile.getDeviceId(),
            libFile.deviceToken,
            EntryUserManager.getEntryUser()!!.accessToken,
            "2",
            "2")

        val loginResult = loginOrSignUp(userData)

        if (loginResult) {
          loginListener.onLoginResult(3)
        }
      } catch (loginException: LoginException) {
        // Code 20 calls onAccountNotFound and leaves the Facebook session signed in. Every other
        // failure logs out of Facebook.
        if (loginException.code == 20) {
          loginListener.onAccountNotFound()
        } else {
          val errorMessage = loginException.message
          // A LoginException built without a message falls back to the servers-busy text here.
          if (errorMessage != null) {
            loginListener.onLoginError(errorMessage)
          } else {
            loginListener.onLoginError(context.getString(R.string.generic_error_servers_are_busy))
          }

          LoginManager.getInstance().logOut()
        }
      } catch (error: Throwable) {
        loginListener.onLoginError(context.resources.getString(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later))

        LoginManager.getInstance().logOut()
      }
    }
  }

  /**
   * Any failure, whether a server-side LoginException or another error, logs out of Facebook after
   * notifying the listener.
   */
  fun signUpByFacebook(signUpListener: SignUpListener) {
    launch {
      try {
        val userData = TooGoodToGoApi.getInstance()
          .apiService
          .signUpThirdParty(
            EntryUserManager.getEntryUser()!!.name,
            EntryUserManager.getEntryUser()!!.accessToken,
            "2",
            libFile.getDeviceId(),
            "2",
            EntryUserManager.getEntryUser()!!.countryIso)

        val signUpResult = loginOrSignUp(userData)

        if (signUpResult) {
          signUpListener.onSignUpSuccess()
        }
      } catch (signUpException: LoginException) {
        signUpListener.onSignUpError(signUpException.message)

        LoginManager.getInstance().logOut()
      } catch (error: Throwable) {
        signUpListener.onSignUpError(context.resources.getString(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later))

        LoginManager.getInstance().logOut()
      }
    }
  }

  /**
   * Same flow as signUpByFacebook but with email credentials, and no Facebook logout on failure.
   */
  fun signUpByMail(signUpListener: SignUpListener) {
    launch {
      try {
        val userData = TooGoodToGoApi.getInstance()
          .apiService
          .signUp(
            EntryUserManager.getEntryUser()!!.email,
            EntryUserManager.getEntryUser()!!.password,
            EntryUserManager.getEntryUser()!!.name,
            "2",
            libFile.getDeviceId(),
            EntryUserManager.getEntryUser()!!.countryIso)

        val signUpResult = loginOrSignUp(userData)

        if (signUpResult) {
          signUpListener.onSignUpSuccess()
        }
      } catch (signUpException: LoginException) {
        signUpListener.onSignUpError(signUpException.message)
      } catch (error: Throwable) {
        signUpListener.onSignUpError(context.resources.getString(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later))
      }
    }
  }

  /**
   * Reads the user that saveUserData just stored, so it must run after saveUserData within
   * loginOrSignUp.
   */
  private fun heartbeatRegisteredUser() {
    val userData = UserDataManager.getInstance().userData

    trackUserLogin(userData)

    updateFirebaseInstanceId(userData)

    EventTrackingManager.getInstance().track(TrackingEvent.CORE_HEARTBEAT_REGISTERED_USER)
  }

  /**
   * Fetches the profile, then fetches new tokens if either token is missing. Every error is
   * swallowed, so the caller cannot tell whether the refresh happened.
   */
  suspend fun refreshUserData() {
    try {
      var userDataLocal = UserDataManager.getInstance().userData

      userDataLocal = refreshUserData(userDataLocal)
      updateTokensIfNeeded(userDataLocal)
    } catch (ignored: Throwable) {
      // errors during the refresh are ignored
    }
  }

  fun logout() {
    // Read before clearUserData runs, so the server logout request still carries the id and token.
    val userData = UserDataManager.getInstance().userData

    launchAndForget {
      TooGoodToGoApi.getInstance()
        .apiService
        .logout(
          userData.userId,
          userData.userToken,
          libFile.deviceToken,
          "2")
    }

    clearUserData()

    initApiBaseUrl()

    navigateAfterLogout(forReauthentication = false, forSocialAuthFailure = false)
  }

  /**
   * Mutates and returns the same object. The network call happens only when the access or refresh
   * token is null or blank.
   */
  private suspend fun updateTokensIfNeeded(userData: UserData) : UserData {
    if (!needsTokenRefresh(userData)) {
      return userData
    }

    val tokenResult = TooGoodToGoApi.getInstance()
      .apiService
      .getNewTokens(
        userData.userId,
        userData.userToken)

    userData.updateTokens(tokenResult)

    return userData
  }

  private fun needsTokenRefresh(userData: UserData): Boolean {
    return userData.accessToken.isNullOrBlank() || userData.refreshToken.isNullOrBlank()
  }

  /**
   * Success needs an HTTP 2xx, a non-null body and statusCode 1. A transport failure or empty body
   * throws the servers-busy message with code -1.
   */
  private fun saveUserData(responseObj: Response<UserData>) {
    if (responseObj.isSuccessful && responseObj.body() != null) {
      val userData = responseObj.body()!!

      if (userData.statusCode != 1) {
        throw LoginException(userData.statusCode, userData.msg)
      }

      UserDataManager.getInstance().setUserData(userData)
    } else {
      throw LoginException(context.resources.getString(R.string.generic_error_servers_are_busy))
    }
  }

  /**
   * On a 401 it refreshes the access token once with the stored refresh token and retries the
   * settings call once. A failed retry propagates. A failed refresh rethrows the original 401, and
   * any other error is rethrown unchanged.
   */
  suspend fun getUserSettings() {
    try {
      val userData = UserDataManager.getInstance().userData

      val userSettings = TooGoodToGoApi.getAuthenticatedInstance()
        .apiService
        .getUserSettingsAsync(userData.userId, userData.userToken)

      UserDataManager.getInstance().userSettings = userSettings
    } catch (e: Exception) {
      if (e.isHttpStatusCode(401)) {
        val refreshTokenResponse = TooGoodToGoApi.getInstance()
          .apiService
          .refreshTokenAsync(RefreshToken().setToken(UserDataManager.getInstance().userData.refreshToken))

        if (refreshTokenResponse.body() != null && refreshTokenResponse.isSuccessful) {
          UserDataManager.getInstance().setAccessToken(refreshTokenResponse.body()!!.accessToken)

          val userData = UserDataManager.getInstance().userData

          val userSettings = TooGoodToGoApi.getAuthenticatedInstance()
            .apiService
            .getUserSettingsAsync(userData.userId, userData.userToken)

          UserDataManager.getInstance().userSettings = userSettings
        } else {
          throw e
        }
      } else {
        throw e
      }
    }
  }

  private suspend fun refreshUserData(userData2: UserData) : UserData {
    val userData = TooGoodToGoApi.getInstance()
      .apiService
      .getUserProfile(
        userData2.userId,
        userData2.userToken)

    // The stored object's tokens are copied onto the fetched profile before it replaces the stored
    // user.
    userData.copyTokensFrom(userData2)

    UserDataManager.getInstance().setUserData(userData)

    return userData
  }

  /**
   * Tracks the object returned by setUserData, not the argument passed in.
   */
  fun setUser(userData: UserData) {
    val updatedUserData = UserDataManager.getInstance().setUserData(userData)

    trackUserLogin(updatedUserData)
  }

  /**
   * With a non-Activity context, logout clears data but performs no navigation.
   */
  private fun navigateAfterLogout(forReauthentication: Boolean, forSocialAuthFailure: Boolean) {
    if (context is Activity) {
      Navigation.openLandingChooserCleared(context, forReauthentication, forSocialAuthFailure)
    }
  }

  companion object {
    private const val TAG = "UserService"
  }
}
