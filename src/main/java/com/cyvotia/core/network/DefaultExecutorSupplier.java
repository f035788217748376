/*
 * Process-wide holder of two network executors, created eagerly when the class loads.
 */
package com.cyvotia.core.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The executors that OkHttp dispatchers of the SDK run on: one single thread for calls that must
 * stay in order (auth, user), one pool for independent reads.
 */
public final class DefaultExecutorSupplier {

    private static final DefaultExecutorSupplier INSTANCE = new DefaultExecutorSupplier();

    /**
     * Runs one task at a time in submission order, so work handed to it never overlaps.
     */
    private final ExecutorService singleThreadNetworkExecutor = Executors.newSingleThreadExecutor(daemon("copilot-net-serial"));
    /**
     * Starts threads as needed and reuses idle ones; every thread in this pool gets the same name.
     */
    private final ExecutorService parallelNetworkExecutor = Executors.newCachedThreadPool(daemon("copilot-net"));

    private DefaultExecutorSupplier() {
    }

    public static DefaultExecutorSupplier getInstance() {
        return INSTANCE;
    }

    public ExecutorService forSignleThreadNetworkExecutionCalls() {
        return singleThreadNetworkExecutor;
    }

    public ExecutorService forParallelNetworkExecutionCalls() {
        return parallelNetworkExecutor;
    }

    private static java.util.concurrent.ThreadFactory daemon(String name) {
        // Daemon threads don't keep the JVM alive at exit.
        return runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        };
    }
}
