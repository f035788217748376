/*
 * The errors of a partner-ticket request; each constant pairs a status code with the debug message
 * that CopilotError exposes.
 */
package com.cyvotia.authentication.model.enums;

import com.cyvotia.core.network.CopilotError;

public enum GetPartnerTicketError implements CopilotError {
    RequiresRelogin(401, "The session has ended, sign in again"),
    /**
     * A 404 on this call is reported as an unknown partner rather than as a general failure.
     */
    InvalidApplicationId(404, "The partner is not known to the service"),
    ConnectivityError(CONNECTIVITY, "No connection to the Copilot service"),
    GeneralError(ANY, "The request failed");

    private final int httpCode;
    private final String debugMessage;

    GetPartnerTicketError(int httpCode, String debugMessage) {
        this.httpCode = httpCode;
        this.debugMessage = debugMessage;
    }

    @Override
    public int getHttpCode() {
        return httpCode;
    }

    @Override
    public String getDebugMessage() {
        return debugMessage;
    }
}
