/*
 * Runs at most once per process. The first call checks whether the host app is debuggable and, if
 * so, gives RetroFitOkHttpClientCreator a logging network interceptor; later calls return at once.
 */
package com.cyvotia.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.cyvotia.core.network.RetroFitOkHttpClientCreator;

import okhttp3.logging.HttpLoggingInterceptor;
import timber.log.Timber;

/**
 * Set-up that depends on how the host app is built: a debuggable app gets its Copilot HTTP calls
 * logged (headers only, never bodies, so passwords and tokens in bodies stay out of the log).
 */
public final class FlavorInitialization {

    /**
     * Static and guarded by the synchronized method, so two concurrent first calls can't add two
     * loggers.
     */
    private static boolean initialized;

    private FlavorInitialization() {
    }

    public static synchronized void flavorInitialization(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        // FLAG_DEBUGGABLE reflects android:debuggable for the app, which debug builds set.
        boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (debuggable) {
            // Lines go to Timber under the CopilotHttp tag, so they appear only where a Timber
            // tree is planted.
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> Timber.tag("CopilotHttp").d(message));
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            RetroFitOkHttpClientCreator.addNetworkInterceptor(logging);
        }
    }
}
