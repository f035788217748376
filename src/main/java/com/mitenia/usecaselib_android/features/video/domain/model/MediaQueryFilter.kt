/*
 * Holds the criteria for a media query (device DSNs, a start and end date, a media type and a
 * source) in one mutable object. Each with-method sets one field and returns the same instance, so
 * calls can chain. builder() makes a fresh instance that starts with type ALL and source LOCAL,
 * and build() returns that same object as it is.
 */
package com.mitenia.usecaselib_android.features.video.domain.model

import java.util.Calendar
import java.util.Date

class MediaQueryFilter {
    var deviceDSNs: List<String>? = null
    var startDate: Date? = null
    var endDate: Date? = null
    var mediaType: MediaType = MediaType.ALL
    var mediaSource: MediaSource = MediaSource.LOCAL

    fun withDeviceDSNs(deviceDSNs: List<String>): MediaQueryFilter {
        this.deviceDSNs = deviceDSNs
        return this
    }

    fun withStartDate(startDate: Date?): MediaQueryFilter {
        this.startDate = startDate
        return this
    }

    fun withEndDate(endDate: Date?): MediaQueryFilter {
        this.endDate = endDate
        return this
    }

    /**
     * Sets startDate and endDate to the start and the end of that day; null clears startDate only.
     */
    fun withDate(dateString: Date?): MediaQueryFilter {
        if (dateString == null) {
            this.startDate = null
            return this
        }
        // Calendar.getInstance uses the default time zone, so the day bounds are local midnights.
        val calendar = Calendar.getInstance()
        calendar.time = dateString
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        this.startDate = calendar.time
        // Adding one day to midnight and then taking off one millisecond gives 23:59:59.999 of the
        // same day, so the range covers the whole day.
        calendar.add(Calendar.DAY_OF_MONTH, 1)
        calendar.add(Calendar.MILLISECOND, -1)
        this.endDate = calendar.time
        return this
    }

    fun withMediaType(mediaType: MediaType): MediaQueryFilter {
        this.mediaType = mediaType
        return this
    }

    fun withMediaSource(mediaSource: MediaSource): MediaQueryFilter {
        this.mediaSource = mediaSource
        return this
    }

    fun build(): MediaQueryFilter {
        return this
    }

    companion object {
        fun builder(): MediaQueryFilter {
            return MediaQueryFilter()
        }
    }
}
