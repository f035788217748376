/*
 * Gson fills these fields from the JSON keys named in the annotations; a key missing from the
 * answer leaves its field null.
 */
package com.cyvotia.authentication.communication.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of sign-up, sign-in and silent sign-in.
 */
public class AuthResponse {
    @SerializedName("accessToken")
    private String accessToken;
    @SerializedName("refreshToken")
    private String refreshToken;
    @SerializedName("userId")
    private String userId;
    /**
     * A boxed Boolean, so an absent consent can be told apart from a stored false.
     */
    @SerializedName("copilotAnalysisConsent")
    private Boolean copilotAnalysisConsent;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The consent stored on the account, or null when the answer carries none.
     */
    public Boolean getCopilotAnalysisConsent() {
        return copilotAnalysisConsent;
    }
}
