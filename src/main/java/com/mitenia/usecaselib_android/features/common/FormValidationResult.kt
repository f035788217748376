/*
 * The caller supplies result in both cases, so a Success is not forced to true. Only Error must
 * carry errorString.
 */
package com.mitenia.usecaselib_android.features.common

/**
 * The outcome of checking a form field: Success, or Error with the failed rule(s) as text.
 */
sealed class FormValidationResult<T>(val result: Boolean, val errorString: String? = null) {
    class Success<T>(result: Boolean) : FormValidationResult<T>(result)
    class Error<T>(result: Boolean, errorString: String) : FormValidationResult<T>(result, errorString)
}
