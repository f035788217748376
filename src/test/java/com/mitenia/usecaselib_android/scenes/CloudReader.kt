/*
 * Fetches JSON from the test cloud's own HTTP routes as a given account, so tests can check what
 * the library really stored. get issues a fresh access token for the email straight from the
 * cloud's store, sends it with the request and parses the whole response body. schedules and
 * actions build on get and unwrap each array element from its "schedule" or "schedule_action"
 * wrapper.
 */
package com.mitenia.usecaselib_android.scenes

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.mitenia.testing.TestCloud

/** Reads what the cloud stand-in keeps for an account, over its own HTTP routes. */
object CloudReader {
    fun get(email: String, path: String): JsonElement {
        // Each call issues its own token, so calls share no sign-in or session state.
        val token = TestCloud.cloud.store().issueTokens(email).get("access_token").asString
        val c = java.net.URL(TestCloud.cloud.baseUrl() + path).openConnection() as java.net.HttpURLConnection
        // The token is sent in the Authorization header with the auth_token scheme, for example
        // "auth_token abc".
        c.setRequestProperty("Authorization", "auth_token $token")
        // An error HTTP status makes inputStream throw an IOException instead of returning a body.
        return JsonParser.parseString(c.inputStream.bufferedReader().readText())
    }

    /** The device's schedules (as the device service keeps them). */
    fun schedules(email: String, dsn: String): List<JsonObject> =
        (get(email, "/device/apiv1/dsns/$dsn/schedules.json") as JsonArray).map { it.asJsonObject.getAsJsonObject("schedule") }

    /** The actions of a schedule. */
    fun actions(email: String, key: Long): List<JsonObject> =
        (get(email, "/device/apiv1/schedules/$key/schedule_actions.json") as JsonArray)
            .map { it.asJsonObject.getAsJsonObject("schedule_action") }
}
