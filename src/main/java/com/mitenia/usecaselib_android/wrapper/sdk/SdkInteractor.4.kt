package com.mitenia.usecaselib_android.wrapper.sdk

import android.util.Log
import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaDeviceManager
import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.MiteNia
import com.mitenia.aylasdk.AylaSessionManager
import com.mitenia.aylasdk.change.Change
import com.mitenia.aylasdk.error.AylaError
import com.mitenia.aylasdk.gss.AylaCollectionManager
import com.mitenia.aylasdk.gss.AylaCollectionManagerImp
import com.mitenia.aylasdk.gss.AylaSceneManager
import com.mitenia.aylasdk.gss.model.AylaCollection
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.features.common.TAG
import com.mitenia.usecaselib_android.features.homes.model.HomeListSourceEvent
import com.mitenia.usecaselib_android.features.routines.module.SceneListSourceEvent
import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcherInterface
import com.mitenia.usecaselib_android.wrapper.actors.model.RoutineListSourceEvent
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent
import com.mitenia.usecaselib_android.wrapper.routines.models.SourceRoutine
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter

class SdkInteractor : AylaDeviceManager.DeviceManagerListener, AylaDevice.DeviceChangeListener,
    AylaSessionManager.SessionManagerListener, AylaCollectionManager.CollectionManagerListeners,
    AylaCollection.CollectionChangeListeners {

    var sessionManager: AylaSessionManager? = null
    /**
     * Assigned outside this class; sceneList and collectionChanged assume it is set before they
     * run.
     */
    private lateinit var eventChangeBackGroundProcessor: EventChangeBackGroundProcessor
    lateinit var eventDispatcher: EventDispatcherInterface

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

    /**
     * Runs on the background processor. It splits the session's scenes by the "sceneType" custom
     * attribute and publishes routines and plain scenes as two separate list events.
     */
    internal fun sceneList() {
        eventChangeBackGroundProcessor.startScheduledTask {
            AylaLog.d(this@SdkInteractor.TAG, "sceneList all")
            val sceneManager = MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName).getSceneManager()
            val list = sceneManager.scenes

            // Splits the scenes into routines and plain scenes
            val routineArrayList: MutableList<AylaCollection> = ArrayList()
            val sceneArrayList: MutableList<AylaCollection> = ArrayList()
            for (collection in list) {
                // Registers this interactor on every collection each time the list is built, so
                // later per-collection changes reach collectionChanged.
                collection.addListener(this@SdkInteractor)
                val custom_attributes = collection.custom_attributes
                // A missing attribute becomes "", so scenes without a sceneType always land in the
                // plain scene list.
                val sceneType = custom_attributes.get("sceneType") ?: ""
                if (sceneType == "ROUTINE") {
                    routineArrayList.add(collection)
                } else {
                    sceneArrayList.add(collection)
                }
            }

            // The routine list is dispatched before the scene list, even when either list is
            // empty.
            eventDispatcher.handleSourceEvent(
                RoutineListSourceEvent(
                    null,
                    sceneManager,
                    SourceEvent.Event.routineListChange,
                    routineArrayList
                )
            )
            eventDispatcher.handleSourceEvent(
                SceneListSourceEvent(
                    null,
                    sceneManager,
                    SourceEvent.Event.sceneListChange,
                    sceneArrayList
                )
            )
        }
    }

    override fun collectionManagerStateChanged(
        oldState: AylaCollectionManagerImp.CollectionManagerState?,
        newState: AylaCollectionManagerImp.CollectionManagerState?
    ) {
        AylaLog.d(
            "# --- SdkInteractor",
            "collectionManagerStateChanged: oldState: " + oldState + " :: newState : " + newState
        )
        // Lists are only loaded once the collection manager reports Ready; groups are requested
        // before scenes.
        if (newState == AylaCollectionManagerImp.CollectionManagerState.Ready) {
            groupList()
            sceneList()
        }
    }

    override fun collectionChanged(collection: AylaCollection?, change: Change?) {
        // The change is handled on the background processor rather than on the SDK callback
        // thread.
        eventChangeBackGroundProcessor.startScheduledTask(
            collectionChangedTask(
                collection,
                change,
                this
            )
        )
    }


    /**
     * On success it emits the new collection's uuid with onNext and never calls onComplete, so a
     * subscriber gets one value and the stream stays open.
     */
    fun createRoutine(sourceRoutine: SourceRoutine): Observable<String> {
        val sessionManager = MiteNia.sharedInstance().getSessionManager(
            UsecaseLibraryModule.sessionName
        )
        val sceneManager = sessionManager?.sceneManager
        val aylaCollection = getAylaCollection(sourceRoutine)
        return Observable.create { emitter: ObservableEmitter<String> ->
            sceneManager?.createScene(aylaCollection.name,
                aylaCollection.devices, aylaCollection.childCollections,
                aylaCollection.custom_attributes, aylaCollection.schedule,
                { collection: AylaCollection ->
                    Log.d(TAG , "createRoutine: collection list : $aylaCollection")
                    emitter.onNext(collection.collectionUuid)
                    AylaLog.d("# --- SdkInteractor", "collection:success = $collection")
                }
            ) { error: AylaError ->
                emitter.onError(error)
                AylaLog.d("# --- SdkInteractor", "collection:failure = $error")
            }
        }
    }

    fun addSceneToHome(homeId: String, sceneId: String): Completable {
        // Only the uuid is set; this object serves just to name the scene as a child of the home
        // group.
        val aylaCollection = AylaCollection()
        aylaCollection.collectionUuid = sceneId
        val sessionManager = MiteNia.sharedInstance()
            .getSessionManager(UsecaseLibraryModule.sessionName)
        val sceneManager = sessionManager?.sceneManager
        val groupManager = MiteNia.sharedInstance().getSessionManager(
            UsecaseLibraryModule.sessionName).groupManager
        // After the scene is added, scenes and then groups are re-fetched and published. A failed
        // fetch still completes the Completable because the add itself already succeeded.
        return Completable.create { emitter ->
            groupManager.addChildCollectionsToGroup(
                homeId,
                arrayOf(aylaCollection),
                {
                    sceneManager?.fetchAllScenes( { scenes ->
                        eventDispatcher.handleSourceEvent(
                            RoutineListSourceEvent(
                                null, sceneManager,
                                SourceEvent.Event.routineListChange, scenes.toList())
                        )
                        groupManager?.fetchAllGroups( { collections ->
                            eventDispatcher.handleSourceEvent(
                                HomeListSourceEvent(
                                    null,
                                    groupManager,
                                    SourceEvent.Event.homeListChange,
                                    collections.toList()
                                )
                            )
                            // Completes only after both refreshed lists have been dispatched.
                            emitter.onComplete()
                        },
                            {  emitter.onComplete()} )
                    },
                        { emitter.onComplete()} )

                },
                {  error ->
                    emitter.onError(error)
                }
            )
        }
    }

    /**
     * The caller's completion gets a response or error event before the Completable finishes. Only
     * device states are sent, and null is passed for the third argument.
     */
    fun updateRoutine(sourceRoutine: SourceRoutine, completion: (SignalingEvent) -> Unit): Completable {
        val sessionManager = MiteNia.sharedInstance().getSessionManager(
            UsecaseLibraryModule.sessionName
        )
        val sceneManager = sessionManager?.sceneManager
        val aylaCollection = getAylaCollection(sourceRoutine)
        return Completable.create { emitter ->
            sceneManager?.updateStatesOfSceneResources(
                aylaCollection.collectionUuid,
                aylaCollection.devices,
                null,
                {
                    // This runs before onComplete, so completion handlers see the result first.
                    completion(SignalingEvent(SignalingEventId(key = SignalingEventKey.updateroutine), SignalingEventType.response))
                    emitter.onComplete()
                },
                {
                    completion(SignalingEvent(SignalingEventId(key = SignalingEventKey.updateroutine), SignalingEventType.error))
                    emitter.onError(it)
                }
            )
        }
    }

    /**
     * Turns a trigger scene on or off by id. No local list refresh follows.
     */
    fun setSceneEnable(sceneId: String, isEnable: Boolean): Completable {
        val sessionManager = MiteNia.sharedInstance().getSessionManager(
            UsecaseLibraryModule.sessionName
        )
        val sceneManager: AylaSceneManager? = sessionManager?.sceneManager
        return Completable.create { emitter ->
            sceneManager?.enableTriggerScene(
                sceneId,
                isEnable,
                {
                    AylaLog.d("# --- SdkInteractor", "enableTriggerScene:success")
                    emitter.onComplete()
                },
                {
                    AylaLog.d(
                        "# --- SdkInteractor",
                        "enableTriggerScene:failure = $it"
                    )
                    emitter.onError(it)
                }
            )
        }
    }

    /**
     * On success it emits true once with onNext and never calls onComplete.
     */
    fun editRoutineName(sourceRoutine: SourceRoutine, name: String): Observable<Boolean> {
        val sessionManager = MiteNia.sharedInstance().getSessionManager(
            UsecaseLibraryModule.sessionName
        )
        val sceneManager: AylaSceneManager? = sessionManager?.sceneManager
        val aylaCollection = getAylaCollection(sourceRoutine)
        return Observable.create { emitter: ObservableEmitter<Boolean> ->
            sceneManager?.updateSceneName(
                aylaCollection,
                name,
                {
                    emitter.onNext(true)
                    AylaLog.d("# --- SdkInteractor", "editRoutineName:success")
                },
                {
                    AylaLog.d("# --- SdkInteractor", "editRoutineName: error")
                    emitter.onError(it)
                }
            )
        }
    }

    /**
     * On success the home groups are re-fetched and passed to deleteRoutineGroupsFetched. A failed
     * group fetch still completes, because the scene is already deleted.
     */
    fun deleteRoutine(routineId: String, completion: (SignalingEvent) -> Unit): Completable {
        return Completable.create { emitter->
                val sessionManager = MiteNia.sharedInstance().getSessionManager( UsecaseLibraryModule.sessionName)
                // Despite its name, this holds the group manager, used below for fetchAllGroups.
                val sceneManager = sessionManager?.groupManager
                // Despite its name, this holds the scene manager, used below for deleteScene.
                val groupManager =   MiteNia.sharedInstance().getSessionManager(  UsecaseLibraryModule.sessionName)?.sceneManager
                groupManager?.let { manager ->
                    manager.deleteScene(routineId, {
                        AylaLog.d(
                            "# --- SdkInteractor",
                            "deleteScene:success"
                        )
                        sceneManager?.fetchAllGroups( { collections ->
                            deleteRoutineGroupsFetched(this, manager, emitter, collections)
                        },
                            {
                                emitter.onComplete()
                            }
                        )
                    }, {
                        AylaLog.d(
                            "# --- SdkInteractor",
                            "deleteScene:error $it"
                        )
                        // On failure, completion gets an error event before onError. The success
                        // path does not call completion here.
                        completion(
                            SignalingEvent(
                                SignalingEventId(
                                    key = SignalingEventKey.deleteroutine
                                ), SignalingEventType.error
                            )
                        )
                        emitter.onError(it)
                    })
                }
            }
    }

}
