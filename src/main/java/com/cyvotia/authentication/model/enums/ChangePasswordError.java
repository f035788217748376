/*
 * The errors a password change can end with; each constant pairs a status code with a debug
 * message, both exposed through CopilotError.
 */
package com.cyvotia.authentication.model.enums;

import com.cyvotia.core.network.CopilotError;

public enum ChangePasswordError implements CopilotError {
    RequiresRelogin(401, "The session has ended, sign in again"),
    InvalidCredentials(403, "The old password is wrong"),
    PasswordPolicyViolation(400, "The new password does not meet the policy"),
    /**
     * ConnectivityError and GeneralError take CopilotError's CONNECTIVITY and ANY codes instead of
     * a literal status.
     */
    ConnectivityError(CONNECTIVITY, "No connection to the Copilot service"),
    GeneralError(ANY, "The request failed");

    private final int httpCode;
    private final String debugMessage;

    ChangePasswordError(int httpCode, String debugMessage) {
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
