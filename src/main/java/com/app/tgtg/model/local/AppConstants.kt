package com.app.tgtg.model.local

object AppConstants {

    /**
     * A placeholder: no real Facebook application id is configured for this build.
     */
    private const val FACEBOOK_APP_ID = "000000000000000"

    @JvmStatic
    fun getFacebookAppId(): String = FACEBOOK_APP_ID
}
