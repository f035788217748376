/*
 * Wraps one code string two levels deep; read it as queryStringParameters.code.
 */
package com.mitenia.usecaselib_android.features.voiceassistant.domain.models

/** The account's authorization handed to the assistant; its code is in queryStringParameters. */
data class AylaAuthorisation(val queryStringParameters: QueryStringParameters) {
    data class QueryStringParameters(val code: String)
}
