/*
 * Lets code run callbacks after a batch of concurrent tasks has finished. enter and leave adjust a
 * counter under the object's lock. notify either queues the runnable or posts it straight to the
 * main-thread handler, and leave posts the queue once the count reaches zero.
 */
package com.mitenia.aylasdk.util;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts tasks in flight: enter() before each one starts, leave() when it ends. Runnables given to
 * notify() run on the main thread once the count is back at zero (at once if it already is).
 */
public class TaskGroup {
    private final Handler _handler = new Handler(Looper.getMainLooper());
    private final List<Runnable> _waiting = new ArrayList<>();
    private int _count;

    public synchronized void enter() {
        _count++;
    }

    public void leave() {
        List<Runnable> ready = null;
        synchronized (this) {
            // Extra leave calls stop at zero instead of going negative, so a later enter still
            // needs its own matching leave.
            if (_count > 0) {
                _count--;
            }
            if (_count == 0 && !_waiting.isEmpty()) {
                // Copies and clears the queue inside the lock but posts outside it, so no handler
                // call happens under the lock. Each runnable is posted once, in the order notify
                // received it.
                ready = new ArrayList<>(_waiting);
                _waiting.clear();
            }
        }
        if (ready != null) {
            for (Runnable r : ready) {
                _handler.post(r);
            }
        }
    }

    public void notify(Runnable runnable) {
        synchronized (this) {
            if (_count > 0) {
                _waiting.add(runnable);
                return;
            }
        }
        _handler.post(runnable);
    }
}
