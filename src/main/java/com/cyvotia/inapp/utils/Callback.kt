/*
 * Two-outcome interface that ImagesHelper reports image loads through.
 */
package com.cyvotia.inapp.utils

/**
 * Outcome of loading a message's image.
 */
interface Callback {
    fun onSuccess()
    fun onError(message: String?)
}
