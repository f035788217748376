/*
 * Carries one property write with its value, base type and flags, plus a mutable queue state that
 * starts as INQUEUE.
 */
package com.mitenia.usecaselib_android.features.common

data class PropertyToUpdate (
    val property: String,
    val value: Any,
    val propertyBaseType: PropertyBaseType,
    val echo: Boolean,
    val isCloudOnlyProperty: Boolean,
){
    var queueState: SerialQueueState = SerialQueueState.INQUEUE
}
