package com.mitenia.usecaselib_android.wrapper.automation.models

/**
 * One property value that a group schedule sets.
 */
data class GroupActionProperties(
    val propertyName: String?,
    val propertyValue: Any,
    val baseType: String?
)
