/*
 * Lets request code map any failure to a constant of the request's own error enum.
 */
package com.cyvotia.core.network;

/**
 * Implemented by the error enums of the requests. Each constant names the HTTP status it stands
 * for; CONNECTIVITY stands for a call that got no answer, and the constant named GeneralError for
 * every other failure.
 */
public interface CopilotError {
    int CONNECTIVITY = -1;
    int ANY = 0;

    String getDebugMessage();

    int getHttpCode();

    /**
     * The constant of {@code type} for an HTTP status (or CONNECTIVITY); GeneralError when none
     * matches.
     */
    static <E extends Enum<E> & CopilotError> E fromHttpCode(Class<E> type, int httpCode) {
        E general = null;
        for (E error : type.getEnumConstants()) {
            // The first constant with a matching code wins. ANY never matches, so a failed
            // conversion always falls to GeneralError.
            if (error.getHttpCode() == httpCode && httpCode != ANY) {
                return error;
            }
            if ("GeneralError".equals(error.name())) {
                general = error;
            }
        }
        // The result is null when no constant matched and the enum has no GeneralError.
        return general;
    }
}
