package com.mitenia.usecaselib_android.wrapper.sdk

import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaDeviceManager
import com.mitenia.aylasdk.AylaSessionManager
import com.mitenia.aylasdk.AylaSystemSettings
import com.mitenia.aylasdk.error.AylaError
import com.mitenia.aylasdk.gss.AylaCollectionManager
import com.mitenia.aylasdk.gss.AylaCollectionManagerImp
import com.mitenia.aylasdk.gss.AylaSceneManager
import com.mitenia.aylasdk.gss.model.AylaCollection
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.lights.domain.models.AutomationCreateEvent
import com.mitenia.usecaselib_android.features.lights.domain.models.AutomationDeleteEvent
import com.mitenia.usecaselib_android.features.lights.domain.models.AutomationUpdateEvent
import com.mitenia.usecaselib_android.features.lights.domain.models.DeviceStateEvent
import com.mitenia.usecaselib_android.features.lights.domain.models.LightStateEvent
import com.mitenia.usecaselib_android.features.lights.domain.models.SceneCreateEvent
import com.mitenia.usecaselib_android.features.lights.domain.models.SceneDeleteEvent
import com.mitenia.usecaselib_android.features.lights.domain.models.SceneUpdateEvent
import com.mitenia.usecaselib_android.features.routines.module.SceneListSourceEvent
import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcherInterface
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

