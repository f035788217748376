package com.mitenia.usecaselib_android.wrapper.sdk

import android.util.Log
import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaDeviceManager
import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.AylaSessionManager
import com.mitenia.aylasdk.error.ServerError
import com.mitenia.aylasdk.gss.AylaCollectionManager
import com.mitenia.aylasdk.gss.AylaGroupManager
import com.mitenia.aylasdk.gss.AylaSceneManager
import com.mitenia.aylasdk.gss.model.AylaCollection
import com.mitenia.aylasdk.gss.model.AylaCollectionDevice
import com.mitenia.aylasdk.gss.model.AylaCollectionProperty
import com.mitenia.usecaselib_android.features.attributedscenes.AttributedSceneUtility
import com.mitenia.usecaselib_android.features.common.getTAG
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.homes.model.HomeListSourceEvent
import com.mitenia.usecaselib_android.features.routines.module.SceneListSourceEvent
import com.mitenia.usecaselib_android.features.scenes.models.Scene
import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcherInterface
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyBrightness
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyColor
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyColorBrightness
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyColorSaturation
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyColorSelect
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyDiyPattern
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyDynamicPattern
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyMode
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyMusicPattern
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyPause
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyPower
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertySceneEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyStaticPattern
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyWhiteColorTemperature
import com.mitenia.usecaselib_android.wrapper.lightstrips.SceneActionPropertyString
import com.mitenia.usecaselib_android.wrapper.scenes.models.SourceScene
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * This class receives SDK device, session and collection callbacks, and turns SDK results into
 * source events for eventDispatcher.
 */
