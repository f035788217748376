/*
 * Turns cloud-call failures into an ErrorModel, preferring the message in the server's JSON answer
 * over the error's own text. Both builders return a function, so the message is worked out only
 * when the caller invokes it.
 */
package com.mitenia.usecaselib_android.features.common

import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.mitenia.aylasdk.error.AylaError
import com.mitenia.aylasdk.error.ServerError

/**
 * The text to show for a failed cloud call.
 */
data class ErrorModel(val error: String?)

/**
 * The message of a sign-in error: the cloud's text when the error wraps its answer, otherwise
 * the error's own message.
 */
@JvmName("getErrorModelOf")
fun getErrorModel(error: AylaError): () -> ErrorModel = {
    (error.cause as? ServerError)?.let { getServerErrorMessage(it)() }
        ?: ErrorModel(error.localizedMessage)
}

/**
 * The extension form of getErrorModel. The top-level function has its own JVM name because both
 * would otherwise compile to the same static signature.
 */
fun AylaError.getErrorModel(): () -> ErrorModel = getErrorModel(this)

/**
 * The "error" text of the cloud's JSON answer ({"error": "..."}), or its field errors
 * ({"errors": {"email": ["has already been taken"]}}) as "email has already been taken"; the
 * error's message when the answer holds none.
 */
fun getServerErrorMessage(error: ServerError): () -> ErrorModel = {
    val text = try {
        // An answer that is null, empty or not a JSON object throws here, lands in the catch and
        // falls back to the error's message.
        val body = JsonParser.parseString(error.serverResponseString ?: "").asJsonObject
        when {
            body.has("error") -> body.get("error").asString
            // A field whose value is not an array is wrapped as one message. For example,
            // {"errors":{"email":["a","b"],"name":"c"}} gives "email a, email b, name c".
            body.has("errors") -> body.getAsJsonObject("errors").entrySet().flatMap { (field, messages) ->
                ((messages as? JsonArray) ?: listOf(messages)).map { "$field ${it.asString}" }
            }.joinToString(", ")
            else -> null
        }
    } catch (e: Exception) {
        null
    }
    ErrorModel(text ?: error.localizedMessage)
}
