/*
 * Holds one phone's push registration. lastChecked is stored as text in a single US-locale
 * "yyyy-MM-dd HH:mm:ss" format. The Date constructor, setLastChecked and getDate all convert
 * through the same companion formatter, and a conversion failure leaves null. @Expose marks every
 * field for Gson when it is set to serialize only exposed fields.
 */
package com.mitenia.usecaselib_android.features.notifications.models

import com.google.gson.annotations.Expose
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class PushNotificationInfo(
     @Expose
    var uniqueMobileId: String? = null,
    @Expose
    var brandAndModel: String? = null,
     @Expose
    var pushToken: String? = null,
     @Expose
    var lastChecked: String? = null,
     @Expose
    var provider: String? = null,

) {

    constructor(
        uniqueMobileId: String,
        brandAndModel: String,
        pushToken: String,
        lastChecked: Date, provider: String,
    ) : this(
        uniqueMobileId, brandAndModel, pushToken,
        try {
            // If formatting throws, the object is still built, with lastChecked set to null.
            dateFormat.format(lastChecked)
        } catch (e: Exception) {
            null
        },
        provider
    )

    // Without a stored provider, a 64-character token is taken to be an APNs token
    val pushProvider: String?
        get() = if (!provider.isNullOrEmpty()) provider else {
            if (pushToken != null && pushToken!!.length == 64) "apns" else "fcm"
        }

    fun setLastChecked(date: Date) {
        var value: String? = null
        try {
            value = dateFormat.format(date)
        } catch (e: Exception) {
        }
        // A failed format clears any earlier lastChecked to null instead of keeping the old value.
        lastChecked = value
    }

    fun getLastCheckedDate(): Date? {
        return getDate(lastChecked)
    }

    val lastCheckedString: String?
        get() = lastChecked

    /**
     * The push token is left out, and the provider shown is the derived pushProvider, not the raw
     * stored field.
     */
    override fun toString(): String {
        return "PushNotificationInfo: {" +
                "uniqueMobileId='" + uniqueMobileId + '\'' +
                ", brandAndModel='" + brandAndModel + '\'' +
                ", lastChecked='" + lastChecked + '\'' +
                ", provider='" + pushProvider + '\'' +
                '}'
    }

    companion object {
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

        /**
         * Null input, or text that does not fit the format, gives null rather than an exception.
         */
        fun getDate(strDate: String?): Date? {
            var parsedDate: Date? = null
            if (strDate != null) {
                try {
                    parsedDate = dateFormat.parse(strDate)
                } catch (_: ParseException) {
                }
            }
            return parsedDate
        }
    }


}
