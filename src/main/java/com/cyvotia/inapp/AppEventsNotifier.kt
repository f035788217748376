/*
 * Tracks the activity lifecycle to know which activity is resumed and when the app as a whole
 * enters or leaves the foreground. The implementation registers itself with the Application when
 * it is constructed and counts started activities. The first start fires the foreground listener
 * with true, and the last stop fires it with false. Each resume stores a weak reference to the
 * front activity and fires the activity listener.
 */
package com.cyvotia.inapp

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Follows the app's activities: which one is in front, and when the app comes to or leaves the
 * foreground.
 */
interface AppEventsNotifier {
    fun setOnActivityInForeground(listener: () -> Unit)
    fun setOnAppForegroundEvent(listener: (Boolean) -> Unit)
    fun getActiveActivity(): Activity?
    fun clear()
}

class AppEventsNotifierImpl(application: Application) : AppEventsNotifier, Application.ActivityLifecycleCallbacks {

    @Volatile
    private var onActivityInForeground: (() -> Unit)? = null

    @Volatile
    private var onAppForegroundEvent: ((Boolean) -> Unit)? = null

    @Volatile
    private var resumedActivity: WeakReference<Activity>? = null
    /**
     * Not volatile: only the lifecycle callbacks touch it, and Android delivers those on the main
     * thread.
     */
    private var startedActivities = 0

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun setOnActivityInForeground(listener: () -> Unit) {
        onActivityInForeground = listener
    }

    override fun setOnAppForegroundEvent(listener: (Boolean) -> Unit) {
        onAppForegroundEvent = listener
    }

    /**
     * Returns null once the activity has been collected, is finishing or is destroyed, so callers
     * don't draw over a dying screen.
     */
    override fun getActiveActivity(): Activity? =
        resumedActivity?.get()?.takeIf { !it.isFinishing && !it.isDestroyed }

    /** Drops the listeners; the activities are still followed. */
    override fun clear() {
        onActivityInForeground = null
        onAppForegroundEvent = null
    }

    override fun onActivityStarted(activity: Activity) {
        // The post-increment compares the old count, so a change from 0 to 1 means the app has
        // just come to the front.
        if (startedActivities++ == 0) onAppForegroundEvent?.invoke(true)
    }

    override fun onActivityResumed(activity: Activity) {
        resumedActivity = WeakReference(activity)
        onActivityInForeground?.invoke()
    }

    override fun onActivityPaused(activity: Activity) {
        // Clears only when the paused activity is the recorded one, because a newer resume may
        // already have replaced it.
        if (resumedActivity?.get() === activity) resumedActivity = null
    }

    override fun onActivityStopped(activity: Activity) {
        // The guard keeps the count from going negative when a stop arrives without a counted
        // start, e.g. for an activity started before registration.
        if (startedActivities > 0 && --startedActivities == 0) onAppForegroundEvent?.invoke(false)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
