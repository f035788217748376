package com.mitenia.usecaselib_android.common.dependencies

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.mitenia.usecaselib_android.common.DependencyContainer
import com.mitenia.usecaselib_android.features.common.PreferenseUtils

private const val TAG = "UsecaseLibraryModule"

class UsecaseLibraryModule {
    companion object {
        /**
         * Only the first non-null value is kept. Later assignments are ignored.
         */
        var appContext: Context? = null
            set(value) {
                // Set only once. Ignore value on subsequent sets.
                field = field ?: value
            }
        private var host: Activity? = null
        private var container: DependencyContainer = DependencyContainer()

        /**
         * The host can be set once. A second call throws instead of replacing it.
         */
        @Throws(NullPointerException::class)
        fun setHost(activity: Activity) {
            if (host == null) host = activity
            else throw NullPointerException("Host not set")
        }

        fun dependencyContainerInstance(): DependencyContainer =
            container

        fun getHost(): Activity? =
            host

        /**
         * Falls back to the application context when no host Activity is set.
         */
        fun getHostContext(): Context? =
            getHost() ?: appContext

        fun getActivity(): FragmentActivity? =
            host as? FragmentActivity

        fun getActivityContext(): Context? =
            getActivity() ?: appContext

        /**
         * Throws if called twice. It stores the application context, not the context passed in.
         */
        fun start(context: Context?) {
            Log.d(TAG, "$TAG starting...")
            if (appContext == null) appContext = context?.applicationContext
            else throw NullPointerException("Unable to register application context again")
        }

        fun registerDependenciesAndView(
            activity: Activity?,
            connection: LifecycleOwner?,
            serviceProvider: ServiceProvider?,
            preferences: PreferenseUtils? = null
        ) = with(dependencyContainerInstance()) {
            // Throws IllegalArgumentException before the host is set if activity or connection is
            // null.
            requireNotNull(activity)
            requireNotNull(connection)
            setHost(activity)
        }
    }
}
