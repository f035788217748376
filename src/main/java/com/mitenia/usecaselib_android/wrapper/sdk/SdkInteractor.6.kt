package com.mitenia.usecaselib_android.wrapper.sdk

import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaDeviceManager
import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.MiteNia
import com.mitenia.aylasdk.AylaSessionManager
import com.mitenia.aylasdk.applinking.AylaAlexaApiProvider
import com.mitenia.aylasdk.applinking.AylaGoogleApiProvider
import com.mitenia.aylasdk.gss.AylaCollectionManager
import com.mitenia.aylasdk.gss.AylaSceneManager
import com.mitenia.aylasdk.gss.model.AylaCollection
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.features.automation.models.AutomationDeviceWithActions
import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcherInterface
import com.mitenia.usecaselib_android.wrapper.actors.model.RoutineListSourceEvent
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent
import com.mitenia.usecaselib_android.wrapper.automation.models.Schedule
import com.mitenia.usecaselib_android.wrapper.routines.models.SourceRoutine
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter

class SdkInteractor :
    AylaDeviceManager.DeviceManagerListener,
    AylaDevice.DeviceChangeListener,
    AylaSessionManager.SessionManagerListener,
    AylaCollectionManager.CollectionManagerListeners,
    AylaCollection.CollectionChangeListeners {

    private lateinit var sessionManager: AylaSessionManager
    /**
     * Read through the passed interactor in the scene-reload callbacks, so that instance must have
     * it assigned first, or Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var eventDispatcher: EventDispatcherInterface

    /**
     * The string passed in is a constructor parameter only, not a property, so it cannot be read
     * back from a constant; only the constant's name is available at runtime.
     */
    enum class SignalingEventKey(s: String) {
        none("None"),
        updateDeviceState("UpdateDeviceStateKey"),
        createScene("CreateSceneKey"),
        updateScene("UpdateSceneKey"),
        deleteScene("DeleteSceneKey"),
        createAutomation("CreateAutomationKey"),
        updateAutomation("UpdateAutomationKey"),
        deleteAutomation("DeleteAutomationKey"),
        createroutine(""),
        updateroutine(""),
        deleteroutine(""),
        editroutine(""),
        color("color"),
        brightness("brightness"),
        power("power"),
        trigger("trigger"),
        Name("name")
    }

    enum class SignalingEventType {
        none,
        request,
        response,
        error
    }

    // Adds the collection's devices to the scene, then reloads all scenes and publishes the routine list.
    private fun addRoutineDevicesToScene(
        manager: AylaSceneManager?,
        sceneCollection: AylaCollection,
        completion: (eventType: SignalingEvent) -> Unit,
        interactor: SdkInteractor,
        emitter: ObservableEmitter<Boolean>,
        collection: AylaCollection?
    ) {
        // When manager is null, nothing is called and the emitter receives no event at all.
        manager?.addDevicesToScene(sceneCollection.collectionUuid, sceneCollection.devices, {
            completion(
                SignalingEvent(
                    SignalingEventId(key = SignalingEventKey.updateroutine),
                    SignalingEventType.response
                )
            )
            // Runs only inside the success callback of the safe call, so manager is known to be
            // non-null here.
            manager.fetchAllScenes({
                // Publishes the whole reloaded scene list, not just the changed scene, so
                // listeners should replace their list rather than merge into it.
                interactor.eventDispatcher.handleSourceEvent(
                    RoutineListSourceEvent(
                        null,
                        manager,
                        SourceEvent.Event.routineListChange,
                        it.toList()
                    )
                )
                emitter.onNext(true)
            }, {
                emitter.onComplete()
            })
        }, {
            completion(
                SignalingEvent(
                    SignalingEventId(key = SignalingEventKey.updateroutine),
                    SignalingEventType.response
                )
            )
            emitter.onError(it)
        })
    }

    // Reports the update, then reloads all scenes and publishes the routine list.
    private fun refreshRoutineDevices(
        completion: (eventType: SignalingEvent) -> Unit,
        manager: AylaSceneManager,
        interactor: SdkInteractor,
        emitter: ObservableEmitter<Boolean>,
        collection: AylaCollection?
    ) {
        // The update is reported before the scenes are reloaded, so completion fires even if the
        // reload later fails.
        completion(
            SignalingEvent(
                SignalingEventId(key = SignalingEventKey.updateroutine),
                SignalingEventType.response
            )
        )
        manager.fetchAllScenes({
            interactor.eventDispatcher.handleSourceEvent(
                RoutineListSourceEvent(
                    null,
                    manager,
                    SourceEvent.Event.routineListChange,
                    it.toList()
                )
            )
            emitter.onNext(true)
        }, {
            emitter.onComplete()
        })
    }

    fun updateScheduleForRoutine(
        routine: SourceRoutine,
        schedule: Schedule<*>?,
        completion: (eventType: SignalingEvent) -> Unit
    ): Observable<Boolean> {
        // The manager and collection are resolved when this method is called, not at subscription,
        // so a failure in building the collection is thrown to the caller rather than through the
        // stream.
        val manager =
            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.getSessionName())
                ?.sceneManager
        // The given schedule replaces the routine's own; passing null clears it for this request.
        val routineToCollection = routine.copy(schedule = schedule)
        val aylaCollection = getAylaCollection(routineToCollection)
        return Observable.create { emitter ->
            if (aylaCollection.schedule != null) {
                manager?.updateScheduleForScene(aylaCollection, aylaCollection.schedule,
                    { collection: AylaCollection ->
                        emitter.onNext(true)
                        completion(
                            SignalingEvent(
                                SignalingEventId(key = SignalingEventKey.updateroutine),
                                SignalingEventType.response
                            )
                        )
                        AylaLog.d("# --- SdkInteractor", "updateSchedule:success")
                    }
                ) { error ->
                    AylaLog.e("# --- SdkInteractor", "updateSchedule:error " + error?.message?.toString())
                    // RxJava sends an error emitted after disposal to RxJavaPlugins.onError as
                    // undeliverable, so it is dropped here once the subscriber is gone.
                    if (!emitter.isDisposed) {
                        emitter.onError(error)
                    }
                    completion(
                        SignalingEvent(
                            SignalingEventId(key = SignalingEventKey.updateroutine),
                            SignalingEventType.error
                        )
                    )
                }
            } else {
                emitter.onNext(false)
            }
        }
    }

    fun enableAlexaSkill(alexaAuthCode: String): Observable<Boolean?> {
        // Observable.create runs this block once per subscription, so every subscriber starts its
        // own skill-enable request.
        return Observable.create { emitter: ObservableEmitter<Boolean?> ->
            val sessionManager =
                MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.getSessionName())
            val alexaApi: AylaAlexaApiProvider =
                AylaAlexaApiProvider(MiteNia.sharedInstance().context)
            alexaApi.enableAlexaAppSkill(alexaAuthCode, sessionManager, { status ->
                AylaLog.d("# --- SdkInteractor", "enableAlexaSkill:success")
                // Only the exact status "LINKED" counts as linked; any other status is emitted as
                // false, not as an error.
                if (status.accountLink.status == "LINKED") {
                    emitter.onNext(true)
                } else {
                    emitter.onNext(false)
                }
            }) { error ->
                AylaLog.d("# --- SdkInteractor", "enableAlexaSkill:failure = $error")
                emitter.onError(error)
            }
        }
    }

    fun enableGoogleFlip(redirectURI: String): Observable<String> {
        return Observable.create { emitter: ObservableEmitter<String> ->
            val sessionManager =
                MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.getSessionName())
            val googleHomeApi: AylaGoogleApiProvider =
                AylaGoogleApiProvider(MiteNia.sharedInstance().context)
            // The returned string is passed through unchanged; callers interpret it.
            googleHomeApi.enableGoogleFlip(redirectURI, sessionManager, { status: String ->
                AylaLog.d("# --- SdkInteractor", "enableGoogleFlip:success")
                emitter.onNext(status)
            }) { error ->
                AylaLog.d("# --- SdkInteractor", "enableGoogleFlip:failure = $error")
                emitter.onError(error)
            }
        }
    }

    fun addResourcesToScene(
        routine: SourceRoutine,
        devices: List<AutomationDeviceWithActions>,
        completion: (eventType: SignalingEvent) -> Unit
    ): Observable<Boolean> {
        // When there is no session for the configured name, manager is null and the returned
        // stream never emits.
        val manager =
            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.getSessionName())
                ?.sceneManager
        val aylaCollection = getAylaCollection(routine)
        return Observable.create { emitter ->
            manager?.addResourcesToScene(aylaCollection, aylaCollection.devices, null,
                { collection: AylaCollection ->
                    emitter.onNext(true)
                    AylaLog.d("# --- SdkInteractor", "addResources:success")
                    completion(
                        SignalingEvent(
                            SignalingEventId(key = SignalingEventKey.updateroutine),
                            SignalingEventType.response
                        )
                    )
                }
            ) { error ->
                AylaLog.d("# --- SdkInteractor", "addResources:error")
                // The stream error is raised before completion is told, so a subscriber's error
                // handler runs first.
                emitter.onError(error)
                completion(
                    SignalingEvent(
                        SignalingEventId(key = SignalingEventKey.updateroutine),
                        SignalingEventType.error
                    )
                )
            }
        }
    }

    /**
     * Unlike the other scene calls, this one takes no completion callback; results arrive only
     * through the stream.
     */
    fun enableTriggerScene(routine: SourceRoutine, enable: Boolean): Observable<Boolean> {
        val manager =
            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.getSessionName())
                ?.sceneManager
        val aylaCollection = getAylaCollection(routine)
        return Observable.create { emitter ->
            manager?.enableTriggerScene(aylaCollection, enable, { collection: AylaCollection ->
                emitter.onNext(true)
                AylaLog.d("# --- SdkInteractor", "enableTriggerScene:success = $collection")
            }
            ) { error ->
                emitter.onError(error)
                AylaLog.d("# --- SdkInteractor", "enableTriggerScene:failure = $error")
            }
        }
    }

    fun updateStatesOfSceneResources(
        routine: SourceRoutine,
        completion: (eventType: SignalingEvent) -> Unit
    ): Observable<Boolean> {
        // The manager is looked up per call, so a session created or replaced later is picked up
        // by the next call.
        val manager =
            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.getSessionName())
                ?.sceneManager
        val aylaCollection = getAylaCollection(routine)
        // Only the collection's uuid and device list are sent, so other changes on the routine are
        // not applied by this call.
        return Observable.create { emitter ->
            manager?.updateStatesOfSceneResources(
                aylaCollection.collectionUuid, aylaCollection.devices, null,
                { collection: AylaCollection ->
                    emitter.onNext(true)
                    AylaLog.d("# --- SdkInteractor", "collection:success = $collection")
                    completion(
                        SignalingEvent(
                            SignalingEventId(key = SignalingEventKey.updateroutine),
                            SignalingEventType.response
                        )
                    )
                }
            ) { error ->
                AylaLog.d("# --- SdkInteractor", "collection:failure = $error")
                emitter.onError(error)
                completion(
                    SignalingEvent(
                        SignalingEventId(key = SignalingEventKey.updateroutine),
                        SignalingEventType.error
                    )
                )
            }
        }
    }
}
