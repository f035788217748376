/*
 * Holds one received signaling frame as Gson fills it in by field name, and decodes its payload.
 * decodePayload turns the Base64 payload into text, and parseSdpEvent pulls the SDP string out of
 * that JSON. statusCode and body have no setter or constructor argument, so only deserialization
 * sets them.
 */
package com.mitenia.aylasdk.video;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * A message received from the signaling channel: its type (SDP_OFFER, SDP_ANSWER,
 * ICE_CANDIDATE, STATUS_RESPONSE), the sender's client id and the Base64-encoded JSON payload.
 */
public class Event {
    /**
     * Field names are the JSON keys Gson matches, so renaming one stops it from being filled.
     */
    private String senderClientId;
    private String messageType;
    private String messagePayload;
    private String statusCode;
    private String body;

    /**
     * Gson uses this no-argument constructor when building events from frames.
     */
    public Event() {
    }

    public Event(String senderClientId, String messageType, String messagePayload) {
        this.senderClientId = senderClientId;
        this.messageType = messageType;
        this.messagePayload = messagePayload;
    }

    public String getSenderClientId() {
        return senderClientId;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getMessagePayload() {
        return messagePayload;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }

    /** Decodes a payload in either Base64 alphabet, with or without padding. */
    static String decodePayload(String payload) {
        if (payload == null) {
            return null;
        }
        // Maps the URL-safe alphabet onto the standard one and drops line breaks, and the basic
        // decoder accepts missing padding, so a payload using '-' and '_' decodes the same as its
        // '+' and '/' form. Other inner whitespace stays and makes decode throw
        // IllegalArgumentException.
        String normalized = payload.trim().replace('-', '+').replace('_', '/')
                .replace("\n", "").replace("\r", "");
        return new String(Base64.getDecoder().decode(normalized), StandardCharsets.UTF_8);
    }

    /** The SDP text of an SDP_OFFER event ({"type": "offer", "sdp": ...} in the payload). */
    public static String parseOfferEvent(Event offerEvent) {
        return parseSdpEvent(offerEvent);
    }

    /** The SDP text of an SDP_OFFER or SDP_ANSWER event, or null when the payload has none. */
    public static String parseSdpEvent(Event sdpEvent) {
        // A null event or a null payload yields null rather than an exception.
        String json = decodePayload(sdpEvent == null ? null : sdpEvent.getMessagePayload());
        if (json == null) {
            return null;
        }
        // Throws if the decoded text is not a JSON object; a payload without an "sdp" key returns
        // null.
        JsonObject object = JsonParser.parseString(json).getAsJsonObject();
        return object.has("sdp") ? object.get("sdp").getAsString() : null;
    }

    @Override
    public String toString() {
        // Leaves out payload and body, so logging an event never prints the SDP.
        return "Event{" + messageType + " from '" + senderClientId + "'"
                + (statusCode != null ? " status " + statusCode : "") + "}";
    }
}
