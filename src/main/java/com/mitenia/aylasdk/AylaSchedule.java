/*
 * A schedule kept on a device, read from and written to the device service with Gson, and tied to
 * its device through setDevice. The schedule's own fields are plain data. The four schedule-action
 * methods first call checkDevice, which needs a device with a session manager and a server key.
 * They then build paths from the schedule's key or the action's key and send through send(), which
 * needs the device checkDevice guarantees. Actions travel wrapped in AylaScheduleAction.Wrapper
 * and are unwrapped before reaching the listeners.
 */
package com.mitenia.aylasdk;

import com.android.volley.Request;
import com.android.volley.Response;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.error.PreconditionError;
import com.mitenia.aylasdk.util.ServiceUrls;

/**
 * A schedule kept on a device (and at the cloud): between its start and end it runs its actions
 * at the start time each day on the chosen days (days of the week 1 = Sunday … 7 = Saturday),
 * in UTC or the device's time zone. A timer is a schedule with a duration.
 */
public class AylaSchedule {
    /**
     * No setter exists, so the key comes only from deserialization. Until it is set, every action
     * method fails in checkDevice.
     */
    private Long key;
    private String name;
    private String displayName;
    /**
     * New schedules start with "input" unless setDirection changes it.
     */
    private String direction = "input";
    private boolean active;
    private boolean utc;
    private String startDate;
    private String endDate;
    private String startTimeEachDay;
    private String endTimeEachDay;
    /**
     * These arrays may be null, and their getters and setters pass the arrays themselves, not
     * copies.
     */
    private int[] daysOfWeek;
    private int[] daysOfMonth;
    private int[] monthsOfYear;
    private int[] dayOccurOfMonth;
    private int duration;
    private int interval;

    /**
     * Transient, so Gson's default settings leave the device out of the schedule's JSON.
     */
    private transient AylaDevice _device;

    public AylaSchedule() {
    }

    /**
     * Package-private, so only SDK code can link a schedule to its device.
     */
    void setDevice(AylaDevice device) {
        _device = device;
    }

    public AylaDevice getDevice() {
        return _device;
    }

    public Long getKey() { return key; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public String getDirection() { return direction; }
    public void setDirection(String direction) { this.direction = direction; }
    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }
    public boolean isUtc() { return utc; }
    public void setUtc(boolean utc) { this.utc = utc; }
    public String getStartDate() { return startDate; }
    public void setStartDate(String startDate) { this.startDate = startDate; }
    public String getEndDate() { return endDate; }
    public void setEndDate(String endDate) { this.endDate = endDate; }
    public String getStartTimeEachDay() { return startTimeEachDay; }
    public void setStartTimeEachDay(String startTimeEachDay) { this.startTimeEachDay = startTimeEachDay; }
    public String getEndTimeEachDay() { return endTimeEachDay; }
    public void setEndTimeEachDay(String endTimeEachDay) { this.endTimeEachDay = endTimeEachDay; }
    public int[] getDaysOfWeek() { return daysOfWeek; }
    public void setDaysOfWeek(int[] daysOfWeek) { this.daysOfWeek = daysOfWeek; }
    public int[] getDaysOfMonth() { return daysOfMonth; }
    public void setDaysOfMonth(int[] daysOfMonth) { this.daysOfMonth = daysOfMonth; }
    public int[] getMonthsOfYear() { return monthsOfYear; }
    public void setMonthsOfYear(int[] monthsOfYear) { this.monthsOfYear = monthsOfYear; }
    public int[] getDayOccurOfMonth() { return dayOccurOfMonth; }
    public void setDayOccurOfMonth(int[] dayOccurOfMonth) { this.dayOccurOfMonth = dayOccurOfMonth; }
    /** Seconds the schedule lasts from its start (timers). */
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    /** Seconds between repeats within a day; 0 runs once. */
    public int getInterval() { return interval; }
    public void setInterval(int interval) { this.interval = interval; }

    private boolean checkDevice(ErrorListener errorListener) {
        // One message covers all three cases: no device, a device without a session manager, or no
        // key.
        if (_device == null || _device.getSessionManager() == null || key == null) {
            errorListener.onErrorResponse(new PreconditionError(
                    "Schedule is not one fetched from or created on a device"));
            return false;
        }
        return true;
    }

