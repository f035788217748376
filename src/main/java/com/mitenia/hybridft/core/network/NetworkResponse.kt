/*
 * Sealed three-state result: Success has non-null data, Error a required message, Loading nothing.
 * Data stays Any? whatever T is.
 */
package com.mitenia.hybridft.core.network

sealed class NetworkResponse<T>(val data: Any? = null, val message: String? = null) {

    class Success<T>(data: Any) : NetworkResponse<T>(data)

    class Error<T>(data: Any? = null, message: String)
        : NetworkResponse<T>(data, message)

    class Loading<T> : NetworkResponse<T>()
}
