/*
 * Holds one-shot observable events that screens watch for loading, connectivity, errors and SDK
 * responses, and declares launch-screen hooks that subclasses must supply. The progress and
 * connection methods only set event values, and showConnectionError hides progress before flagging
 * the error.
 */
package com.mitenia.hybridft.core.base

import com.mitenia.aylasdk.AylaAPIRequest
import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaUser
import com.mitenia.aylasdk.auth.AylaAuthorization
import com.mitenia.aylasdk.setup.AylaWifiScanResults
import com.mitenia.hybridft.core.network.NetworkResponse
import com.mitenia.hybridft.core.util.SingleLiveEvent

/**
 * Class to hold common observable values for all viewmodels
 *
 */
abstract class BasePresenter() {
    val isInternetAvailable = SingleLiveEvent<Boolean>()
    val isLoading = SingleLiveEvent<Boolean>()
    val requestError = SingleLiveEvent<String>()
    val responseError = SingleLiveEvent<String>()
    val responseSuccess = SingleLiveEvent<String>()
    val responseSuccessEmpty = SingleLiveEvent<NetworkResponse<AylaAPIRequest.EmptyResponse>>()
    val responseSuccessLogin = SingleLiveEvent<NetworkResponse<AylaAuthorization>>()
    val responseSuccessAccount = SingleLiveEvent<NetworkResponse<AylaUser>>()
    /**
     * Declared var, so this event can be replaced, and observers attached to the old instance then
     * receive nothing from the new one.
     */
    var responseAylaDevice: SingleLiveEvent<List<AylaDevice>> = SingleLiveEvent<List<AylaDevice>>()
    var responseWifiScanResult = SingleLiveEvent<List<AylaWifiScanResults.Result>>()


    init {
        // Loading starts as false, so the first observers see a defined state before any request
        // begins.
        isLoading.setValue(false)
    }

    open fun showProgressBar() {
        isLoading.setValue(true)
    }

    open fun hideProgressBar() {
        isLoading.setValue(false)
    }

    open fun showConnectionError() {
        // Clears loading first so a failed connection never leaves the progress bar showing.
        hideProgressBar()
        isInternetAvailable.setValue(true)
    }

    open fun hideConnectionError() {
        isInternetAvailable.setValue(false)
    }

    // Function forms of the two events, for callers that call them; the JVM names keep them
    // apart from the property getters.
    @JvmName("isLoadingEvent") fun isLoading() = isLoading
    @JvmName("isInternetAvailableEvent") fun isInternetAvailable() = isInternetAvailable

    abstract fun getDefaultLaunchScreen(): String
    abstract fun menuLaunchScreen()

}