    /**
     * Reads the session manager from _device without a null check. It is only called after
     * checkDevice returned true.
     */
    private <T> AylaAPIRequest<T> send(int method, String path, Object body, Class<T> clazz,
                                       Response.Listener<T> listener, ErrorListener errorListener) {
        MiteNia sdk = MiteNia.sharedInstance();
        AylaAPIRequest<T> request = new AylaAPIRequest<>(method,
                sdk.getServiceUrl(ServiceUrls.CloudService.Device, path),
                body == null ? null : sdk.getGson().toJson(body), null, clazz,
                _device.getSessionManager(), listener, errorListener);
        // Goes through the device-service queue and URL, unlike the rules service's user-service
        // requests.
        sdk.sendDeviceServiceRequest(request);
        return request;
    }

    public AylaAPIRequest fetchActions(Response.Listener<AylaScheduleAction[]> successListener,
                                       ErrorListener errorListener) {
        if (!checkDevice(errorListener)) {
            return null;
        }
        return send(Request.Method.GET, "apiv1/schedules/" + key + "/schedule_actions.json", null,
                AylaScheduleAction.Wrapper[].class, wrappers -> {
                    // A null parsed body yields an empty array. Two wrappers, for example, yield
                    // two actions, each unwrapped as is, even when a wrapper's action is null.
                    AylaScheduleAction[] actions = new AylaScheduleAction[wrappers == null ? 0 : wrappers.length];
                    for (int i = 0; i < actions.length; i++) {
                        actions[i] = wrappers[i].scheduleAction;
                    }
                    successListener.onResponse(actions);
                }, errorListener);
    }

    public AylaAPIRequest createAction(AylaScheduleAction action,
                                       Response.Listener<AylaScheduleAction> successListener,
                                       ErrorListener errorListener) {
        if (!checkDevice(errorListener)) {
            return null;
        }
        // Unlike update and delete, this checks no action key. The listener gets the action inside
        // the response wrapper, or null if the response is empty.
        return send(Request.Method.POST, "apiv1/schedules/" + key + "/schedule_actions.json",
                new AylaScheduleAction.Wrapper(action), AylaScheduleAction.Wrapper.class,
                w -> successListener.onResponse(w == null ? null : w.scheduleAction), errorListener);
    }

    public AylaAPIRequest updateAction(AylaScheduleAction action,
                                       Response.Listener<AylaScheduleAction> successListener,
                                       ErrorListener errorListener) {
        if (!checkDevice(errorListener)) {
            return null;
        }
        // The action is addressed by its own key under schedule_actions, not under the schedule's
        // path. The schedule still has to pass checkDevice because the session manager comes from
        // its device.
        if (action == null || action.getKey() == null) {
            errorListener.onErrorResponse(new PreconditionError("Action has no key"));
            return null;
        }
        return send(Request.Method.PUT, "apiv1/schedule_actions/" + action.getKey() + ".json",
                new AylaScheduleAction.Wrapper(action), AylaScheduleAction.Wrapper.class,
                w -> successListener.onResponse(w == null ? null : w.scheduleAction), errorListener);
    }

    public AylaAPIRequest deleteAction(AylaScheduleAction action,
                                       Response.Listener<AylaAPIRequest.EmptyResponse> successListener,
                                       ErrorListener errorListener) {
        if (!checkDevice(errorListener)) {
            return null;
        }
        // Same key rule as updateAction. A null action or missing key is reported and no request
        // is sent.
        if (action == null || action.getKey() == null) {
            errorListener.onErrorResponse(new PreconditionError("Action has no key"));
            return null;
        }
        return send(Request.Method.DELETE, "apiv1/schedule_actions/" + action.getKey() + ".json",
                null, AylaAPIRequest.EmptyResponse.class, successListener, errorListener);
    }

    /** The JSON form the device service uses: {"schedule": {...}}. */
    public static class Wrapper {
        public AylaSchedule schedule;

        /**
         * The no-argument constructor lets Gson create a wrapper when parsing.
         */
        public Wrapper() {
        }

        public Wrapper(AylaSchedule schedule) {
            this.schedule = schedule;
        }
    }

    @Override
    public String toString() {
        return "AylaSchedule{" + key + " " + name + " active=" + active + " " + startTimeEachDay + "}";
    }
}
