/*
 * Holds one property's name, value and base type, each nullable.
 */
package com.mitenia.hybridft.presentation.schedule.model

data class ScheduleAction(val propertyName: String?, val propertyValue: Any?, val propertyBaseType: String?)
