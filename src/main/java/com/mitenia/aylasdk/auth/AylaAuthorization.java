/*
 * Stores the token fields and stamps the creation time at construction. It computes the remaining
 * lifetime from those two, and it lets a newer authorization be merged in place.
 */
package com.mitenia.aylasdk.auth;

import com.google.gson.annotations.Expose;

/**
 * Tokens issued by the user service at sign-in or refresh. Gson fills the fields from the
 * response ({"access_token", "refresh_token", "expires_in", "role"}); createdAt is the local
 * time the tokens arrived, used to tell when they expire.
 */
public class AylaAuthorization {
    @Expose
    private String accessToken;
    @Expose
    private String refreshToken;
    @Expose
    private int expiresIn;
    @Expose
    private String role;
    @Expose
    private long createdAt = System.currentTimeMillis();

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getRole() {
        return role;
    }

    /** Seconds left before the access token expires; negative once it has. */
    public long getSecondsToExpiry() {
        // Elapsed milliseconds are cut to whole seconds: with expiresIn 3600 and 90500 ms elapsed,
        // the result is 3600 - 90 = 3510.
        return expiresIn - (System.currentTimeMillis() - createdAt) / 1000;
    }

    /** Takes the tokens of a newer authorization, so holders of this object see them. */
    public void updateFrom(AylaAuthorization other) {
        if (other == null) {
            return;
        }
        accessToken = other.accessToken;
        // A response without a refresh token or role keeps the old ones, while the access token,
        // expiry and timestamp are always replaced.
        if (other.refreshToken != null) {
            refreshToken = other.refreshToken;
        }
        expiresIn = other.expiresIn;
        if (other.role != null) {
            role = other.role;
        }
        createdAt = other.createdAt;
    }
}
