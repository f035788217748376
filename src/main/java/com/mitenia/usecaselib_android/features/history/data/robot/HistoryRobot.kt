/*
 * database sits in the companion object, so the first robot opens it and later robots reuse it.
 * Opening first tries the library's dependency container and falls back to building a Room
 * database named after the class. start subscribes to the robot use case's tracked-device ids and,
 * on the io scheduler, requests each id's power history from the start of today.
 */
package com.mitenia.usecaselib_android.features.history.data.robot

import android.content.Context
import android.util.Log
import androidx.room.Room
import com.mitenia.usecaselib_android.common.DependencyTag
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.features.common.AylaDatabase
import com.mitenia.usecaselib_android.features.common.DateUtil
import com.mitenia.usecaselib_android.features.history.data.store.HistoryStoreInterface
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Keeps the local history database: opens it (the one the library registered, or its own) and,
 * once started, brings today's power history of the devices of the supported models into it
 * whenever the device list changes.
 */
class HistoryRobot(
    private val robotUseCase: HistoryRobotUseCaseInterface,
    appContext: Context,
    private val store: HistoryStoreInterface,
    private val supportedOEMModels: List<String>
) {
    companion object {
        /** The open history database; null until a robot has been made. */
        @JvmStatic
        var database: AylaDatabase? = null
    }

    /**
     * The subscription from the last start call, which start disposes before it subscribes again.
     */
    private var tracking: Disposable? = null

    init {
        if (database == null) {
            // runCatching turns a failing resolve into null, and the as? cast turns an object of
            // another type into null; both lead to the Room fallback.
            // fallbackToDestructiveMigration makes Room drop and recreate the tables on a schema
            // version change instead of failing.
            database = runCatching {
                UsecaseLibraryModule.usecaseLibModuleInstance.dependencyContainer
                    .resolve(DependencyTag.appDatabase.tagName) as? AylaDatabase
            }.getOrNull() ?: Room.databaseBuilder(
                appContext, AylaDatabase::class.java, AylaDatabase::class.simpleName!! + ".db"
            ).fallbackToDestructiveMigration().build()
        }
    }

    /** Starts tracking; a second call restarts it. */
    fun start() {
        tracking?.dispose()
        // Runs after the old subscription is disposed, so an empty model list leaves nothing
        // tracked.
        if (supportedOEMModels.isEmpty()) return
        tracking = robotUseCase.trackedDevices(supportedOEMModels)
            .observeOn(Schedulers.io())
            .subscribe({ ids ->
                val since = DateUtil.startOfTheDay()
                // Each emission refreshes every tracked id, not just the new ones. since is
                // computed on each emission, so the window moves forward when the day changes.
                ids.forEach { robotUseCase.refreshHistory(it, "power", since) }
            }, { e -> Log.e("HistoryRobot", "device tracking failed: ${e.message}") })
    }
}
