/*
 * Completables for setting up NFC and running a command, plus synchronous checks of whether the
 * adapter is supported and enabled.
 */
package com.mitenia.usecaselib_android.features.nfc

import io.reactivex.rxjava3.core.Completable

/**
 * NFC use case: set up the adapter, handle an NDEF intent, and report adapter state.
 */
interface NFCMainUseCaseInterface {
    fun nfcInit(): Completable
    fun nfcCommand(): Completable
    fun isNFCEnabled(): Boolean
    fun isNFCSupported(): Boolean
}
