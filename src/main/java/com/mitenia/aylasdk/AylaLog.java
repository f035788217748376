/*
 * Static logging routed through log(), which compares the message level's ordinal against two
 * thresholds that initAylaLog sets. Writes to the file and the reads in getEmailIntent both lock
 * on the class, so an e-mail never contains a half-written line. The file is rewritten from the
 * start once it grows past a fixed size, which keeps it small enough to read whole into an intent.
 */
package com.mitenia.aylasdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * SDK logging: every message goes to logcat when its level reaches the console level, and to the
 * log file (in the app's files folder) when it reaches the file level. The file can be mailed
 * with getEmailIntent.
 */
public class AylaLog {

    /**
     * Ordered from the most to the least verbose; a message is written when its level is at or
     * after the configured one. None turns output off.
     */
    public enum LogLevel {
        Verbose,
        Debug,
        Info,
        Warning,
        Error,
        None
    }

    /**
     * 512 KiB, 524288 bytes. The size is checked before each write, so the file can pass the limit
     * by one line before it restarts.
     */
    private static final long MAX_FILE_SIZE = 512 * 1024;
    /**
     * Until initAylaLog runs, Debug and higher go to logcat and nothing goes to a file.
     */
    private static LogLevel _consoleLogLevel = LogLevel.Debug;
    private static LogLevel _fileLogLevel = LogLevel.None;
    private static String _sessionName;
    private static File _logFile;

    /**
     * Sets the levels and the log file name (stored as NAME.txt under Context.getFilesDir() of the
     * SDK's context). Call after MiteNia.initialize.
     */
    public static synchronized void initAylaLog(String sessionName, String logFileName,
                                                LogLevel consoleLogLevel, LogLevel fileLogLevel) {
        _sessionName = sessionName;
        // A null level becomes None, which silences that output because no message level reaches
        // None's ordinal.
        _consoleLogLevel = consoleLogLevel == null ? LogLevel.None : consoleLogLevel;
        _fileLogLevel = fileLogLevel == null ? LogLevel.None : fileLogLevel;
        // Without an SDK instance, a context or a file name, _logFile stays null and file logging
        // is off whatever the file level.
        Context context = MiteNia.sharedInstance() == null ? null : MiteNia.sharedInstance().getContext();
        _logFile = (context == null || logFileName == null) ? null
                : new File(context.getFilesDir(), logFileName + ".txt");
    }

    public static LogLevel getConsoleLogLevel() {
        return _consoleLogLevel;
    }

    public static void d(String tag, String message) {
        log(LogLevel.Debug, tag, message);
    }

    public static void i(String tag, String message) {
        log(LogLevel.Info, tag, message);
    }

    public static void w(String tag, String message) {
        log(LogLevel.Warning, tag, message);
    }

    public static void e(String tag, String message) {
        log(LogLevel.Error, tag, message);
    }

    private static void log(LogLevel level, String tag, String message) {
        // A null message is logged as the text "null" rather than failing.
        String text = message == null ? "null" : message;
        // Example: with console level Info (ordinal 2), a Debug message (1) is skipped and a
        // Warning (3) is printed.
        if (level.ordinal() >= _consoleLogLevel.ordinal()) {
            switch (level) {
                case Verbose: Log.v(tag, text); break;
                case Debug: Log.d(tag, text); break;
                case Info: Log.i(tag, text); break;
                case Warning: Log.w(tag, text); break;
                // Covers Error, the only remaining level the helper methods pass.
                default: Log.e(tag, text); break;
            }
        }
        if (_logFile != null && level.ordinal() >= _fileLogLevel.ordinal()) {
            writeToFile(level, tag, text);
        }
    }

    private static synchronized void writeToFile(LogLevel level, String tag, String text) {
        // Checked again inside the lock, since initAylaLog can change the file between log's check
        // and this call.
        if (_logFile == null) {
            return;
        }
        // The file restarts when it grows past the limit, so it keeps only recent history.
        boolean append = _logFile.length() < MAX_FILE_SIZE;
        try (FileWriter writer = new FileWriter(_logFile, append)) {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            // Each line reads "time L/tag: text", where L is the level's first letter, e.g. "W"
            // for Warning.
            writer.write(time + " " + level.name().charAt(0) + "/" + tag + ": " + text + "\n");
        } catch (IOException e) {
            Log.e("AylaLog", "Failed to write log file: " + e.getMessage());
        }
    }

    /**
     * An ACTION_SEND intent addressed to the given recipients whose text is the message followed
     * by the log file's contents. Returns null when no log could be read.
     */
    public static Intent getEmailIntent(Context context, String[] recipients, String subject,
                                        String message) {
        String logText = "";
        // Holds the same class lock as writeToFile, so no write happens while the file is read.
        synchronized (AylaLog.class) {
            if (_logFile != null && _logFile.exists()) {
                try {
                    // The whole file is read into memory as UTF-8; its size is held near
                    // MAX_FILE_SIZE by writeToFile.
                    logText = new String(Files.readAllBytes(_logFile.toPath()), StandardCharsets.UTF_8);
                } catch (IOException e) {
                    Log.e("AylaLog", "Failed to read log file: " + e.getMessage());
                    return null;
                }
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type makes the chooser offer e-mail apps.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, recipients);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The text is the message, a blank line, a session line when a session name is set, then
        // the log. With no log file the log part is left empty.
        intent.putExtra(Intent.EXTRA_TEXT, message + "\n\n"
                + (_sessionName != null ? "Session: " + _sessionName + "\n" : "") + logText);
        return intent;
    }
}
