/*
 * The public control that turns in-app messaging on or off.
 */
package com.cyvotia.inapp

/**
 * The app's switch for in-app messages of the signed-in user.
 */
interface InappManager {
    fun enable()
    fun disable()
}
