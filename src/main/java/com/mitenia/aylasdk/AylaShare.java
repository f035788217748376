/*
 * Carries one share record between the app and the user service inside Wrapper, so Gson writes it
 * as {"share": {...}}. The full constructor fills what the app decides when creating a share. The
 * id, owner and user ids, acceptance, timestamps and both profiles have no setter and come only
 * from service responses. Field names reach JSON through Gson's snake_case policy, e.g.
 * startDateAt becomes start_date_at.
 */
package com.mitenia.aylasdk;

/**
 * A share of a resource (a device, by DSN) from its owner with another user: the user gets read
 * or write access ("operation") for the period from startDateAt to endDateAt (open when null).
 */
public class AylaShare {
    /**
     * The value for resourceName when the shared resource is a device.
     */
    public static final String RESOURCE_DEVICE = "device";

    /** The access ("operation") a share gives: "read" or "write". */
    public enum ShareAccessLevel {
        READ("read"),
        WRITE("write");

        private final String _stringValue;

        ShareAccessLevel(String stringValue) {
            _stringValue = stringValue;
        }

        /**
         * The text to store in operation; for example, WRITE.stringValue() gives "write".
         * operation itself stays a plain String, so any other text is kept as given.
         */
        public String stringValue() {
            return _stringValue;
        }
    }

    private String id;
    private String resourceName;
    private String resourceId;
    private String operation;
    private String roleName;
    private String startDateAt;
    private String endDateAt;
    private String ownerId;
    private String userId;
    private String userEmail;
    /**
     * Stays false in a share built by the app until a service response sets it.
     */
    private boolean accepted;
    private String createdAt;
    private String updatedAt;
    private ShareUserProfile ownerProfile;
    private ShareUserProfile userProfile;

    public AylaShare() {
    }

    /**
     * resourceId comes before resourceName in the parameters, in the reverse of the field order,
     * so callers must pass them in that order.
     */
    public AylaShare(String userEmail, String operation, String resourceId, String resourceName,
                     String roleName, String startDateAt, String endDateAt) {
        this.userEmail = userEmail;
        this.operation = operation;
        this.resourceId = resourceId;
        this.resourceName = resourceName;
        this.roleName = roleName;
        this.startDateAt = startDateAt;
        this.endDateAt = endDateAt;
    }

    /** Name and e-mail of the owner or of the user a share is with. */
    public static class ShareUserProfile {
        /**
         * The profile classes have no setters, so their values only come from JSON returned by the
         * service.
         */
        private String email;
        private String firstname;
        private String lastname;

        public String getEmail() {
            return email;
        }

        public String getFirstname() {
            return firstname;
        }

        public String getLastname() {
            return lastname;
        }
    }

    public String getId() { return id; }
    public String getResourceName() { return resourceName; }
    public String getResourceId() { return resourceId; }
    public String getOperation() { return operation; }
    public void setOperation(String operation) { this.operation = operation; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getStartDateAt() { return startDateAt; }
    public void setStartDateAt(String startDateAt) { this.startDateAt = startDateAt; }
    public String getEndDateAt() { return endDateAt; }
    public void setEndDateAt(String endDateAt) { this.endDateAt = endDateAt; }
    public String getOwnerId() { return ownerId; }
    public String getUserId() { return userId; }
    public String getUserEmail() { return userEmail; }
    public boolean isAccepted() { return accepted; }
    public String getCreatedAt() { return createdAt; }
    public String getUpdatedAt() { return updatedAt; }
    public ShareUserProfile getOwnerProfile() { return ownerProfile; }
    public ShareUserProfile getUserProfile() { return userProfile; }

    /** The JSON form the user service uses: {"share": {...}}. */
    public static class Wrapper {
        public AylaShare share;

        public Wrapper() {
        }

        public Wrapper(AylaShare share) {
            this.share = share;
        }
    }

    @Override
    public String toString() {
        // Shows the sharing direction as resource -> recipient e-mail, followed by the operation.
        return "AylaShare{" + id + " " + resourceName + " " + resourceId + " -> " + userEmail + " " + operation + "}";
    }
}
