/*
 * Value object for short-lived credentials. Gson fills the exposed fields through the no-argument
 * constructor, the three-argument constructor builds one locally, and getters read the values
 * back.
 */
package com.mitenia.aylasdk.avs;

import com.google.gson.annotations.Expose;

/**
 * Temporary AWS credentials that the video service hands out with a stream or signaling channel:
 * key id, secret and session token, valid until expiration.
 */
public class AylaAWSCredentials {
    @Expose String accessKeyId;
    @Expose String secretAccessKey;
    @Expose String sessionToken;
    /** Expiry in seconds since the epoch; 0 when unknown. */
    @Expose long expiration;

    // Used by Gson.
    public AylaAWSCredentials() {
    }

    /**
     * Leaves expiration at 0, the unknown value.
     */
    public AylaAWSCredentials(String accessKeyId, String secretAccessKey, String sessionToken) {
        this.accessKeyId = accessKeyId;
        this.secretAccessKey = secretAccessKey;
        this.sessionToken = sessionToken;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getSecretAccessKey() {
        return secretAccessKey;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public long getExpiration() {
        return expiration;
    }

    @Override
    public String toString() {
        // The secret and the token are not printed.
        return "AylaAWSCredentials{accessKeyId='" + accessKeyId + "', expiration=" + expiration + "}";
    }
}
