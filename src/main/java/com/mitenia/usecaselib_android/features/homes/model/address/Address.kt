package com.mitenia.usecaselib_android.features.homes.model.address

/**
 * A home's postal address, stored as JSON in the home collection's "homeAddress" attribute.
 */
data class Address(
    var address: String? = null,
    var city: String? = null,
    var state: String? = null,
    var country: String? = null,
    var pincode: String? = null,
    var timeZoneIdentifier: String? = null
)
