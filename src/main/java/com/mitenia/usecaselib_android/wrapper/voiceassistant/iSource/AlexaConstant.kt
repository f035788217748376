/*
 * Builds the two Alexa linking URLs from whatever AlexaData is set when a URL is read. Both
 * getters rebuild the URL on every access, so assigning alexaData changes the next URL read. The
 * app-to-app URL also carries the fragment and skill_stage parameters; the fallback leaves both
 * out.
 */
package com.mitenia.usecaselib_android.wrapper.voiceassistant.iSource

import android.net.Uri

/**
 * The addresses that start Alexa account linking from the app: the Alexa app's skill linking page
 * (app-to-app) and, when the Alexa app is missing, the Login with Amazon page. Both carry the
 * configured AlexaData.
 */
object AlexaConstant {
    /**
     * Assign this before reading either URL, since its defaults carry a development skill stage.
     */
    var alexaData: AlexaData = AlexaData()

    /**
     * Uri.Builder encodes each appended value, so ids and redirect URIs may contain reserved
     * characters such as ':' or '/'.
     */
    val alexaAppUrlString: String
        get() = Uri.parse("https://alexa.amazon.com/spa/skill-account-linking-consent").buildUpon()
            .appendQueryParameter("fragment", "skill-account-linking-consent")
            .appendQueryParameter("client_id", alexaData.clientId)
            .appendQueryParameter("scope", "alexa::skills:account_linking")
            .appendQueryParameter("skill_stage", alexaData.skillStage)
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("redirect_uri", alexaData.redirectUri)
            .appendQueryParameter("state", alexaData.state)
            .build().toString()

    /**
     * Sends the same client, scope, response type, redirect and state as the app URL, without
     * fragment or skill_stage.
     */
    val lwaFallbackUrl: String
        get() = Uri.parse("https://www.amazon.com/ap/oa").buildUpon()
            .appendQueryParameter("client_id", alexaData.clientId)
            .appendQueryParameter("scope", "alexa::skills:account_linking")
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("redirect_uri", alexaData.redirectUri)
            .appendQueryParameter("state", alexaData.state)
            .build().toString()
}
