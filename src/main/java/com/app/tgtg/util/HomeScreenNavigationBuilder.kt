/*
 * Builds an Intent that opens MainActivity carrying a destination, an action and an optional store
 * filter as extras, then closes the calling activity. Callers chain the setters, each of which
 * mutates the builder and returns it, and call start last, since start reads the fields at that
 * moment. start slides the new screen in unless overrideTransition is off, clears the task when
 * flagsEnabled is set, and finishes either the whole affinity or only the caller.
 */
package com.app.tgtg.util

import android.app.Activity
import android.content.Intent
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.model.local.StoreFilter

class HomeScreenNavigationBuilder(private val activity: Activity, private var destination: Destination = Destination.DEFAULT, private var action: Actions = Actions.NONE, private var storeFilter: StoreFilter? = null, private var overrideTransition: Boolean = true, private var finishAffinity: Boolean = false, private var flagsEnabled: Boolean = false) {
    
    constructor(activity: Activity) : this(activity, Destination.DEFAULT)

    fun setDestination(destination: Destination): HomeScreenNavigationBuilder {
        this.destination = destination
        return this
    }

    fun start() {
        val intent = Intent(activity, MainActivity::class.java)
            .putExtra("DESTINATION", destination)
            .putExtra("ACTION", action)
            .putExtra("FILTER", storeFilter)
        // NEW_TASK with CLEAR_TASK discards the existing task, so MainActivity becomes its only
        // activity.
        if (flagsEnabled) intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
        // Must come right after startActivity so the slide animation applies to this launch.
        if (overrideTransition) activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
        // finishAffinity also closes the activities below this one in the task that share its
        // affinity; otherwise only the caller closes.
        if (finishAffinity) activity.finishAffinity()
        else activity.finish()
    }

    fun setAction(action: Actions): HomeScreenNavigationBuilder {
        this.action = action
        return this
    }
    
    fun enableFinishAffinity(): HomeScreenNavigationBuilder {
        this.finishAffinity = true
        return this
    }
    
    

    enum class Destination {
        MY_STORE,
        DISCOVER,
        LIST,
        MAP,
        FAVORITES,
        MORE,
        DEFAULT
    }
    
    enum class Actions {
        SHOW_SPLASH,
        FORCE_SHOW_DISCOVER,
        PURCHASE_COMPLETE,
        SIGNED_UP,
        NONE
    }
}
