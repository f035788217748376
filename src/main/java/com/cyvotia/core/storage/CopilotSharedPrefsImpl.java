/*
 * Stores everything in one private SharedPreferences file, one key per value, and every write goes
 * through apply().
 */
package com.cyvotia.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class CopilotSharedPrefsImpl implements CopilotSharedPrefs {
    private static final String FILE = "copilot_prefs";
    private static final String ACCESS_TOKEN = "access_token";
    private static final String REFRESH_TOKEN = "refresh_token";
    private static final String USER_ID = "user_id";
    private static final String CONSENT = "copilot_analysis_consent";
    private static final String NAVIGATION_COMMANDS = "app_navigation_commands";

    private final SharedPreferences prefs;

    public CopilotSharedPrefsImpl(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    @Override
    public String getAccessToken() {
        return prefs.getString(ACCESS_TOKEN, null);
    }

    @Override
    public String getRefreshToken() {
        return prefs.getString(REFRESH_TOKEN, null);
    }

    @Override
    public String getUserId() {
        return prefs.getString(USER_ID, null);
    }

    @Override
    public void saveSession(String userId, String accessToken, String refreshToken) {
        // One editor writes all three keys in a single edit; apply() updates memory at once and
        // writes to disk in the background.
        prefs.edit().putString(USER_ID, userId).putString(ACCESS_TOKEN, accessToken)
                .putString(REFRESH_TOKEN, refreshToken).apply();
    }

    @Override
    public void clearSession() {
        prefs.edit().remove(USER_ID).remove(ACCESS_TOKEN).remove(REFRESH_TOKEN).apply();
    }

    @Override
    public boolean getAnalysisConsent() {
        // Defaults to false, so without a stored choice there is no consent.
        return prefs.getBoolean(CONSENT, false);
    }

    @Override
    public void setAnalysisConsent(boolean consent) {
        prefs.edit().putBoolean(CONSENT, consent).apply();
    }

    @Override
    public Set<String> getReportedAppNavigationCommands() {
        Set<String> stored = prefs.getStringSet(NAVIGATION_COMMANDS, null);
        // A copy is returned, so callers can change it without touching the set that
        // SharedPreferences holds.
        return stored == null ? null : new HashSet<>(stored);
    }

    @Override
    public void setReportedAppNavigationCommands(Set<String> commands) {
        // The input is copied too; commands must not be null, or the HashSet constructor throws.
        prefs.edit().putStringSet(NAVIGATION_COMMANDS, new HashSet<>(commands)).apply();
    }
}
