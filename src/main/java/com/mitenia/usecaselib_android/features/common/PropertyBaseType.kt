/*
 * Three base types only. Each rawValue is the constant's name in lower case.
 */
package com.mitenia.usecaselib_android.features.common

/**
 * A device property's base type; rawValue is the cloud's name for it.
 */
enum class PropertyBaseType(val rawValue: String) {
    INTEGER("integer"),
    BOOLEAN("boolean"),
    STRING("string")
}