internal class SdkInteractor : AylaDeviceManager.DeviceManagerListener,
    AylaDevice.DeviceChangeListener, AylaSessionManager.SessionManagerListener,
    AylaCollectionManager.CollectionManagerListeners, AylaCollection.CollectionChangeListeners {

    /**
     * Add devices to Home
     */
    private fun addDevicesToHomeGroup(
        groupManager: AylaGroupManager?,
        collection: AylaCollection,
        sdkInteractor: SdkInteractor,
        completableEmitter: CompletableEmitter
    ) {
        // The devices are added to the group whose uuid is collection.collectionUuid. On success,
        // the groups are refetched before the emitter completes.
        groupManager?.addDevicesToGroup(collection.collectionUuid, collection.devices, { collection1 ->
            onDevicesAdded(sdkInteractor, groupManager, completableEmitter, collection1)
        }, { ex ->
            Log.d(getTAG(sdkInteractor), "ADD_DEVICE_TO_HOME_CHECK : SDKInteractor: addDevicesToGroup error = "+ ex.message)
            if (ex is ServerError) {
                // A ServerError whose message contains "Server error: 422" completes the emitter
                // as success. The match is on message text, so any change in that wording turns
                // the case into an error. This path also skips the group refetch and the home list
                // event.
                if(ex.message?.contains("Server error: 422") == true){
                    completableEmitter.onComplete()
                }else{
                    completableEmitter.onError(ex)
                }
            } else {
                completableEmitter.onError(ex)
            }
        })
    }

    private fun onDevicesAdded(
        sdkInteractor: SdkInteractor,
        groupManager: AylaGroupManager?,
        completableEmitter: CompletableEmitter,
        collection1: AylaCollection
    ) {
        Log.d(getTAG(sdkInteractor), "ADD_DEVICE_TO_HOME_CHECK : SDKInteractor: addDevicesToGroup success" )
        // Completion is signalled only from the success path of this fetch. The error handler here
        // only logs.
        groupManager?.fetchAllGroups({
            onGroupsFetched(sdkInteractor, groupManager, completableEmitter, it)
        }, {
            Log.d(getTAG(sdkInteractor), "ADD_DEVICE_TO_HOME_CHECK : SDKInteractor: fetchAllGroups error = ${it.message}")
        })
    }

    private fun onGroupsFetched(
        sdkInteractor: SdkInteractor,
        groupManager: AylaGroupManager,
        completableEmitter: CompletableEmitter,
        it: Array<out AylaCollection>
    ) {
        Log.d(getTAG(sdkInteractor), "ADD_DEVICE_TO_HOME_CHECK : SDKInteractor: fetchAllGroups success")
        val event = HomeListSourceEvent(
            group = null,
            caller = groupManager,
            event = SourceEvent.Event.homeListChange,
            collectionList = it.toList()
        )
        // The home list event is dispatched before completion. A subscriber reacting to onComplete
        // therefore sees the refreshed home list.
        sdkInteractor.eventDispatcher.handleSourceEvent(event)
        completableEmitter.onComplete()
    }

    /**
     * This must be assigned before any method that reads it runs. Until then, any access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sessionManager: AylaSessionManager

    /**
     * This has no initial value, so subscribers receive nothing until the first updateHubIds.
     * After that, each new subscriber gets the latest list replayed.
     */
    private val hubIdsSubject: BehaviorSubject<List<String>> = BehaviorSubject.create()

    /**
     * This is read in the success callbacks below, so it must be set before any create or add call
     * is made.
     */
    private lateinit var eventDispatcher: EventDispatcherInterface

    fun updateHubIds(hubIds: List<String>){
        hubIdsSubject.onNext(hubIds)
    }

    /*
    * Transform SourceScene to AylaCollection with attributes
    */
    fun getAylaCollectionForScene(sourceScene: SourceScene): AylaCollection {
        val collection = AylaCollection()

        try {
            collection.collectionUuid = sourceScene.id
            collection.name = sourceScene.name
            val collectionDevices = ArrayList<AylaCollectionDevice>()

            // Subdevices are collected once across all actions. If any exist, every device in the
            // scene takes the string-only branch below, and its non-string actions are dropped.
            val subdevices = AttributedSceneUtility.getSubdevices(sourceScene.actions)
            for (sceneDevice in sourceScene.actions) {
                val collectionDevice = AylaCollectionDevice()
                collectionDevice.dsn = sceneDevice.id
                val states = ArrayList<AylaCollectionProperty<Any>>()

                // On this path, states keeps one entry per action. An action that is not a
                // lightstrip type, or matches no branch, still adds a property with no name, value
                // or base type.
                if (subdevices.isEmpty()) {
                    for (deviceAction in sceneDevice.actionProperties) {
                        val aylaCollectionProperty = AylaCollectionProperty<Any>()
                        when (deviceAction.deviceType) {
                            DeviceType.lightstrip -> {
                                if (deviceAction is LightstripActionPropertyPower) {
                                    aylaCollectionProperty.propertyName = deviceAction.key
                                    // Power is sent as a number: true becomes 1 and false becomes
                                    // 0.
                                    aylaCollectionProperty.propertyValue =
                                        if (deviceAction.value) 1 else 0
                                    aylaCollectionProperty.baseType = deviceAction.baseType
                                } else if (deviceAction is LightstripActionPropertyMode) {
                                    aylaCollectionProperty.propertyName = deviceAction.key
                                    aylaCollectionProperty.propertyValue = deviceAction.value
                                    aylaCollectionProperty.baseType = deviceAction.baseType
                                } else if (deviceAction is LightstripActionPropertyBrightness) {
                                    aylaCollectionProperty.propertyName = deviceAction.key
                                    aylaCollectionProperty.propertyValue = deviceAction.value
                                    aylaCollectionProperty.baseType = deviceAction.baseType
                                } else if (deviceAction is LightstripActionPropertyWhiteColorTemperature) {
                                    aylaCollectionProperty.propertyName = deviceAction.key
                                    aylaCollectionProperty.propertyValue = deviceAction.value
                                    aylaCollectionProperty.baseType = deviceAction.baseType
                                } else if (deviceAction is LightstripActionPropertyColorSelect) {
                                    aylaCollectionProperty.propertyName = deviceAction.key
                                    aylaCollectionProperty.propertyValue = deviceAction.value
                                    aylaCollectionProperty.baseType = deviceAction.baseType
                                } else if (deviceAction is LightstripActionPropertyColorBrightness) {
                                    aylaCollectionProperty.propertyName = deviceAction.key
                                    aylaCollectionProperty.propertyValue = deviceAction.value
                                    aylaCollectionProperty.baseType = deviceAction.baseType
                                } else if (deviceAction is LightstripActionPropertyColorSaturation) {
                                    aylaCollectionProperty.propertyName = deviceAction.key
                                    aylaCollectionProperty.propertyValue = deviceAction.value
                                    aylaCollectionProperty.baseType = deviceAction.baseType
                                } else if (deviceAction is LightstripActionPropertyStaticPattern) {
                                    aylaCollectionProperty.propertyName = deviceAction.key
                                    aylaCollectionProperty.propertyValue = deviceAction.value
                                    aylaCollectionProperty.baseType = deviceAction.baseType
                                } else if (deviceAction is LightstripActionPropertyDynamicPattern) {
                                    aylaCollectionProperty.propertyName = deviceAction.key
                                    aylaCollectionProperty.propertyValue = deviceAction.value
                                    aylaCollectionProperty.baseType = deviceAction.baseType
                                } else if (deviceAction is LightstripActionPropertyMusicPattern) {
                                    aylaCollectionProperty.propertyName = deviceAction.key
                                    aylaCollectionProperty.propertyValue = deviceAction.value
                                    aylaCollectionProperty.baseType = deviceAction.baseType
                                } else if (deviceAction is LightstripActionPropertyDiyPattern) {
                                    aylaCollectionProperty.propertyName = deviceAction.key
                                    aylaCollectionProperty.propertyValue = deviceAction.value
                                    aylaCollectionProperty.baseType = deviceAction.baseType
                                } else if (deviceAction is LightstripActionPropertyPause) {
                                    aylaCollectionProperty.propertyName = deviceAction.key
                                    // Pause uses the same boolean-to-number mapping: true becomes
                                    // 1 and false becomes 0.
                                    aylaCollectionProperty.propertyValue =
                                        if (deviceAction.value) 1 else 0
                                    aylaCollectionProperty.baseType = deviceAction.baseType
                                } else if (deviceAction is LightstripActionPropertyColor) {
                                    aylaCollectionProperty.propertyName = deviceAction.key
                                    aylaCollectionProperty.propertyValue = deviceAction.value
                                    aylaCollectionProperty.baseType = deviceAction.baseType
                                } else if (deviceAction is LightstripActionPropertySceneEffect) {
                                    aylaCollectionProperty.propertyName = deviceAction.key
                                    aylaCollectionProperty.propertyValue = deviceAction.value
                                    aylaCollectionProperty.baseType = deviceAction.baseType
                                } else if (deviceAction is LightstripActionPropertySceneEffect) {
                                    aylaCollectionProperty.propertyName = deviceAction.key
                                    aylaCollectionProperty.propertyValue = deviceAction.value
                                    aylaCollectionProperty.baseType = deviceAction.baseType
                                } else if (deviceAction is SceneActionPropertyString) {
                                    aylaCollectionProperty.propertyName = deviceAction.key
                                    aylaCollectionProperty.propertyValue = deviceAction.value
                                    aylaCollectionProperty.baseType = deviceAction.baseType
                                }
                            }
                        }
                        states.add(aylaCollectionProperty)
                    }
                }else{
                    for (deviceAction in sceneDevice.actionProperties) {
                        if (deviceAction is SceneActionPropertyString) {
                            val key = deviceAction.key
                            val aylaCollectionProperty = AylaCollectionProperty<Any>()
                            aylaCollectionProperty.propertyName = key
                            aylaCollectionProperty.propertyValue = deviceAction.value
                            // The base type is always "string" here, whatever baseType the action
                            // itself carries.
                            aylaCollectionProperty.baseType = "string"
                            states.add(aylaCollectionProperty)
                        }
                    }
                }

                collectionDevice.states = states.toTypedArray()
                collectionDevices.add(collectionDevice)
            }
            collection.devices = collectionDevices.toTypedArray()
            // An empty iconName is replaced by "default", so groupIcon is never an empty string.
            val customAttributes = mutableMapOf<String, Any>(
                Pair(
                    "groupIcon",
                    if (sourceScene.iconName.isEmpty()) "default" else sourceScene.iconName
                )
            )
            // The subDevices key is present only when at least one subdevice was found. Readers
            // must handle its absence.
            if (subdevices.isNotEmpty()) {
                customAttributes["subDevices"] = subdevices
            }
            collection.custom_attributes = customAttributes

        }catch (e:Exception){
            // The exception is swallowed, and the partially built collection is still returned to
            // the caller.
            e.printStackTrace()
        }
        return collection
    }

    /*
    * Create AylaCollection from Scene
    */
    fun createAttributedScene(scene: Scene): Observable<String> {
        val homeId = scene.homeId
        // With a null or empty homeId, no scene is created. The observable emits "" once and
        // completes, so callers must treat "" as "not created".
        return if(homeId.isNullOrEmpty()){
            Observable.just("")
        }else{
            // The managers are read when createAttributedScene is called, not at subscription.
            // sessionManager must already be initialized, or this throws
            // UninitializedPropertyAccessException.
            val aylaSceneManager = sessionManager.sceneManager
            val aylaGroupManager = sessionManager.groupManager
            // The work is deferred until subscription. Each new subscription creates another scene
            // on the server.
            Observable.create {
                createAttributedSceneOnSubscribe(
                    aylaSceneManager,
                    scene,
                    aylaGroupManager,
                    homeId,
                    this,
                    it
                )
            }
        }

    }

    private fun createAttributedSceneOnSubscribe(
        aylaSceneManager: AylaSceneManager?,
        scene: Scene,
        aylaGroupManager: AylaGroupManager?,
        homeId: String?,
        sdkInteractor: SdkInteractor,
        emitter: ObservableEmitter<String>
    ) {
        aylaSceneManager?.createScene(
            scene.name,
            null,
            null,
            scene.customAttributes as MutableMap<String, Any>,
            {
                onSceneCreated(aylaGroupManager, homeId, aylaSceneManager, sdkInteractor, emitter, it)
            },
            {
                AylaLog.e("SdkInteractor", "createAttributedScene API error : ${it?.message}")
                emitter.onError(it)
            }
        )
    }

    private fun onSceneCreated(
        aylaGroupManager: AylaGroupManager?,
        homeId: String?,
        aylaSceneManager: AylaSceneManager,
        sdkInteractor: SdkInteractor,
        emitter: ObservableEmitter<String>,
        aylaCollection: AylaCollection
    ) {
        // The scene is created before it is attached to the home. If attaching fails, the
        // subscriber gets an error even though the scene already exists on the server.
        aylaGroupManager?.addChildCollectionsToGroup(
            homeId,
            arrayOf(aylaCollection),
            {
                onChildCollectionsAdded(aylaGroupManager, aylaSceneManager, sdkInteractor, emitter, aylaCollection, it)
            },
            {
                AylaLog.e("SdkInteractor", "createAttributedScene -> addChildCollectionsToGroup API error : ${it.message}")
                emitter.onError(it)
            }
        )
    }

    private fun onChildCollectionsAdded(
        aylaGroupManager: AylaGroupManager?,
        aylaSceneManager: AylaSceneManager?,
        sdkInteractor: SdkInteractor,
        emitter: ObservableEmitter<String>,
        aylaCollection: AylaCollection,
        it: AylaCollection?
    ) {
        // This group refresh runs alongside the scene refresh, and its failure is ignored. The
        // emitter is driven only by the scene fetch below.
        aylaGroupManager?.fetchAllGroups({
            publishHomeListChange(aylaGroupManager, sdkInteractor, it)
        }, {

        })
        aylaSceneManager?.fetchAllScenes(
            {
                publishSceneListChange(aylaSceneManager, sdkInteractor, emitter, aylaCollection, it)
            },
            {
                // The new scene's uuid is emitted even when the scene list refresh fails, so the
                // caller's result does not depend on that refresh.
                emitter.onNext(aylaCollection.collectionUuid)
            }
        )
    }

    private fun publishHomeListChange(
        aylaGroupManager: AylaGroupManager,
        sdkInteractor: SdkInteractor,
        it: Array<out AylaCollection>
    ) {
        val event = HomeListSourceEvent(
            group = null,
            caller = aylaGroupManager,
            event = SourceEvent.Event.homeListChange,
            collectionList = it.toList()
        )
        sdkInteractor.eventDispatcher.handleSourceEvent(event)
    }

    private fun publishSceneListChange(
        aylaSceneManager: AylaSceneManager,
        sdkInteractor: SdkInteractor,
        emitter: ObservableEmitter<String>,
        aylaCollection: AylaCollection,
        it: Array<out AylaCollection>
    ) {
        val event = SceneListSourceEvent(
            group = null,
            caller = aylaSceneManager,
            event = SourceEvent.Event.sceneListChange,
            collectionList = it.toList()
        )
        // The scene list event is dispatched before the uuid is emitted, so listeners already hold
        // the new list when the caller gets the id.
        sdkInteractor.eventDispatcher.handleSourceEvent(event)
        emitter.onNext(aylaCollection.collectionUuid)
    }
}
