/*
 * The errors of asking for a password-reset email; each carries its status code and debug message.
 */
package com.cyvotia.authentication.model.enums;

import com.cyvotia.core.network.CopilotError;

public enum ResetPasswordError implements CopilotError {
    /**
     * A 400 on this request is reported as an invalid email address.
     */
    EmailIsInvalid(400, "The email is not valid"),
    ConnectivityError(CONNECTIVITY, "No connection to the Copilot service"),
    GeneralError(ANY, "The request failed");

    private final int httpCode;
    private final String debugMessage;

    ResetPasswordError(int httpCode, String debugMessage) {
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
