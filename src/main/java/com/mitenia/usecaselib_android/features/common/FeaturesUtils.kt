/*
 * Compares dotted firmware versions by number, and maps a device_id to its light-strip type
 * through Constants.LightStripTypeMap.
 */
package com.mitenia.usecaselib_android.features.common

import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripType

object FeaturesUtils {
    /**
     * Devices whose firmware compares below this version are offered an OTA update.
     */
    var deviceOTAVersionToCompare: String = "2.2.0"

    /**
     * Matches the first run of digits and dots, so "v2.10.1-beta" yields "2.10.1".
     */
    private val versionPattern = Regex("\\d+(\\.\\d+)*")

    /**
     * Compares the dotted version numbers found in the two strings part by part (missing parts
     * count as 0): negative when swVersion is older, 0 when equal, positive when newer. A version
     * without digits counts as the oldest.
     */
    fun compareVersions(swVersion: String?, thanVersion: String?): Int {
        val a = versionPattern.find(swVersion ?: "")?.value?.split('.')?.map { it.toInt() } ?: emptyList()
        val b = versionPattern.find(thanVersion ?: "")?.value?.split('.')?.map { it.toInt() } ?: emptyList()
        // An input with no digits sorts below any version, and two such inputs are equal.
        if (a.isEmpty() || b.isEmpty()) return a.size.compareTo(b.size)
        for (i in 0 until maxOf(a.size, b.size)) {
            // Parts compare as numbers, not text: "2.10" against "2.9" gives 1, and "2.2" against
            // "2.2.0" gives 0. The raw difference is returned, so only its sign is meaningful.
            val diff = a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }
            if (diff != 0) return diff
        }
        return 0
    }

    /**
     * Null or "2.1.9" gives false; "2.2", "2.2.0" and "3" give true.
     */
    fun checkFirmwareVersion2_2AndAbove(fwVersion: String?): Boolean = compareVersions(fwVersion, "2.2") >= 0

    /**
     * The strip type of a device by its device_id property; none for an unknown id.
     */
    fun getLightStripType(deviceId: String): LightstripType =
        Constants.LightStripTypeMap[deviceId] ?: LightstripType.none
}
