/*
 * Storage contract for the session tokens, user id, analysis consent and reported navigation
 * commands.
 */
package com.cyvotia.core.storage;

import java.util.Set;

/**
 * What the SDK keeps between runs of the app.
 */
public interface CopilotSharedPrefs {
    String getAccessToken();

    String getRefreshToken();

    String getUserId();

    /**
     * Writes the user id and both tokens together; clearSession removes the same three.
     */
    void saveSession(String userId, String accessToken, String refreshToken);

    void clearSession();

    boolean getAnalysisConsent();

    void setAnalysisConsent(boolean consent);

    /**
     * The app-navigation commands last reported to the service, or null before the first report.
     */
    Set<String> getReportedAppNavigationCommands();

    void setReportedAppNavigationCommands(Set<String> commands);
}
