/*
 * The errors of updating the user's analysis consent; each pairs a status code with a debug
 * message.
 */
package com.cyvotia.authentication.model.enums;

import com.cyvotia.core.network.CopilotError;

public enum UpdateUserConsentError implements CopilotError {
    RequiresRelogin(401, "The session has ended, sign in again"),
    /**
     * A 400 means the service rejected the consent value that was sent.
     */
    InvalidParameters(400, "The consent is not valid"),
    ConnectivityError(CONNECTIVITY, "No connection to the Copilot service"),
    GeneralError(ANY, "The request failed");

    private final int httpCode;
    private final String debugMessage;

    UpdateUserConsentError(int httpCode, String debugMessage) {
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
