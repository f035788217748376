/*
 * Decides whether a fired event's parameter value is in or out of a list of values, and builds
 * such a trigger from a server response. The property name is matched ignoring case, and the first
 * matching key decides the result.
 */
package com.cyvotia.inapp

import com.cyvotia.inapp.network.responses.PropertyTriggerResponse

class ListPropertyTrigger(
    filterType: ListFilterType,
    propertyName: String,
    val values: List<String>
) :
    PropertyTrigger(filterType, propertyName) {

    override fun match(firedEventParametersMap: Map<String, String?>): Boolean {
        when (filterType) {
            // Includes matches only if the value equals one of values, so an empty list never
            // matches; values ["a","b"] with {"Color":"b"} and name "color" gives true.
            ListFilterType.Includes -> {
                for ((key, _) in firedEventParametersMap) {
                    if (key.equals(propertyNameToTrigger, ignoreCase = true)) {
                        return if (values.isEmpty()) {
                            false
                        } else values.any { it == firedEventParametersMap[key] }
                    }
                }
            }
            // Excludes matches if the value equals none of values, so an empty list, or a null
            // parameter value, matches; the same example gives false.
            ListFilterType.Excludes -> {
                for ((key, _) in firedEventParametersMap) {
                    if (key.equals(propertyNameToTrigger, ignoreCase = true)) {
                        return if (values.isEmpty()) {
                            true
                        } else values.none { it == firedEventParametersMap[key] }
                    }
                }
            }
        }
        // Reached when no key matches the property name, for either filter type.
        return false

    }

    object ModelMapper {
        /**
         * Returns null for a null response, an unknown filter type, or a missing name or values;
         * null and blank values are dropped, so all-blank values give an empty list.
         */
        fun from(from: PropertyTriggerResponse?): ListPropertyTrigger? {
            return from?.let { reading ->
                val filterType = ListFilterType.ModelMapper.from(reading.filterType) ?: return null

                ListPropertyTrigger(
                    filterType = filterType,
                    propertyName = reading.propertyName ?: return null,
                    values = reading.values?.filterNotNull()
                        ?.filter { it -> it.isNotBlank() } ?: return null
                )
            }
        }
    }
}
