/*
 * The errors of creating an account; each constant pairs a status code with the debug message
 * exposed through CopilotError.
 */
package com.cyvotia.authentication.model.enums;

import com.cyvotia.core.network.CopilotError;

public enum SignupError implements CopilotError {
    UserAlreadyExists(409, "A user with this email already exists"),
    /**
     * AuthAccess also reports this constant, without sending a request, when no email and password
     * were given.
     */
    PasswordPolicyViolation(400, "The password or email does not meet the policy"),
    ConnectivityError(CONNECTIVITY, "No connection to the Copilot service"),
    GeneralError(ANY, "The request failed");

    private final int httpCode;
    private final String debugMessage;

    SignupError(int httpCode, String debugMessage) {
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
