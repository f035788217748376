/*
 * A three-valued sign-in result: none until known, then success or failure.
 */
package com.mitenia.usecaselib_android.features.common

/**
 * Whether the user holds a signed-in cloud session; none until it is known.
 */
enum class AuthenticationByCloudStatus {
    none,
    authentication_success,
    authentication_failure
}
