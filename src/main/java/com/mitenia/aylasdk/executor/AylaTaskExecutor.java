/*
 * Keeps one lazily created, process-wide runner that sends work either to a cached thread pool,
 * which reuses idle threads and adds new ones when none are free, or to the Android main looper's
 * queue; getInstance is synchronized so concurrent first calls build only one instance.
 */
package com.mitenia.aylasdk.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared runner for SDK work: a background pool and the main thread.
 */
public class AylaTaskExecutor {
    private static AylaTaskExecutor _instance;
    private final ExecutorService _background = Executors.newCachedThreadPool();
    private final Handler _mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized AylaTaskExecutor getInstance() {
        if (_instance == null) {
            _instance = new AylaTaskExecutor();
        }
        return _instance;
    }

    public void runBackgroundThreadTask(Runnable runnable) {
        _background.execute(runnable);
    }

    public void runMainThreadTask(Runnable runnable) {
        _mainHandler.post(runnable);
    }
}
