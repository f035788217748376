/*
 * Sealed result typed by T: Success holds data, Error a message with optional data and code, and
 * Loading optional data.
 */
package com.mitenia.hybridft.core.util

sealed class Resource<T>(val data: T? = null, val message: String? = null, val code: Int = 0) {
    class Success<T>(data: T) : Resource<T>(data)
    class Error<T>(message: String, data: T? = null, errorCode: Int = 0) : Resource<T>(data, message, errorCode)
    class Loading<T>(data: T? = null) : Resource<T>(data)
}
