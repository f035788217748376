/*
 * Wraps a call's state and payload. The casts to T are unchecked and erased, so a payload of
 * another type fails only where a caller reads data as T.
 */
package com.mitenia.usecaselib_android.features.common

/**
 * One step of a network call: Loading first, then Success with the result or Error with the
 * error and its message. The payload is kept as given, so an Error carries the error object.
 */
@Suppress("UNCHECKED_CAST")
sealed class NetworkResponse<T>(val data: T? = null, val message: String? = null) {
    class Success<T>(data: Any?) : NetworkResponse<T>(data as T?)
    class Loading<T>(data: Any? = null) : NetworkResponse<T>(data as T?)
    class Error<T>(error: Any?, message: String?) : NetworkResponse<T>(error as T?, message)
}
