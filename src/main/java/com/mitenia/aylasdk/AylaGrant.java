/*
 * A read-only data holder: no setters, so the fields are filled from the device list data.
 */
package com.mitenia.aylasdk;

/**
 * The access a user holds to a device that another user shared with them, as the device list
 * reports it for a shared device ("grant"): the share it comes from, the allowed operation
 * ("read" or "write"), the role and the period of the share.
 */
public class AylaGrant {
    private String shareId;
    private String userId;
    private String operation;
    private String role;
    private String startDateAt;
    private String endDateAt;

    public String getShareId() {
        return shareId;
    }

    public String getUserId() {
        return userId;
    }

    public String getOperation() {
        return operation;
    }

    public String getRole() {
        return role;
    }

    public String getStartDateAt() {
        return startDateAt;
    }

    public String getEndDateAt() {
        return endDateAt;
    }

    @Override
    public String toString() {
        // Shows the share id, operation and period only; user id and role are left out.
        return "AylaGrant{share " + shareId + ", " + operation + ", " + startDateAt + " - " + endDateAt + "}";
    }
}
