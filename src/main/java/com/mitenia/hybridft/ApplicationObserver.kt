/*
 * Turns each lifecycle callback of the observed owner into an AppLifecycleEvent passed to the use
 * case. onCreate, onResume and onPause also start a background task named after that event and
 * tied to the owner. onStart and onStop additionally report foreground or background status for
 * AppContainer.currentScreenId when one is set.
 */
package com.mitenia.hybridft

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.mitenia.usecaselib_android.common.appmodule.AppLifecycleEvent
import com.mitenia.usecaselib_android.common.appmodule.AppUsecaseInterface
import com.mitenia.usecaselib_android.features.common.EventMetrics
import com.mitenia.usecaselib_android.features.common.EventUtils

class ApplicationObserver(private val appUseCase: AppUsecaseInterface) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        appUseCase.updateLifecycleEvent(AppLifecycleEvent.onCreate)
        appUseCase.createBackGroundTask(AppLifecycleEvent.onCreate.toString(), owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        appUseCase.updateLifecycleEvent(AppLifecycleEvent.onStart)
        // When the screen id is null or empty, no status event is sent and only the lifecycle
        // update happens.
        if(AppContainer.currentScreenId.isNullOrEmpty()==false) {
            EventUtils.appCurrentStatusRequestEvent(
                AppContainer.currentScreenId, EventMetrics.appInForeground
            )
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        appUseCase.updateLifecycleEvent(AppLifecycleEvent.onResume)
        appUseCase.createBackGroundTask(AppLifecycleEvent.onResume.toString(), owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        appUseCase.updateLifecycleEvent(AppLifecycleEvent.onPause)
        appUseCase.createBackGroundTask(AppLifecycleEvent.onPause.toString(), owner)
    }

    /**
     * Mirrors onStart but reports the background metric; the default super implementations are
     * empty, so leaving out the super calls changes nothing.
     */
    override fun onStop(owner: LifecycleOwner) {
        appUseCase.updateLifecycleEvent(AppLifecycleEvent.onStop)
        if(AppContainer.currentScreenId.isNullOrEmpty()==false) {
            EventUtils.appCurrentStatusRequestEvent(
                AppContainer.currentScreenId, EventMetrics.appInBackground
            )
        }
    }

    /**
     * Only records the event; no background task or status report follows destruction.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        appUseCase.updateLifecycleEvent(AppLifecycleEvent.onDestroy)
    }
}
