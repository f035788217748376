/*
 * Writes power datapoints for a device straight into the test cloud's store, and waits until a
 * module's SDK knows a property. Tests call awaitProperty after sign-in and before they seed and
 * query.
 */
package com.mitenia.usecaselib_android.history

import com.google.gson.JsonObject
import com.mitenia.testing.TestCloud
import com.mitenia.usecaselib_android.common.DependencyTag
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Seeds past power datapoints of a device in the cloud stand-in (as the device reported them). */
object HistorySeed {
    /** Waits until the SDK knows the property of the device (its properties are fetched after sign-in). */
    fun awaitProperty(module: UsecaseLibraryModule, dsn: String, name: String) {
        val sdk = module.dependencyContainer.resolve(DependencyTag.sdkInteractor.getTagName()) as SdkInteractor
        // Any step in the chain may be null while the session, the device or the property is not
        // loaded yet, and every null keeps the wait going.
        TestCloud.await { sdk.sessionManager?.deviceManager?.deviceWithDSN(dsn)?.getProperty(name) != null }
    }

    fun power(dsn: String, vararg points: Pair<Long, Boolean>) {
        // Times are written in UTC to the second, so any milliseconds are dropped.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        val device = TestCloud.cloud.store().device(dsn)
        // Held on the store object, so it excludes any other code that locks the store while the
        // list grows.
        synchronized(TestCloud.cloud.store()) {
            val list = device.datapoints.getOrPut("power") { ArrayList() }
            // Sorted by time before appending, so callers may pass points in any order; they go
            // after any points already in the list.
            points.sortedBy { it.first }.forEach { (time, on) ->
                list.add(JsonObject().apply {
                    // true is stored as 1 and false as 0.
                    addProperty("value", if (on) 1 else 0)
                    addProperty("created_at", format.format(Date(time)))
                    addProperty("updated_at", format.format(Date(time)))
                })
            }
        }
    }
}
