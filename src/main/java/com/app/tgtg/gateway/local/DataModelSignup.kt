package com.app.tgtg.gateway.local

import androidx.core.util.Consumer
import com.app.tgtg.activities.BaseActivity
import com.app.tgtg.gateway.network.TooGoodToGoApi
import com.app.tgtg.model.local.EntryUser
import com.app.tgtg.model.remote.Country
import com.app.tgtg.model.remote.EmailCheckResult
import com.app.tgtg.model.remote.PostResult
import com.app.tgtg.util.Util
import kotlinx.coroutines.launch
import retrofit2.Response

/**
 * State of the sign-up and login wizard, kept in the EntryUser of EntryUserManager, and the
 * requests the wizard makes with it. Requests run in the activity's scope, so results arrive on
 * the main thread and stop with the activity.
 */
class DataModelSignup(private val activity: BaseActivity) {

    /**
     * createEntryUser must have run first (or the user must have been restored).
     */
    private val entryUser: EntryUser
        get() = EntryUserManager.getEntryUser()!!

    /**
     * Type 1 is email, type 2 is Facebook.
     */
    fun createEntryUser(type: Int) {
        EntryUserManager.setEntryUser(EntryUser(type))
    }

    fun clearUser() {
        EntryUserManager.setEntryUser(null)
    }

    fun setEmail(email: String?) {
        entryUser.email = email
    }

    fun setName(name: String?) {
        entryUser.name = name
    }

    fun setPassword(password: String?) {
        entryUser.password = password
    }

    fun setAccessToken(accessToken: String?) {
        entryUser.accessToken = accessToken
    }

    fun setType(type: Int) {
        entryUser.type = type
    }

    fun setCountry(country: Country?) {
        entryUser.countryIso = country?.iso
    }

    fun getName(): String? = entryUser.name

    fun getEmail(): String? = entryUser.email

    fun getType(): Int = entryUser.type

    /**
     * Asks whether the entry user's email has an account. A failed request goes to onError.
     */
    fun checkEmail(onResult: Consumer<Response<EmailCheckResult>?>, onError: Consumer<Throwable>) {
        activity.launch {
            val response = try {
                TooGoodToGoApi.getAnonymousInstance().apiService.checkLoginEmail(entryUser.email)
            } catch (t: Throwable) {
                onError.accept(t)
                return@launch
            }
            onResult.accept(response)
        }
    }

    /**
     * Sends a password (re)set mail to the entry user's email. A failed request is shown by
     * Util.createErrorConsumer and onDone is not called.
     */
    fun resetPassword(localTime: String, onDone: Consumer<PostResult?>) {
        activity.launch {
            val result = try {
                TooGoodToGoApi.getAnonymousInstance().apiService.forgotPassword(entryUser.email, localTime)
            } catch (t: Throwable) {
                Util.createErrorConsumer(activity).accept(t)
                return@launch
            }
            onDone.accept(result)
        }
    }

    /**
     * The countries come from the app settings, fetched first when none are cached. If the fetch
     * fails, the cached (empty) settings are used.
     */
    fun getCountriesList(onResult: Consumer<ArrayList<Country>>) {
        activity.launch {
            if (AppSettingsManager.getInstance().settings.isEmpty()) {
                try {
                    TooGoodToGoApi.getAnonymousInstance().apiService.getAppSettingsAsync()?.let {
                        AppSettingsManager.getInstance().updateSettings(it)
                    }
                } catch (t: Throwable) {
                    // the cached settings are used
                }
            }
            onResult.accept(AppSettingsManager.getInstance().settings.getSortedCountries(activity))
        }
    }

    /**
     * Sends the logged-in user's newsletter choice. A failed request is shown by
     * Util.createErrorConsumer and onDone is not called.
     */
    fun syncNotificationSettings(onDone: Consumer<Response<PostResult>?>) {
        val userData = UserDataManager.getInstance().userData
        activity.launch {
            val response = try {
                TooGoodToGoApi.getAnonymousInstance().apiService.switchNotificationSubscription(
                    userData.userId,
                    userData.userToken,
                    "newsletter",
                    if (userData.wantsNewsletter()) "1" else "0"
                )
            } catch (t: Throwable) {
                Util.createErrorConsumer(activity).accept(t)
                return@launch
            }
            onDone.accept(response)
        }
    }
}
