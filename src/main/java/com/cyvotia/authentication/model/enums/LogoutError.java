/*
 * The errors of sign-out. Only connectivity failures and general failures are told apart, since
 * AuthAccess ends the stored session either way.
 */
package com.cyvotia.authentication.model.enums;

import com.cyvotia.core.network.CopilotError;

public enum LogoutError implements CopilotError {
    ConnectivityError(CONNECTIVITY, "No connection to the Copilot service"),
    GeneralError(ANY, "The request failed");

    /**
     * Set by the constructor and returned unchanged by the CopilotError getters.
     */
    private final int httpCode;
    private final String debugMessage;

    LogoutError(int httpCode, String debugMessage) {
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
