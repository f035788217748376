/*
 * The errors of asking the service to send the verification email again; each constant pairs a
 * status code with a debug message.
 */
package com.cyvotia.authentication.model.enums;

import com.cyvotia.core.network.CopilotError;

public enum SendVerificationEmailError implements CopilotError {
    RequiresRelogin(401, "The session has ended, sign in again"),
    UserAlreadyVerified(409, "The email is already verified"),
    /**
     * 429 is the standard Too Many Requests status, so the caller should wait before sending
     * again.
     */
    RetryRequired(429, "Too many requests, try later"),
    ConnectivityError(CONNECTIVITY, "No connection to the Copilot service"),
    GeneralError(ANY, "The request failed");

    private final int httpCode;
    private final String debugMessage;

    SendVerificationEmailError(int httpCode, String debugMessage) {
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
