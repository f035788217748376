/*
 * Holds one schedule action as plain fields that Gson fills from the device service's JSON and
 * sends back inside Wrapper. The fire point is stored as three booleans, atStart, atEnd and
 * inRange. The enum getter and setter translate those flags to and from a single
 * AylaScheduleActionFirePoint.
 */
package com.mitenia.aylasdk;

/**
 * What a device schedule does: sets a property (name, base type) to a value when the schedule
 * starts, when it ends, or throughout its time range.
 */
public class AylaScheduleAction {
    public enum AylaScheduleActionFirePoint {
        AtStart,
        AtEnd,
        InRange
    }

    /**
     * No setter exists, so the key only comes from deserialized JSON; a newly built action has a
     * null key.
     */
    private Long key;
    private String name;
    private String type;
    private String baseType;
    private String value;
    private boolean active;
    private boolean atStart;
    private boolean atEnd;
    private boolean inRange;

    public AylaScheduleAction() {
    }

    public Long getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The kind of action, e.g. "SchedulePropertyAction". */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBaseType() {
        return baseType;
    }

    public void setBaseType(String baseType) {
        this.baseType = baseType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Checks atEnd first, then inRange, and falls back to AtStart. A fresh action with all flags
     * false therefore reads AtStart, and one with both atEnd and inRange true reads AtEnd.
     */
    public AylaScheduleActionFirePoint getScheduleActionFirePoint() {
        if (atEnd) {
            return AylaScheduleActionFirePoint.AtEnd;
        }
        if (inRange) {
            return AylaScheduleActionFirePoint.InRange;
        }
        return AylaScheduleActionFirePoint.AtStart;
    }

    /**
     * Sets exactly one flag true and clears the other two. A null firePoint clears all three,
     * which the getter then reads as AtStart.
     */
    public void setScheduleActionFirePoint(AylaScheduleActionFirePoint firePoint) {
        atStart = firePoint == AylaScheduleActionFirePoint.AtStart;
        atEnd = firePoint == AylaScheduleActionFirePoint.AtEnd;
        inRange = firePoint == AylaScheduleActionFirePoint.InRange;
    }

    /** The JSON form the device service uses: {"schedule_action": {...}}. */
    public static class Wrapper {
        public AylaScheduleAction scheduleAction;

        public Wrapper() {
        }

        public Wrapper(AylaScheduleAction action) {
            scheduleAction = action;
        }
    }

    @Override
    public String toString() {
        return "AylaScheduleAction{" + key + " " + name + "=" + value + " " + getScheduleActionFirePoint() + "}";
    }
}
