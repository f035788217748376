/*
 * A Gson model of one collection schedule; collectionScheduleUuid identifies it once the cloud
 * holds it. Dates and daily times are kept as the strings sent and received, and nothing here
 * parses or checks them.
 */
package com.mitenia.aylasdk.gss.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * When a collection fires: a start time each day (clock time such as "07:30:00", or a solar event
 * such as "Sunset"), limited by days of the week (1 = Sunday … 7 = Saturday), days of the month
 * and months of the year, in the given time zone or in UTC.
 */
public class AylaCollectionSchedule {
    @SerializedName("collection_schedule_uuid")
    public String collectionScheduleUuid;
    @SerializedName("display_name")
    public String displayName;
    @SerializedName("start_date")
    public String startDate;
    @SerializedName("end_date")
    public String endDate;
    @SerializedName("start_time_each_day")
    public String startTimeEachDay;
    @SerializedName("end_time_each_day")
    public String endTimeEachDay;
    @SerializedName("days_of_week")
    public int[] daysOfWeek;
    @SerializedName("days_of_month")
    public int[] daysOfMonth;
    @SerializedName("months_of_year")
    public int[] monthsOfYear;
    @SerializedName("time_zone")
    public String timeZone;
    /**
     * Both booleans default to false, so a schedule built in code is inactive and not in UTC until
     * they are set.
     */
    public boolean active;
    public boolean utc;
    public Map<String, Object> metadata;
    /** Property states the schedule sets when it fires (group schedules). */
    public AylaCollectionProperty<Object>[] properties;

    public AylaCollectionSchedule() {
    }

    public boolean isActive() {
        return active;
    }

    public boolean isUtc() {
        return utc;
    }
}
