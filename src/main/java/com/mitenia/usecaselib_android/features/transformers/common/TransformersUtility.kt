/*
 * Splits a child device id into a device part and a numeric fixture part and stores both in shared
 * mutable fields. The scene and group membership checks return false for any input.
 */
package com.mitenia.usecaselib_android.features.transformers.common

object TransformersUtility {

    fun isDeviceInScene(
        deviceId: String,
        groupId: String,
    ): Boolean {
        return false
    }

    fun isDeviceInGroup(
        deviceId: String,
        groupId: String,
    ): Boolean {
        return false
    }

    /**
     * Inclusive bounds, so fixture numbers 0 to 119 pass.
     */
    private val validRange = 0..119
    private const val firstComponentIndex = 0
    private const val secondComponentIndex = 1
    private const val numOfComponents = 2
    const val SEPARATOR = "_"

    /**
     * validateDevice writes these as a side effect, even on calls that then return false, so trust
     * them only after a true result.
     */
    var fixtureId: String? = null
    var deviceId: String? = null

    // Expects "<deviceId>_<fixtureId>" where the fixture id is a number within validRange
    fun validateDevice(childdeviceId: String): Boolean {
        // "dev_7" gives two parts and passes, "dev_120" fails the range check, "a_b_1" gives three
        // parts and fails, and "_5" fails on the empty device part.
        val components = childdeviceId.split(SEPARATOR)

        if (components.size != numOfComponents) {
            return false
        }

        deviceId = components[firstComponentIndex]
        if (deviceId.isNullOrEmpty()) {
            return false
        }

        fixtureId = components[secondComponentIndex]
        val intComponent = fixtureId?.toIntOrNull()

        if (intComponent == null || intComponent !in validRange) {
            return false
        }

        return true
    }

}
