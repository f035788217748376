/*
 * Forwards each Timber log call to the Android log under one fixed tag, keeping the caller's
 * priority.
 */
package com.cyvotia.core.utils;

import android.util.Log;

import timber.log.Timber;

/**
 * Writes the SDK's Timber messages to the Android log under a "Copilot" tag.
 */
public class TimberReportingTree extends Timber.Tree {
    private static final String TAG = "Copilot";

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // A caller tag becomes a prefix, e.g. tag "Net" and message "ok" give "Net: ok".
        String text = tag == null ? message : tag + ": " + message;
        if (t != null) {
            text = text + "\n" + Log.getStackTraceString(t);
        }
        Log.println(priority, TAG, text);
    }
}
