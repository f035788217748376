package com.mitenia.usecaselib_android.features.homes.datasource

/**
 * The home-creation form as captured so far, one field at a time.
 */
data class HomesData(
    var name: String = "",
    var address: String = "",
    var city: String = "",
    var country: String = "",
    var state: String = "",
    var zip: String = ""
)
