/*
 * Holds fixed credentials and turns them into a header value when asked.
 */
package com.cyvotia.authentication.model;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Credentials for HTTP basic authorization; the password may be null (sent empty).
 */
public class BasicAuthModel {
    private final String username;
    private final String password;

    public BasicAuthModel(String username, String password) {
        this.username = username;
        this.password = password;
    }

    /**
     * The value of the Authorization header for these credentials.
     */
    public String toHeaderValue() {
        // Example: username u with a null password gives u:, which encodes to dTo= and yields the
        // header value Basic dTo=.
        String credentials = username + ":" + (password == null ? "" : password);
        // NO_WRAP stops the encoder from adding line breaks, which would break the header line.
        return "Basic " + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
