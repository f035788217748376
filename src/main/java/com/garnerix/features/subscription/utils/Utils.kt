/*
 * Stateless helpers that turn subscription data into display values: a numbered list of device
 * product names, a count of enabled detection types, a reformatted expiry date and an expiry check
 * against the current clock. Each helper catches its own exceptions and falls back to an empty
 * string, a partial count or false instead of throwing.
 */
package com.garnerix.features.subscription.utils

import com.garnerix.features.subscription.models.SubscriptionItem
import com.mitenia.aylasdk.MiteNia
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import java.text.SimpleDateFormat
import java.util.Locale

class Utils {
    companion object {
        fun getSubscribedDevices(associatedDevices: List<String>?): String {
            if (associatedDevices.isNullOrEmpty()) {
                return ""
            }
            var deviceNamesList = ""
            var deviceCount = 1
            // The counter advances only after a lookup succeeds, so skipped devices leave no gaps
            // in the numbering. For example, three dsns where the second cannot be resolved give a
            // newline, "1." and the first name, then a newline, "2." and the third name.
            for (deviceDsn in associatedDevices) {
                try {
                    val deviceName =
                        MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
                            .deviceManager.deviceWithDSN(deviceDsn).productName
                    deviceNamesList += "\n${deviceCount++}. $deviceName"
                } catch (e: Exception) {
                    // Devices that can't be resolved are skipped
                }
            }
            return "$deviceNamesList"
        }

        fun getDetectionTypeCount(metadata: SubscriptionItem.SubscriptionMetadata): Int {
            var count = 0
            // Each flag counts only when it equals "true" ignoring case, so the result runs from 0
            // to 3. For example, person "TRUE", motion "false" and sound "true" give 2.
            return try {
                if (metadata.eventDetectionPerson.equals("true", ignoreCase = true)) {
                    ++count
                }

                if (metadata.eventDetectionMotion.equals("true", ignoreCase = true)) {
                    ++count
                }

                if (metadata.eventDetectionSound.equals("true", ignoreCase = true)) {
                    ++count
                }

                count
            } catch (e: Exception) {
                count
            }
        }

        fun getExpiryDate(dateStr: String?): String {
            try {
                // Format of the input date string
                val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                // Define the desired output format
                val outputFormat = SimpleDateFormat("dd MMM yyyy", Locale.US)

                // A null or unparseable string ends in the catch and returns an empty string. Both
                // formats use the default time zone, so the day shown is the day written in the
                // input.
                val date = inputFormat.parse(dateStr)

                // Format the date using the outputFormat instance
                return outputFormat.format(date!!)
            } catch (e: Exception) {
                return ""
            }
        }

        fun isSubscriptionExpired(dateStr: String?): Boolean {
            return try {
                val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                val subscriptionEndDate = inputFormat.parse(dateStr)
                val currentTime = System.currentTimeMillis()

                // Only a current time strictly later than the end instant counts as expired, so
                // the end millisecond itself is still active. A parse failure gives false.
                currentTime > subscriptionEndDate!!.time
            } catch (e: Exception) {
                false
            }
        }
    }
}
