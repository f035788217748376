/*
 * Gson fills the single field from the partnerTicket key; the field stays null when the answer
 * lacks that key.
 */
package com.cyvotia.authentication.communication.responses;

import com.google.gson.annotations.SerializedName;

/**
 * A one-time ticket that a partner service (the device cloud) exchanges for its own session.
 */
public class GetPartnerTicketResponse {
    @SerializedName("partnerTicket")
    private String partnerTicket;

    public String getPartnerTicket() {
        return partnerTicket;
    }
}
