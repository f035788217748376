/*
 * Address state record with code, name, optional timezone and zip codes, and a zip code range.
 */
package com.mitenia.usecaselib_android.features.homes.model.address

import com.google.gson.annotations.SerializedName

data class State constructor(
    var id: Int = 0,
    @SerializedName("state_code")
    var stateCode: String,
    var name: String,
    var timezone: String?,
    var zipcodes: List<Int>?,
    var zipcoderange: ZipCodeRange
)
