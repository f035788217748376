/*
 * Implements the event-log interface by writing each event as one info line, prefixed with the
 * app's package name.
 */
package com.mitenia.aylasdk.copilot;

import android.content.Context;

import com.cyvotia.analytics.EventLogProvider;
import com.mitenia.aylasdk.AylaLog;

import java.util.Map;

/**
 * The app's own analytics destination for Copilot events. Firebase Analytics is not part of this
 * build, so the events are written to the SDK log (and with it to the log file that support
 * mails carry).
 */
class FirebaseAnalyticsEventLogProvider implements EventLogProvider {
    private static final String LOG_TAG = "AnalyticsEvent";
    private final String _packageName;

    FirebaseAnalyticsEventLogProvider(Context context) {
        // Requires a non-null context, since the package name is read once here.
        _packageName = context.getPackageName();
    }

    @Override
    public void logEvent(String eventName, Map<String, String> params) {
        // params prints with Map's toString, e.g. {screen=home}.
        AylaLog.i(LOG_TAG, _packageName + " " + eventName + " " + params);
    }
}
