package com.mitenia.usecaselib_android.wrapper.sdk

import android.util.Log
import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaDeviceManager
import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.MiteNia
import com.mitenia.aylasdk.AylaSessionManager
import com.mitenia.aylasdk.gss.AylaCollectionManager
import com.mitenia.aylasdk.gss.AylaSceneManager
import com.mitenia.aylasdk.gss.model.AylaCollection
import com.mitenia.aylasdk.gss.model.AylaCollectionDevice
import com.mitenia.aylasdk.gss.model.AylaCollectionProperty
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.features.automation.models.AutomationDeviceWithActions
import com.mitenia.usecaselib_android.features.common.TAG
import com.mitenia.usecaselib_android.features.homes.model.HomeListSourceEvent
import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcherInterface
import com.mitenia.usecaselib_android.wrapper.actors.model.RoutineListSourceEvent
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent
import com.mitenia.usecaselib_android.wrapper.routines.models.SourceRoutine
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.Observable

class SdkInteractor : AylaDeviceManager.DeviceManagerListener, AylaDevice.DeviceChangeListener,
    AylaSessionManager.SessionManagerListener, AylaCollectionManager.CollectionManagerListeners,
    AylaCollection.CollectionChangeListeners {

    private lateinit var sessionManager: AylaSessionManager
    private lateinit var eventDispatcher: EventDispatcherInterface


    /**
     * Sends the home list event first, then fetches all scenes and sends them as a routine list.
     * The emitter completes on both paths, so a caller cannot tell whether the routine list went
     * out.
     */
    private fun dispatchHomeListChange(
        interactor: SdkInteractor,
        manager: AylaSceneManager,
        completable: CompletableEmitter,
        collections: Array<AylaCollection>,
    ) {
        interactor.eventDispatcher.handleSourceEvent(
            HomeListSourceEvent(
                null,
                event = SourceEvent.Event.homeListChange,
                homeList = collections.toList()
            )
        )
        manager.fetchAllScenes({ result ->
            dispatchRoutineListChange(
                manager,
                interactor,
                completable,
                result
            )
        }, {
            // A failed scene fetch still completes. Only the home list event has been sent in that
            // case.
            completable.onComplete()
        })
    }

    /**
     * The scene manager is passed as the event's context. Then the emitter completes.
     */
    private fun dispatchRoutineListChange(
        manager: AylaSceneManager,
        interactor: SdkInteractor,
        completable: CompletableEmitter,
        collections: Array<AylaCollection>,
    ) {
        interactor.eventDispatcher.handleSourceEvent(
            RoutineListSourceEvent(
                null,
                context = manager,
                event = SourceEvent.Event.routineListChange,
                routineList = collections.toList()
            )
        )
        completable.onComplete()
    }

    fun triggerRoutine(routineId: String): Completable {

        return Completable.create { emitter ->
            var sessionManager =
                MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
            var sceneManager: AylaSceneManager? = sessionManager?.sceneManager

            // If there is no session manager or scene manager, nothing is triggered and the
            // emitter is never called.
            sceneManager?.triggerScene(routineId, { response ->
                AylaLog.d("# --- SdkInteractor", "triggerScene:success")
                emitter.onComplete()
            }, { error ->
                AylaLog.d("# --- SdkInteractor", "triggerScene:failure = " + error)
                emitter.onError(error)
            })
        }
    }

    fun deleteResources(
        fromScene: SourceRoutine,
        devices: List<AutomationDeviceWithActions>,
        completion: ((SignalingEvent) -> Unit),
    ): Observable<Boolean> {
        // The managers and the collection are resolved when this method is called, not when the
        // Observable is subscribed.
        var sessionManager =
            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
        var sceneManager: AylaSceneManager? = sessionManager?.sceneManager
        var aylaCollection = getAylaCollection(fromScene)

        // On success this emits a single true and does not complete. The completion callback gets
        // updateroutine with response on success, or with error on failure.
        return Observable.create { emitter ->
            sceneManager?.deleteResourcesFromScene(
                aylaCollection.collectionUuid,
                aylaCollection.devices,
                null,
                { result ->
                    emitter.onNext(true)
                    AylaLog.d("# --- SdkInteractor", "deleteResources:success")
                    completion.invoke(
                        SignalingEvent(
                            signalingEventId = SignalingEventId(
                                key = SignalingEventKey.updateroutine
                            ),
                            eventType = SignalingEventType.response
                        )
                    )
                }, { error ->
                    AylaLog.d("# --- SdkInteractor", "deleteResources:error")
                    emitter.onError(error)

                    completion.invoke(
                        SignalingEvent(
                            signalingEventId = SignalingEventId(
                                key = SignalingEventKey.updateroutine
                            ),
                            eventType = SignalingEventType.error
                        )
                    )
                })
        }
    }

    /**
     * Fetches the scene, then removes every device it holds, leaving the scene empty.
     */
    fun deleteSceneFromSchedule(
        sceneID: String,
        completion: (SignalingEvent) -> Unit,
    ): Completable {
        return Completable.create { emitter ->
            var sessionManager =
                MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
            var sceneManager = sessionManager?.sceneManager

            sceneManager?.fetchScene(sceneID, {
                sceneManager.removeDevicesFromScene(
                    it.collectionUuid,
                    it.devices,
                    false,
                    {
                        emitter.onComplete()
                    }, {
                        // Calling onError on a disposed emitter would send the error to
                        // RxJavaPlugins as undeliverable, so disposed emitters are skipped.
                        if (!emitter.isDisposed) {
                            emitter.onError(it)
                        }
                    }
                )
            }, {
                Log.d(TAG, "deleteSceneFromSchedule: ## fail")
                if (!emitter.isDisposed) {
                    emitter.onError(it)
                }
            })
        }
    }

    /**
     * deviceId is expected to look like "<text containing the dsn>:<run>". For deviceId
     * "DSN1:pump", device DSN1 loses its "pump_conf" state and keeps its other states.
     */
    fun deleteResourcesFromSchedule(
        sceneID: String,
        deviceId: String,
        completion: (SignalingEvent) -> Unit,
    ): Completable {

        return Completable.create { emitter ->
            var sessionManager =
                MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
            var sceneManager: AylaSceneManager? = sessionManager?.sceneManager
            sceneManager?.fetchScene(sceneID, { scene ->

                var devicesToBeReAdded: MutableList<AylaCollectionDevice> = mutableListOf()

                // Matching uses substring containment, so one deviceId can match several devices
                // whose dsn appears inside it. A matching deviceId without ':' throws
                // IndexOutOfBoundsException at split(":")[1].
                scene.devices?.forEach { collectionDevice ->
                    if (deviceId.contains(collectionDevice.dsn)) {
                        // Keep every state except "<part of deviceId after ':'>_conf"
                        val properties: MutableList<AylaCollectionProperty> = mutableListOf()
                        collectionDevice.states?.forEach { property ->
                            val runConf = deviceId.split(":")[1]
                            if ("${runConf}_conf".equals(property?.propertyName)) {
                                // don't add against this property
                            } else {
                                properties.add(property)
                            }
                        }

                        // A matching device left with no states is dropped and not re-added.
                        // States and properties are both replaced with the filtered list.
                        if (properties.size > 0) {
                            collectionDevice.states = properties.toTypedArray()
                            collectionDevice.properties = properties.toTypedArray()
                            devicesToBeReAdded.add(collectionDevice)
                        }
                    } else {
                        devicesToBeReAdded.add(collectionDevice)
                    }
                }

                // The elements of scene.devices were edited in place above, so this call receives
                // the filtered states for matching devices. Every device is removed first, then
                // the kept devices are added back.
                sceneManager.removeDevicesFromScene(
                    scene.collectionUuid,
                    scene.devices,
                    false,
                    {
                        // Add back devices and states
                        if (devicesToBeReAdded.size > 0) {
                            sceneManager.addDevicesToScene(
                                scene.collectionUuid,
                                devicesToBeReAdded.toTypedArray(),
                                {
                                    emitter.onComplete()
                                }, {
                                    if (!emitter.isDisposed) {
                                        emitter.onError(it)
                                    }
                                }
                            )
                        } else {
                            emitter.onComplete()
                        }
                    }, {
                        if (!emitter.isDisposed) {
                            emitter.onError(it)
                        }
                    })
            }, {
                if (!emitter.isDisposed) {
                    emitter.onError(it)
                }
            })
        }
    }

    fun fetchScene(id: String): Observable<AylaCollection> {
        var sessionManager =
            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
        var sceneManager = sessionManager?.sceneManager
        return Observable.create { emitter ->
            sceneManager?.fetchScene(id, { result ->
                emitter.onNext(result)
            }, { error ->
                AylaLog.e(
                    TAG, "collectionListChanged: error " + error?.message
                )
                emitter.onError(error)
            })
        }
    }

    fun addRemoveRoutineDevices(
        fromScene: SourceRoutine,
        completion: (SignalingEvent) -> Unit,
    ): Observable<Boolean> {
        var sessionManager =
            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
        val sceneManager = sessionManager?.sceneManager
        var aylaCollection = getAylaCollection(fromScene)

        // The scene is fetched by the routine's uuid. If it already has devices, they are all
        // removed before removeRoutineDevicesDone runs. If it has none, the routine's devices are
        // added directly.
        return Observable.create { emitter ->
            sceneManager?.fetchScene(aylaCollection.collectionUuid, {
                if (it.devices.size > 0) {
                    sceneManager?.removeDevicesFromScene(it.collectionUuid, it.devices, false, { result ->
                        removeRoutineDevicesDone(sceneManager, aylaCollection, completion, this, emitter, result)
                    }, { resp ->
                        emitter.onError(resp)
                        completion.invoke(
                            SignalingEvent(
                                signalingEventId = SignalingEventId(
                                    key = SignalingEventKey.updateroutine
                                ),
                                eventType = SignalingEventType.response
                            )
                        )
                    })
                } else {
                    sceneManager?.addDevicesToScene(aylaCollection.collectionUuid, aylaCollection.devices, {
                        addRoutineDevicesDone(completion, sceneManager, this, emitter, it)
                    }, {
                        completion.invoke(
                            SignalingEvent(
                                signalingEventId = SignalingEventId(
                                    key = SignalingEventKey.updateroutine
                                ),
                                eventType = SignalingEventType.response
                            )
                        )
                        emitter.onError(it)
                    })
                }
            }, { r ->
                AylaLog.d("addRemoveRoutineDevices ~~~~~~~", "deleteResources:error")
                emitter.onError(r)
            })
        }
    }

    /**
     * s is a plain constructor parameter and not a property, so the strings cannot be read from
     * the constants. The constants are told apart by name or ordinal only. The routine keys all
     * carry an empty string.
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
        none, request, response, error
    }
}
