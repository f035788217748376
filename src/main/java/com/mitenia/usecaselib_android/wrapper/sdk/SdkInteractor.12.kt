package com.mitenia.usecaselib_android.wrapper.sdk

import android.text.TextUtils
import android.util.Log
import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaDeviceManager
import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.MiteNia
import com.mitenia.aylasdk.AylaProperty
import com.mitenia.aylasdk.AylaSessionManager
import com.mitenia.aylasdk.change.PropertyChange
import com.mitenia.aylasdk.gss.AylaCollectionManager
import com.mitenia.aylasdk.gss.AylaGroupManager
import com.mitenia.aylasdk.gss.model.AylaCollection
import com.mitenia.aylasdk.gss.model.AylaCollectionProperty
import com.mitenia.aylasdk.util.ObjectUtils
import com.mitenia.usecaselib_android.common.appmodule.AppLifecycleEvent
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.features.common.TAG
import com.mitenia.usecaselib_android.features.homes.model.HomeListSourceEvent
import com.mitenia.usecaselib_android.features.homes.model.SourceHome
import com.mitenia.usecaselib_android.features.schedule.enums.ScheduleConstants
import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcherInterface
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent
import com.google.gson.Gson
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.subjects.BehaviorSubject

class SdkInteractor : AylaDeviceManager.DeviceManagerListener, AylaDevice.DeviceChangeListener,
    AylaSessionManager.SessionManagerListener,
    AylaCollectionManager.CollectionManagerListeners, AylaCollection.CollectionChangeListeners {
        private var eventDispatcher: EventDispatcherInterface
    private val isAppSessionReady: BehaviorSubject<ScheduleConstants.SyncState>
    private var setupToken: String = ""
    private val SETUP_TOKEN_LENGTH: Int
    private  var sessionManager: AylaSessionManager? = null

    fun removeGroups(homeId: ArrayList<String>): Completable {
        // The session is looked up again by name on each call instead of using the sessionManager
        // field.
        val sessionManager = MiteNia.sharedInstance()
            .getSessionManager(UsecaseLibraryModule.getSessionName())
        val manager: AylaGroupManager? = sessionManager?.groupManager

        // A missing group manager fails the Completable with a NullPointerException instead of
        // leaving it pending.
        return Completable.create { emitter ->
            manager?.deleteGroups(homeId,
                {
                    manager.fetchAllGroups(
                        { collections ->
                            eventDispatcher.handleSourceEvent(
                                HomeListSourceEvent(
                                    null,
                                    manager,
                                    SourceEvent.Event.homeListChange,
                                    collections.toList()
                                )
                            )
                            emitter.onComplete()
                        },
                        {

                        }
                    )
                    // This completes right after the refetch is started, so subscribers are not
                    // told that the homeListChange event has been dispatched.
                    emitter.onComplete()
                },
                {
                    // Only a delete failure is reported. Callers see success even if the refetch
                    // that follows fails.
                    emitter.onError(it)
                }
            ) ?: emitter.onError(NullPointerException("Group manager is null"))
        }
    }

    fun updateHomeAddress(sourceHome: SourceHome): Completable {
        val sessionManager = MiteNia.sharedInstance()
            .getSessionManager(UsecaseLibraryModule.getSessionName())
        val manager: AylaGroupManager? = sessionManager?.groupManager
        val aylaCollection = getAylaCollection(sourceHome)
        Log.e("SdkInteractor ","collection name "+aylaCollection.name)
        Log.e("SdkInteractor ","collection uuid"+aylaCollection.collectionUuid)
        Log.e("SdkInteractor ","collection state"+sourceHome.address?.state)


        // The whole address is stored as one JSON string under the single key "homeAddress".
        val customGroupAttrMap = HashMap(
            mapOf(
                "homeAddress" to Gson().toJson(sourceHome.address)
            )
        )
        return Completable.create { emitter ->
            manager?.addAttributesToGroup(
                aylaCollection.collectionUuid,
                customGroupAttrMap,
                {
                    // Both the add path and the fallback update path refetch all groups and
                    // dispatch homeListChange before completing.
                    manager.fetchAllGroups(
                        { collections ->
                            eventDispatcher.handleSourceEvent(
                                HomeListSourceEvent(
                                    null,
                                    manager,
                                    SourceEvent.Event.homeListChange,
                                    collections.toList()
                                )
                            )
                            emitter.onComplete()
                        },
                        {

                        }
                    )
                },
                {
                    // adding the attribute failed, so update the existing one instead
                    manager.updateAttributesForGroup(aylaCollection.collectionUuid,
                        customGroupAttrMap,{

                            manager.fetchAllGroups(
                                { collections ->
                                    eventDispatcher.handleSourceEvent(
                                        HomeListSourceEvent(
                                            null,
                                            manager,
                                            SourceEvent.Event.homeListChange,
                                            collections.toList()
                                        )
                                    )
                                    emitter.onComplete()
                                },
                                {

                                }
                            )
                            AylaLog.d(TAG, "addGroupCustomAttribute:home address  update ")

                    }){
                        emitter.onError(it)
                        AylaLog.d(TAG, "addGroupCustomAttribute: :home address error")

                    }

                }
            )

        }
    }


    fun updateHome(sourceHome: SourceHome): Completable {
        val sessionManager = MiteNia.sharedInstance()
            .getSessionManager(UsecaseLibraryModule.getSessionName())
        val manager: AylaGroupManager? = sessionManager?.groupManager
        val aylaCollection = getAylaCollection(sourceHome)
        Log.e("SdkInteractor ","collection name "+aylaCollection.name)
        Log.e("SdkInteractor ","collection uuid"+aylaCollection.collectionUuid)
        Log.e("SdkInteractor ","collection state"+sourceHome.address?.state)
        Log.e("SdkInteractor ","collection pin"+sourceHome.address?.pincode)

        /**
         * first create new collection and then delete the old collection
         */
        return Completable.create { emitter ->

            manager?.createGroup(aylaCollection.name,
                aylaCollection.devices,
                aylaCollection.childCollections,
                aylaCollection.custom_attributes,
                {
                    Log.d(TAG, "updateHome: creating pass : ")
                    Log.e("SdkInteractor ","after create collection name "+aylaCollection.name)
                    Log.e("SdkInteractor ","after create collection old uuid"+aylaCollection.collectionUuid)
                    Log.e("SdkInteractor ","after create collection new  uuid"+it.collectionUuid)
                    // Only the old uuid is deleted. The new group from createGroup keeps its own
                    // uuid, so if this delete fails, both the old and the new group remain and the
                    // error is emitted.
                    manager.deleteGroup(aylaCollection.collectionUuid, {

                                Log.d(TAG, "updateHome: deleteGroup pass : ")
                                Log.d("# -- SdkInteractor", "updateGroup : deleteGroup : success")
                                manager.fetchAllGroups({ collections ->
                                    eventDispatcher.handleSourceEvent(
                                        HomeListSourceEvent(
                                            null,
                                            manager,
                                            SourceEvent.Event.homeListChange,
                                            collections.toList()
                                        )
                                    )
                                    emitter.onComplete()
                                }, {

                                })


                        },
                        {
                         Log.d(TAG, "updateHome: deleteGroup failed : ")
                         Log.d("# -- SdkInteractor", "updateGroup:deleteGroup: error : ${it}")
                         emitter.onError(it)
                        })

                },
                {
                    Log.d(TAG, "updateHome: creating failed: ")
                    Log.d("# -- SdkInteractor", "updateGroup : error : $it")
                    emitter.onError(it)
                }
            ) ?: emitter.onError(NullPointerException("Group manager is null"))


        }

    }

    fun getGroupCollectionProperties(
        collection: AylaCollection,
        propertiesMap: HashMap<String, Any>?
    ): List<AylaCollectionProperty<Any>> {

        val devices: List<String?> = collection.devices.map { it.dsn }
        val groupCollectionProperties = ArrayList<AylaCollectionProperty<Any>>()
        try {
            // get device from device manager for given dsn
            for (dsn in devices) {
                // This shadows the dsn list above. It is the device manager's list, read again for
                // each dsn.
                val devices: List<AylaDevice>? =
                    sessionManager?.deviceManager?.devices
                if (!devices.isNullOrEmpty()) {
                    for (device in devices) {
                        if (device.dsn == dsn) {
                            // generate collection property with device property and update with local property
                            propertiesMap?.forEach {
                                // Map keys that the device has no property for are skipped instead
                                // of failing.
                                val aylaProperty: AylaProperty<Any>? =
                                    device?.getProperty<Any>(it.key)
                                if (aylaProperty != null) {
                                    val collectionProperty = AylaCollectionProperty<Any>()
                                        .update(
                                            it.key,
                                            it.value,
                                            aylaProperty.baseType
                                        )
                                    groupCollectionProperties.add(collectionProperty)
                                }
                            }
                            // This returns on the first collection dsn that matches a known
                            // device, so only that one device contributes properties. For example,
                            // with devices [A, B], only B known, and a map of {power, mode} where
                            // B has only power, the result is one property, power, taken from B.
                            return groupCollectionProperties
                        }
                    }
                }
            }
        } catch (ex: Exception) {
        }
        // Reached when no dsn matches, when the map is null, or after an exception, which returns
        // whatever was collected so far.
        return groupCollectionProperties
    }

    fun  generateSetupToken(): String {
        // This always replaces the current token, so anything holding the old value no longer
        // matches getSetupToken().
        setupToken = ObjectUtils.generateRandomToken(SETUP_TOKEN_LENGTH)
        return setupToken
    }

    fun  getSetupToken(): String {
        // The token is created lazily once and then reused until generateSetupToken() replaces it.
        if (TextUtils.isEmpty(setupToken)) {
            setupToken = ObjectUtils.generateRandomToken(SETUP_TOKEN_LENGTH)
        }
        return setupToken
    }

    fun  forceReloadDeviceProperties() {
        val sessionManager = MiteNia.sharedInstance()
            .getSessionManager(UsecaseLibraryModule.getSessionName())


        // Every cached device gets a change event with an empty name and an empty property set
        // before the device list is fetched again.
        sessionManager?.deviceManager?.devices?.map { device ->
            callDeviceChangedEvent(
                device,
                PropertyChange("", emptySet(), "")
            )
        }
        sessionManager?.deviceManager?.fetchDevices()
    }

    fun updateDeviceProperties() {

        UsecaseLibraryModule.getUsecaseLibModuleInstance().appModule.appUseCase.lifecycleEvent.subscribe {
            Log.d(TAG, "updateDeviceProperties: ::: $it")
            // Every lifecycle event except onStart pushes SyncState.empty.
            when (it) {
                AppLifecycleEvent.onStart -> {
                }
                else -> {

                    isAppSessionReady().onNext(ScheduleConstants.SyncState.empty)
                }
            }
        }
    }





    fun addDevicesToHome(home: SourceHome): Completable {
        val sessionManager = MiteNia.sharedInstance()
            .getSessionManager(UsecaseLibraryModule.getSessionName())
        val manager: AylaGroupManager? = sessionManager?.groupManager
        val aylaCollection = getAylaCollection(home)

        // Unlike the other group updates, this completes without refetching the groups or
        // dispatching homeListChange.
        return Completable.create { emitter ->
            manager?.updateGroup(
                aylaCollection.collectionUuid,
                aylaCollection.childCollections,
                aylaCollection.devices,
                aylaCollection.custom_attributes,
                {
                    emitter.onComplete()

                },
                {
                    emitter.onError(it)
                }
            )

        }
    }
}
