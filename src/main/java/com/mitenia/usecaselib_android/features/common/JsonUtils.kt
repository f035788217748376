/*
 * Converts org.json objects into plain Kotlin maps and lists recursively, and reads the night-mode
 * flag from a context's configuration.
 */
package com.mitenia.usecaselib_android.features.common

import android.content.Context
import android.content.res.Configuration
import org.json.JSONArray
import org.json.JSONObject

/**
 * The object's entries as a map; nested objects and arrays become maps and lists, JSON null null.
 */
fun JSONObject.toMap(): Map<String, Any?> = keys().asSequence().associateWith { jsonValue(get(it)) }

/**
 * For example, {"a":[1,{"b":null}]} becomes {a=[1, {b=null}]}. Numbers and strings pass through
 * unchanged.
 */
private fun jsonValue(value: Any?): Any? = when (value) {
    is JSONObject -> value.toMap()
    is JSONArray -> (0 until value.length()).map { jsonValue(value.get(it)) }
    JSONObject.NULL -> null
    else -> value
}

/**
 * True while the system shows the app in night (dark) mode.
 */
fun Context.isDarkModeEnabled(): Boolean =
    resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

/**
 * The separate JVM name keeps this function from clashing with the extension, which has the same
 * static signature.
 */
@JvmName("isDarkModeEnabledFor")
fun isDarkModeEnabled(context: Context): Boolean = context.isDarkModeEnabled()
