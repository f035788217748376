/*
 * Wraps Android NFC adapter access in RxJava Completables. nfcInit looks up the default adapter
 * through the library's application context and completes only when NFC exists and is enabled;
 * otherwise it fails with "NFC not supported" or "NFC not enabled". When it succeeds it also
 * builds a PendingIntent from the shared intent field. nfcCommand reads NDEF messages from that
 * same intent field and logs their records through processNdefMessages. isNFCEnabled fills the
 * adapter field lazily, while isNFCSupported queries the adapter afresh on each call, and all
 * output goes to logMessage under the "TAG" tag.
 */
package com.mitenia.usecaselib_android.features.nfc

import android.app.PendingIntent
import android.content.Intent
import android.nfc.NdefMessage
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.Ndef
import android.os.Parcelable
import android.util.Log

import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule

import io.reactivex.rxjava3.core.Completable

import java.util.Arrays

import kotlin.text.Charsets

class NFCMainUseCaseImpl : NFCMainUseCaseInterface {
    /**
     * nfcInit or isNFCEnabled sets this field; it stays null until one of them runs, or when the
     * device has no NFC hardware.
     */
    private var nfcAdapter: NfcAdapter? = null
    private var nfcPendingIntent: PendingIntent? = null
    /**
     * nfcInit uses this field as the PendingIntent's content, and nfcCommand reads its action and
     * extras.
     */
    val intent = Intent()
    override fun nfcInit(): Completable {
        // The create body runs on every subscription, so each subscribe looks up the adapter again
        // and overwrites the field.
        return Completable.create {
            nfcAdapter = NfcAdapter.getDefaultAdapter(UsecaseLibraryModule.appContext)
            logMessage("NFC supported", (nfcAdapter != null).toString())
            logMessage("NFC enabled", (nfcAdapter?.isEnabled).toString())
            nfcAdapter?.let { adapter ->
                if (adapter.isEnabled) {
                    nfcPendingIntent = PendingIntent.getActivity(UsecaseLibraryModule.appContext, 0, intent, PendingIntent.FLAG_IMMUTABLE)
                    logMessage("Found intent in onCreate", intent.action.toString())
                    it.onComplete()
                } else {
                    it.onError(Throwable("NFC not enabled"))
                }
            } ?: it.onError(Throwable("NFC not supported"))

        }
    }
    override fun nfcCommand() :Completable{
        return Completable.create {
            Log.d("TAG", "processIntent: Action " + intent.action)

            // Only ACTION_NDEF_DISCOVERED gets past this check; any other action, null included,
            // ends in the "Not an NDEF intent" error.
            if (intent.action == NfcAdapter.ACTION_NDEF_DISCOVERED) {
                logMessage("New NDEF intent", intent.toString())
                val rawMessages =
                    intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES)
                logMessage("Raw messages", rawMessages?.size.toString())
                if (rawMessages != null) {
                    // Each entry is cast to NdefMessage; a different type throws inside create,
                    // and RxJava signals that as onError.
                    val messages = rawMessages.map {
                        it as NdefMessage
                    }
                    processNdefMessages(messages.toTypedArray())
                    it.onComplete()
                } else{
                    it.onError(Throwable("No NDEF messages"))
                }

            } else {
                it.onError(Throwable("Not an NDEF intent"))
            }
        }
    }

    /**
     * Reuses the cached adapter when set, otherwise stores the lookup so later calls skip it;
     * returns false when the device has no adapter.
     */
    override fun isNFCEnabled(): Boolean {
        if (nfcAdapter == null)
        {
            nfcAdapter = NfcAdapter.getDefaultAdapter(UsecaseLibraryModule.appContext)
        }
        return nfcAdapter?.isEnabled ?: false
    }

    /**
     * Leaves the cached nfcAdapter field untouched.
     */
    override fun isNFCSupported(): Boolean {
        return NfcAdapter.getDefaultAdapter(UsecaseLibraryModule.appContext) != null
    }

    /**
     * The intent must carry EXTRA_TAG, or the !! throws. The method stops quietly if the tag has
     * no Ndef support or no cached message, and otherwise logs each record's type bytes decoded as
     * UTF-8.
     */
    fun testCommand(intent: Intent ){
        val myTag = intent.getParcelableExtra<Parcelable>(NfcAdapter.EXTRA_TAG)!! as Tag
        //Create an instance of Ndef using the obtained tag reference
        val ndef = Ndef.get(myTag) ?: return

        //Return the maximum size of the tag in bytes
        ndef.maxSize
        ndef.isWritable // Check if the tag is writable
        ndef.type // Get tag type

        val records = ndef.cachedNdefMessage?.records ?: return //Get all the records stored in the Tag
        val len = records.size
        val dataRead = arrayOfNulls<String>(len)

        for (i in 0 until len) {

            dataRead[i] = String(records[i].type, Charsets.UTF_8)

            Log.d("TAG", "testCommand:~~  " + dataRead[i])// Convert to string and display

        }
    }
    /**
     * Null entries are skipped. Each record logs its URI when toUri yields one, otherwise its
     * payload bytes in bracketed form such as [1, 2, 3].
     */
    private fun processNdefMessages(ndefMessages: Array<out NdefMessage?>) {
        for (ndefMessage in ndefMessages) {
            if (ndefMessage == null) continue
            logMessage("Message", ndefMessage.toString())
            logMessage("Records", ndefMessage.records.size.toString())
            ndefMessage.records.forEach {
                if (it.toUri() != null) {
                    logMessage("- URI", it.toUri().toString())
                } else {
                    logMessage("- Contents", Arrays.toString(it.payload))
                }
            }

        }
    }

    private fun logMessage(header: String, text: String) {
        Log.d("TAG", "logMessage::: text : $header" + "    ####   $text")
    }

}
