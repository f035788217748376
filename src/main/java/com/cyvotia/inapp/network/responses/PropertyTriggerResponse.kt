package com.cyvotia.inapp.network.responses

/**
 * A property trigger as the service sends it: a list filter carries values, a numeric one value.
 */
class PropertyTriggerResponse(
    val filterType: String? = null,
    val propertyName: String? = null,
    val values: List<String?>? = null,
    val value: Double? = null
)
