/*
 * Turns an HTTP error reply into an AylaError of type ServerError, keeping the status code and the
 * raw body bytes; the message is built from the code and the detail text, and the body can be read
 * back as UTF-8 text.
 */
package com.mitenia.aylasdk.error;

import java.nio.charset.StandardCharsets;

/**
 * The service answered with an HTTP error status. The message reads "Server error: CODE" followed
 * by the response body, which callers match on (e.g. "Server error: 422").
 */
public class ServerError extends AylaError {
    private final int _serverResponseCode;
    private final byte[] _serverResponseData;

    public ServerError(int serverResponseCode, byte[] serverResponseData, String detailMessage,
                       Throwable cause) {
        // A null detailMessage adds nothing: code 404 with no detail gives "Server error: 404",
        // and with detail "not found" gives "Server error: 404 not found".
        super(ErrorType.ServerError, "Server error: " + serverResponseCode
                + (detailMessage != null ? " " + detailMessage : ""), cause);
        _serverResponseCode = serverResponseCode;
        _serverResponseData = serverResponseData;
    }

    public int getServerResponseCode() {
        return _serverResponseCode;
    }

    public byte[] getServerResponseData() {
        return _serverResponseData;
    }

    /** The response body as text, or null when the server sent none. */
    public String getServerResponseString() {
        return _serverResponseData == null ? null
                : new String(_serverResponseData, StandardCharsets.UTF_8);
    }
}
