/*
 * Holds the value types shared by the history layers. They are the datapoint as stored and
 * returned, the key and update a fetch is tracked by, and the property, period and count a query
 * is given.
 */
package com.mitenia.usecaselib_android.features.history.models

import java.util.Date

/** One history value of a device property. createdAt is when the cloud (or the app) recorded it. */
data class Datapoint(
    val deviceId: String,
    val propertyName: String,
    val value: String?,
    val baseType: String?,
    val createdAt: Date?
)

/** Names the history of one property of one device. */
data class DatapointKey(val deviceId: String, val propertyName: String)

/** A property asked for by name; baseType, when given, is the type its values are stored with. */
data class Property(val name: String, val baseType: String?)

/** Datapoints fetched for one key, for the period the fetch asked for. */
data class HistoryDatabaseUpdate(
    val key: DatapointKey,
    val datapoints: List<Datapoint>,
    val startDate: Date?,
    val endDate: Date?
)

/** The period a history query covers. */
sealed class CustomDuration {
    /**
     * This is the only kind of period. HistoryUseCaseImpl passes its two dates straight to the
     * repository as start and end.
     */
    data class Custom(val startDate: Date, val endDate: Date) : CustomDuration()
}

/** How many datapoints a history query returns. */
sealed class DatapointCount {
    /** No limit: every datapoint in the period. */
    object Undefined : DatapointCount()
}
