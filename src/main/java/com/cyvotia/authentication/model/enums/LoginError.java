/*
 * The errors of a sign-in with credentials; each has the status code and debug message returned
 * through CopilotError.
 */
package com.cyvotia.authentication.model.enums;

import com.cyvotia.core.network.CopilotError;

public enum LoginError implements CopilotError {
    Unauthorized(401, "Wrong email or password"),
    /**
     * 410 marks an account scheduled for deletion and keeps it apart from a plain 401 refusal.
     */
    MarkedForDeletion(410, "The account is marked for deletion"),
    ConnectivityError(CONNECTIVITY, "No connection to the Copilot service"),
    GeneralError(ANY, "The request failed");

    private final int httpCode;
    private final String debugMessage;

    LoginError(int httpCode, String debugMessage) {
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
