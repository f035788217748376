/*
 * Holds one delivery target of the message service as plain fields with getters. Subclasses such
 * as AylaPushDestination fix the type through the protected constructor, and afterwards deliverTo
 * is the only field a caller can change.
 */
package com.mitenia.aylasdk.ams.dest;

/**
 * Where the message service delivers a notification: a push token, an e-mail address or a phone
 * number (deliverTo), with the message title and body for that destination.
 */
public class AylaDestination {
    /**
     * Values for type; AylaPushDestination passes TYPE_PUSH.
     */
    public static final String TYPE_PUSH = "push";
    public static final String TYPE_EMAIL = "email";
    public static final String TYPE_SMS = "sms";

    /**
     * Identity and audit fields: no constructor or setter here assigns them, so they are null on a
     * newly built destination.
     */
    protected String uuid;
    protected String type;
    protected String provider;
    protected String deliverTo;
    protected String title;
    protected String body;
    protected String metaData;
    protected String oemId;
    protected String createdBy;
    protected String createdAt;
    protected String updatedAt;

    public AylaDestination() {
    }

    /**
     * Sets only type, provider, target and message text; uuid, oemId and the audit fields stay
     * null.
     */
    protected AylaDestination(String type, String provider, String deliverTo, String title,
                              String body, String metaData) {
        this.type = type;
        this.provider = provider;
        this.deliverTo = deliverTo;
        this.title = title;
        this.body = body;
        this.metaData = metaData;
    }

    public String getUuid() {
        return uuid;
    }

    public String getType() {
        return type;
    }

    public String getProvider() {
        return provider;
    }

    public String getDeliverTo() {
        return deliverTo;
    }

    public void setDeliverTo(String deliverTo) {
        this.deliverTo = deliverTo;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getMetaData() {
        return metaData;
    }

    public String getOemId() {
        return oemId;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    @Override
    public String toString() {
        // A destination built locally prints null for its uuid, e.g. AylaDestination{push null ->
        // token}.
        return "AylaDestination{" + type + " " + uuid + " -> " + deliverTo + "}";
    }
}
