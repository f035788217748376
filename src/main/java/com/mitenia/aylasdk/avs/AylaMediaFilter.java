/*
 * Chainable filter describing which media to list by type, source, device DSNs and date range,
 * defaulting to all types from local storage. Each with method mutates and returns the same
 * object, and build returns it unchanged.
 */
package com.mitenia.aylasdk.avs;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AylaMediaFilter {

    AylaMediaType aylaMediaType;
    AylaMediaSource aylaMediaSource;
    List<String> deviceDSNs;
    Date startDate;
    Date endDate;

    public AylaMediaFilter(){
        aylaMediaType = AylaMediaType.ALL;
        aylaMediaSource = AylaMediaSource.LOCAL;
    }

    public static AylaMediaFilter builder(){
        return new AylaMediaFilter();
    }

    public AylaMediaFilter withDeviceDSNs(List<String> deviceDsns){
        this.deviceDSNs = deviceDsns;
        return this;
    }

    public AylaMediaFilter withStartDate(Date startDate){
        this.startDate = startDate;
        return this;
    }

    public AylaMediaFilter withEndDate(Date endDate){
        this.endDate = endDate;
        return this;
    }

    /**
     * Sets the range to cover the whole calendar day of date in the default time zone: the start
     * is 00:00:00.000 and the end is one day later minus one millisecond, 23:59:59.999. A null
     * date clears only startDate and leaves endDate as it was.
     */
    public AylaMediaFilter withDate(Date date){
        if (date == null) {
            this.startDate = null;
            return this;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        this.startDate = calendar.getTime();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MILLISECOND, -1);
        this.endDate = calendar.getTime();
        return this;
    }

    public AylaMediaFilter withMediaType(AylaMediaType aylaMediaType){
        this.aylaMediaType = aylaMediaType;
        return this;
    }

    public AylaMediaFilter withMediaSource(AylaMediaSource aylaMediaSource){
        this.aylaMediaSource = aylaMediaSource;
        return this;
    }

    public AylaMediaFilter build(){
        return this;
    }
}
