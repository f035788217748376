/*
 * Describes one subscription in which every field except id is nullable with a default. The
 * metadata string holds JSON, and getMetadata parses it into the nested SubscriptionMetadata on
 * every call. Parsing uses Gson with lower-case-underscore naming and returns null on any failure,
 * so callers must handle a null result. toString prints every field, including the raw metadata.
 */
package com.garnerix.features.subscription.models

import android.util.Log
import com.mitenia.usecaselib_android.features.common.getTAG
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose

class SubscriptionItem(
    val id: Int,
    val createdAt: String? = "",
    val expiredAt: String? = "",
    val gatewayName: String? = "",
    val gatewaySubscriptionId: String? = "",
    val metadata: String? = "",
    val status: String? = "",
    val associatedDevices: List<String>? = arrayListOf(),
    val active: Boolean? = false,
    val userUuid: String? = ""
) {

    companion object

    /**
     * Data model for subscription metadata
     */
    class SubscriptionMetadata {
        @Expose
        val videoRetentionPeriodDays: String = ""

        @Expose
        val planDays: String = ""

        @Expose
        val eventStorageType: String = ""

        @Expose
        val noOfCameras: String = ""

        @Expose
        val eventDetectionSound: String = ""

        @Expose
        val eventDetectionMotion: String = ""

        @Expose
        val eventDetectionPerson: String = ""

    }

    fun getMetadata(): SubscriptionMetadata? {
        return try {
            // With LOWER_CASE_WITH_UNDERSCORES, a JSON key such as no_of_cameras maps to
            // noOfCameras.
            val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
            // Gson returns null for null or empty input, so a null result does not always come
            // from the catch below.
            val subscriptionMetadata: SubscriptionMetadata? = gson.fromJson(metadata,
                SubscriptionMetadata::class.java)
            subscriptionMetadata
        } catch (ex: Exception) {
            Log.d(getTAG(), "Failed to parse SubscriptionMetadata: ${ex.message}")
            return null
        }
    }

    override fun toString(): String {
        try {
            return "id: $id, " + "createdAt: $createdAt, " + "expiredAt: $expiredAt, " +
                    "gatewayName: $gatewayName, " + "gatewaySubscriptionId: $gatewaySubscriptionId, " +
                    "status: $status, " + "metadata: $metadata, associatedDevices: " +
                    "$associatedDevices, active: $active, userUuid: $userUuid"
        } catch (ex: Exception) {
            return ""
        }
    }
}
