/*
 * Prepares the process at startup by enabling multidex, crash reporting and the singleton
 * managers, then registering the foreground listener and a global RxJava error handler.
 */
package com.app.tgtg

import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import com.app.tgtg.gateway.local.AppSettingsManager
import com.app.tgtg.gateway.local.UserDataManager
import com.app.tgtg.services.analytics.EventTrackingManager
import com.crashlytics.android.Crashlytics
import io.fabric.sdk.android.Fabric
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.plugins.RxJavaPlugins

class MainApplication : Application() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installed here so that classes in secondary dex files can be loaded before onCreate
        // runs.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        Fabric.with(this, Crashlytics())
        UserDataManager.getInstance().init(this)
        AppSettingsManager.getInstance().init(this)
        EventTrackingManager.getInstance().init(this)
        // The managers are initialised above before the observer is added, because
        // AppLifecycleListener reads them on the first start event.
        val lifecycle = ProcessLifecycleOwner.get().lifecycle
        lifecycle.addObserver(AppLifecycleListener())
        RxJavaPlugins.setErrorHandler { e -> Crashlytics.logException(OnErrorNotImplementedException(e)) }
    }
}
