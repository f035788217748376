/*
 * Callback that receives an access point SSID and password, both nullable.
 */
package com.mitenia.hybridft.presentation.onboarding.interfaces

interface OnPromptForAccessPointPasswordCallback<T> {
    fun onPasswordReceived(ssid: String?, password: String?)
}
