/*
 * Holds a device's time zone for Gson, with Wrapper carrying it under the time_zone key through
 * the snake_case naming policy.
 */
package com.mitenia.aylasdk;

/**
 * A device's time zone as the device service keeps it (fields utc_offset, dst, dst_active,
 * dst_next_change_date, dst_next_change_time, tz_id).
 */
public class AylaTimeZone {
    public String utcOffset;
    public boolean dst;
    public boolean dstActive;
    public String dstNextChangeDate;
    public String dstNextChangeTime;
    public String tzId;

    static class Wrapper {
        AylaTimeZone timeZone;
    }
}
