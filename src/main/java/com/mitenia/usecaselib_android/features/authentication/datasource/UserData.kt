package com.mitenia.usecaselib_android.features.authentication.datasource

/**
 * The sign-up form as captured so far, one field at a time.
 */
data class UserData(
    var email: String = "",
    var password: String = "",
    var firstName: String = "",
    var lastName: String = ""
)
