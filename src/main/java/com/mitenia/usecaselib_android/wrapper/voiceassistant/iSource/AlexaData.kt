package com.mitenia.usecaselib_android.wrapper.voiceassistant.iSource

/**
 * The app's Alexa skill settings (the "alexaConfig" object of the configuration): the Login with
 * Amazon client, the skill's id and stage, and the redirect the Alexa app returns the code to.
 */
data class AlexaData(
    val clientId: String = "",
    val skillId: String = "",
    val skillStage: String = "development",
    val redirectUri: String = "",
    val state: String = ""
)
