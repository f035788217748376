/*
 * Defines conditions on one event parameter and the comparison kinds they use. Each enum maps a
 * service name to a value, ignoring case, and returns null for an unknown or null name.
 */
package com.cyvotia.inapp

/**
 * A condition on one parameter of the event that fires a message.
 */
abstract class PropertyTrigger(
    val filterType: FilterType,
    val propertyNameToTrigger: String
) {
    /**
     * Receives the whole parameter map, not just the value of its own property.
     */
    abstract fun match(firedEventParametersMap: Map<String, String?>): Boolean
}

/**
 * The comparison a property trigger makes; the service names it in any letter case.
 */
interface FilterType

enum class ListFilterType : FilterType {
    Includes,
    Excludes;

    object ModelMapper {
        fun from(name: String?): ListFilterType? = values().firstOrNull { it.name.equals(name, ignoreCase = true) }
    }
}

enum class NumericFilterType : FilterType {
    GreaterThan,
    LowerThan,
    GreaterThanOrEquals,
    LowerThanOrEquals,
    Equals;

    object ModelMapper {
        fun from(name: String?): NumericFilterType? = values().firstOrNull { it.name.equals(name, ignoreCase = true) }
    }
}
