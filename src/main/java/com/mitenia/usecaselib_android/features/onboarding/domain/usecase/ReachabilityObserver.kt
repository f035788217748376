/*
 * Adapts a Wi-Fi scan stream into another stream's emitter: each scan answer is narrowed to the
 * one network named ssid and emitted again, while upstream errors and completion are passed on
 * unchanged.
 */
package com.mitenia.usecaselib_android.features.onboarding.domain.usecase

import com.mitenia.aylasdk.setup.AylaWifiScanResults
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Looks for ssid in the device's Wi-Fi scan: emits Success with the network when its signal is
 * at least rssiThreshold, otherwise an Error item ("WIFI LOW RSSI" for a weak one, as the
 * progress screen matches it). Loading items are skipped.
 */
class ReachabilityObserver(
    private val ssid: String?,
    private val emitter: ObservableEmitter<NetworkResponse<AylaWifiScanResults.Result>>,
    private val rssiThreshold: Int
) : Observer<NetworkResponse<AylaWifiScanResults>> {
    override fun onSubscribe(d: Disposable) {}

    override fun onNext(response: NetworkResponse<AylaWifiScanResults>) {
        when (response) {
            is NetworkResponse.Success -> {
                // Takes the first entry whose ssid is exactly equal; a null data or results list
                // gives null, which is reported below as not found.
                val network = response.data?.results?.firstOrNull { it.ssid == ssid }
                when {
                    network == null -> emitter.onNext(NetworkResponse.Error(null, "Network $ssid not found"))
                    // Only a signal strictly below fails: with rssiThreshold -70, a signal of -71
                    // gives the low-RSSI error and -70 gives Success.
                    network.signal < rssiThreshold ->
                        emitter.onNext(NetworkResponse.Error(network, "WIFI LOW RSSI"))
                    else -> emitter.onNext(NetworkResponse.Success(network))
                }
            }
            is NetworkResponse.Error -> emitter.onNext(NetworkResponse.Error(null, response.message))
            else -> {}
        }
    }

    override fun onError(e: Throwable) {
        // If the downstream is already disposed, tryOnError drops the error instead of passing it
        // to RxJava's global handler.
        emitter.tryOnError(e)
    }

    override fun onComplete() {
        emitter.onComplete()
    }
}
