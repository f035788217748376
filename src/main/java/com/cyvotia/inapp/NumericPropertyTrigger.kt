/*
 * Compares one numeric event parameter against a fixed threshold using the configured comparison,
 * and builds the trigger from a server response. Any field missing from the response yields no
 * trigger.
 */
package com.cyvotia.inapp

import com.cyvotia.inapp.network.responses.PropertyTriggerResponse

class NumericPropertyTrigger(
    filterType: NumericFilterType,
    propertyName: String,
    val value: Double
) :
    PropertyTrigger(filterType, propertyName) {
    override fun match(firedEventParametersMap: Map<String, String?>): Boolean {
        // The key lookup is exact and case-sensitive; a missing key, a null value or a non-numeric
        // value gives false. With value 10 and GreaterThan, "12.5" matches and "abc" does not.
        val retrievedValue = firedEventParametersMap[propertyNameToTrigger]?.toDoubleOrNull()
        return retrievedValue?.let {
            when {
                filterType == NumericFilterType.GreaterThan -> retrievedValue > value
                filterType == NumericFilterType.LowerThan -> retrievedValue < value
                filterType == NumericFilterType.GreaterThanOrEquals  -> retrievedValue >= value
                filterType == NumericFilterType.LowerThanOrEquals  -> retrievedValue <= value
                // Exact double equality, so "10" and "10.0" both parse to 10.0 and match a value
                // of 10.
                filterType == NumericFilterType.Equals  -> retrievedValue == value
                else -> false
            }
        }
            ?: false
    }

    object ModelMapper {
        /**
         * Returns null for a null response, an unknown filter type, or a missing property name or
         * value.
         */
        fun from(from: PropertyTriggerResponse?): NumericPropertyTrigger? {
            return from?.let {
                NumericPropertyTrigger(
                    filterType = NumericFilterType.ModelMapper.from(it.filterType) ?: return null,
                    propertyName = from.propertyName ?: return null,
                    value = from.value ?: return null
                )
            }
        }
    }
}