class SdkInteractor : AylaDeviceManager.DeviceManagerListener,
    AylaDevice.DeviceChangeListener,
    AylaSessionManager.SessionManagerListener, AylaCollectionManager.CollectionManagerListeners,
    AylaCollection.CollectionChangeListeners {

    /**
     * Must be assigned before any scene list is handled; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var eventDispatcher: EventDispatcherInterface

    /**Region Automations, Scene, And Routine*/
    companion object {
        // Publishes the fetched scene collections as a scene list change and completes the update.
        private fun handleSceneListCollections(
            manager: AylaSceneManager?,
            interactor: SdkInteractor,
            emitter: CompletableEmitter,
            collections: Array<out AylaCollection>
        ) {

            val sourceEvent =
                SceneListSourceEvent(
                    null,
                    manager,
                    SourceEvent.Event.sceneListChange,
                    collections.toList()
                )

            // The event is dispatched before the emitter completes, so anything chained on
            // completion runs after dispatch.
            interactor.eventDispatcher.handleSourceEvent(sourceEvent)

            emitter.onComplete()
        }
    }

    override fun collectionError(collection: AylaCollection?, error: AylaError?) {
    }

    override fun collectionManagerError(error: AylaError?) {
    }

    override fun collectionManagerInitComplete(collectionFailures: MutableMap<String, AylaError>?) {
    }

    override fun collectionManagerInitFailure(
        error: AylaError?,
        failureState: AylaCollectionManagerImp.CollectionManagerState?
    ) {
    }

    fun setHomeReady(value: Observable<Int>) {
    }

    /**End Region*/
    /**SignalingEvent Region*/
    enum class SDKDeviceManagerState {
        uninitialized,
        fetchingDeviceList,
        fetchingDeviceProperties,
        ready,
        error,
        paused,
        shutDown,
        none
    }

    data class SupportedProperties(
        val type: DeviceType,
        val oemModels: List<String>,
        val properties: List<String>
    )

    object SignalingEventConstants {
        val UPDATED = "updated"
        val UPDATE_FAIL = "update failed"
        val NAME_UPDATED = "Name Updated"
        val NAME_UPDATE_FAIL = "Name update failed"
        val FAVORITE_UPDATE = "Favorites updated"
        val TIME_ZONE_UPDATE = "Time zone updated"
        val TIME_ZONE_UPDATE_FAIL = "Time zone update failed"
    }

    enum class SignalingEventKey(value: String) {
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

    class SignalingEventId(var id: String = "", var signalingEventKey: SignalingEventKey) {
        fun stringIdentier(): String {
            // Uses the enum constant's name, not its constructor string, which is not kept as a
            // property. For example, SignalingEventId("42", SignalingEventKey.updateScene) gives
            // "updateScene_42". Two events match only when both key and id are equal.
            return "${signalingEventKey}_${id}"
        }
    }

    enum class SignalingEventType {
        none,
        request,
        response,
        error
    }

    class SignalingEventMap {

        companion object {
            /**
             * One process-wide set of request identifiers, shared by every SignalingEvent. Being a
             * set, a repeated request id is stored once.
             */
            @JvmStatic
            var shared = SignalingEventMap()
        }

        var map = mutableSetOf<String>()
    }

    class SignalingEvent(
        id: SignalingEventId,
        type: SignalingEventType,
        message: String? = null
    ) {
        var type: SignalingEventType = type
        var id: SignalingEventId
        var isReady: Boolean = true
        var isTracked: Boolean = false
        var errorMessage: String? = null
        var responseMessage: String? = null
        var requestMessage: String? = null
        fun message(): String {
            return when (type) {
                SignalingEventType.none -> {
                    ""
                }
                SignalingEventType.request -> {
                    LightStateEvent.request.stringRepresentation()
                }
                SignalingEventType.response -> {
                    responseMessage ?: DeviceStateEvent.response.stringRepresentation()
                }
                SignalingEventType.error -> {
                    errorMessage ?: DeviceStateEvent.error.stringRepresentation()
                }
            }
        }

        /**
         * A request registers its identifier in the shared set and is not ready. A response or
         * error is ready and counts as tracked only if a request with the same identifier came
         * first.
         */
        init {
            when (type) {
                SignalingEventType.none -> isReady = true
                SignalingEventType.request -> {
                    isReady = false
                    SignalingEventMap.shared.map.add(id.stringIdentier())
                    requestMessage = DeviceStateEvent.request.stringRepresentation()
                }
                SignalingEventType.response -> {
                    isReady = true
                    // A response reads the set but leaves the entry in place, so a later error
                    // with the same identifier still counts as tracked.
                    isTracked = SignalingEventMap.shared.map.contains(id.stringIdentier())
                    // An explicit message wins. Otherwise each scene, automation or device-state
                    // key has its own default text, and every other key gets an empty string.
                    responseMessage = message ?: when (id.signalingEventKey) {
                        SignalingEventKey.updateDeviceState -> {
                            DeviceStateEvent.response.stringRepresentation()
                        }
                        SignalingEventKey.createScene -> {
                            SceneCreateEvent.response.stringRepresentation()
                        }
                        SignalingEventKey.updateScene -> {
                            SceneUpdateEvent.response.stringRepresentation()
                        }
                        SignalingEventKey.createAutomation -> {
                            AutomationCreateEvent.response.stringRepresentation()
                        }
                        SignalingEventKey.updateAutomation -> {
                            AutomationUpdateEvent.response.stringRepresentation()
                        }
                        SignalingEventKey.deleteScene -> {
                            SceneDeleteEvent.response.stringRepresentation()
                        }
                        SignalingEventKey.deleteAutomation -> {
                            AutomationDeleteEvent.response.stringRepresentation()
                        }
                        else -> {
                            ""
                        }
                    }

                }
                SignalingEventType.error -> {
                    isReady = true
                    isTracked = SignalingEventMap.shared.map.contains(id.stringIdentier())
                    // An error removes the identifier, so a later response or error with the same
                    // id is no longer tracked.
                    SignalingEventMap.shared.map.remove(id.stringIdentier())
                    errorMessage = message ?: DeviceStateEvent.error.stringRepresentation()
                }
            }
            // id has no initializer, so it must be assigned here in init.
            this.id = id
        }
    }

    /**End Region*/
    /**Managed Property Region*/
    class ManagedPropertyMap : AylaSystemSettings.DeviceDetailProvider {
        private val map = mutableListOf<SupportedProperties>()

        fun registerManagedProperties(
            properties: List<String>,
            oemModels: List<String>,
            deviceType: DeviceType
        ) {
            val supportedProperties = SupportedProperties(deviceType, oemModels, properties)
            // The first registration for a device type wins. Later calls with the same type are
            // ignored even if their models or properties differ.
            map.firstOrNull { item ->
                item.type == deviceType
            } ?: run {
                map.add(supportedProperties)
            }
        }

        override fun getManagedPropertyNames(device: AylaDevice): Array<String> {
            // The first registered entry listing the device's OEM model decides the result. If no
            // entry matches, an empty array is returned.
            return map.firstOrNull { prop ->
                prop.oemModels.contains(device.oemModel)
            }?.run {
                properties.toTypedArray()
            } ?: arrayOf()
        }
    }

    /**End Region*/
    class EventChangeBackGroundProcessor {
        /**
         * A single worker thread, so callbacks run one at a time in submission order.
         */
        private val scheduledExecutor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

        fun startScheduledTask(callback: () -> Unit) {
            scheduledExecutor.execute {
                callback()
            }
        }

        fun stopScheduleTask() {
            // Queued callbacks still run, but any later startScheduledTask call is rejected by the
            // executor with RejectedExecutionException.
            scheduledExecutor.shutdown()
        }
    }
}
