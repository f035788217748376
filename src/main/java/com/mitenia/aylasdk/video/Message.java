/*
 * Immutable outgoing signaling message that the WebSocket client serializes with Gson, one JSON
 * key per field.
 */
package com.mitenia.aylasdk.video;

/**
 * A message sent on the signaling channel: the action (SDP_OFFER, SDP_ANSWER, ICE_CANDIDATE),
 * the client it is for (empty for the master), the sending client and the Base64-encoded JSON
 * payload.
 */
public class Message {
    /**
     * Gson writes these field names as the frame's JSON keys, so renaming a field changes what the
     * channel receives; a null field is left out of the JSON.
     */
    private final String action;
    private final String recipientClientId;
    private final String senderClientId;
    private final String messagePayload;

    public Message(String action, String recipientClientId, String senderClientId,
                   String messagePayload) {
        this.action = action;
        this.recipientClientId = recipientClientId;
        this.senderClientId = senderClientId;
        this.messagePayload = messagePayload;
    }

    public String getAction() {
        return action;
    }

    public String getRecipientClientId() {
        return recipientClientId;
    }

    public String getSenderClientId() {
        return senderClientId;
    }

    public String getMessagePayload() {
        return messagePayload;
    }

    @Override
    public String toString() {
        // Leaves out the payload, so the send log shows who and what without the SDP or candidate
        // text.
        return "Message{" + action + " to '" + recipientClientId + "' from '" + senderClientId + "'}";
    }
}
