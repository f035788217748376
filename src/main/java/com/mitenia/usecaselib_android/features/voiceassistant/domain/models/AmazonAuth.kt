package com.mitenia.usecaselib_android.features.voiceassistant.domain.models

/** The Amazon side of Alexa linking: the grant the cloud exchanges when the skill is enabled. */
data class AmazonAuth(val access_token: String, val token_type: String = "code")
