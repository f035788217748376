package com.mitenia.usecaselib_android.wrapper.sdk

import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaDeviceManager
import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.MiteNia
import com.mitenia.aylasdk.AylaSessionManager
import com.mitenia.aylasdk.change.ListChange
import com.mitenia.aylasdk.gss.AylaCollectionManager
import com.mitenia.aylasdk.gss.model.AylaCollection
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.features.common.getTAG
import com.mitenia.usecaselib_android.features.favorites.model.Favorite
import com.mitenia.usecaselib_android.features.favorites.model.FavoriteType
import com.mitenia.usecaselib_android.features.group.model.GroupListSourceEvent
import com.mitenia.usecaselib_android.features.homes.HomesConstants
import com.mitenia.usecaselib_android.features.homes.model.HomeListSourceEvent
import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcherInterface
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent
import com.google.gson.Gson
import com.google.gson.JsonParseException
import io.reactivex.rxjava3.core.Observable

/**
 * Turns Ayla SDK callbacks and datum calls into signaling events, Rx observables and dispatcher
 * events. Every method looks up the shared session by UsecaseLibraryModule.sessionName.
 */
class SdkInteractor(
    val sessionManager: AylaSessionManager,
    val eventDispatcher: EventDispatcherInterface
): AylaDeviceManager.DeviceManagerListener,
    AylaDevice.DeviceChangeListener,
    AylaSessionManager.SessionManagerListener,
    AylaCollectionManager.CollectionManagerListeners, AylaCollection.CollectionChangeListeners
{
    private val eventChangeBackGroundProcessor = EventChangeBackGroundProcessor()

    // The string argument is not stored as a property, so only the constant name is readable at
    // runtime.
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

    enum class SignalingEventType{
        none,
        request,
        response,
        error
    }


    // This uses the shared session manager, which shadows the constructor property. If the session
    // or device is missing, completion is never called.
    fun setLightName(name: String, deviceId:String,completion: (SignalingEvent) -> Unit){
        val sessionManager = MiteNia.sharedInstance().getSessionManager(
            UsecaseLibraryModule.sessionName
        )
        sessionManager?.deviceManager.let { deviceManager ->
            deviceManager?.deviceWithDSN(deviceId)?.let {
                it.updateProductName(name,
                    {
                         completion(SignalingEvent(SignalingEventId(deviceId, SignalingEventKey.Name), SignalingEventType.response))
                    },
                    {
                        completion(SignalingEvent(SignalingEventId(deviceId, SignalingEventKey.Name), SignalingEventType.error))
                    }
                )
            }
        }
    }

    fun setDeviceTimeZone(time:String,deviceId:String,completion: (SignalingEvent) -> Unit) {
        val sessionManager = MiteNia.sharedInstance().getSessionManager(
            UsecaseLibraryModule.sessionName
        )
        // A device that is not an AylaDevice becomes null here, and then the completion is never
        // called.
        val device = sessionManager?.deviceManager?.deviceWithDSN(deviceId) as? AylaDevice

        device?.let {
            it.updateTimeZone(
                time,
                {
                    completion(SignalingEvent(SignalingEventId(deviceId, SignalingEventKey.updateDeviceState), SignalingEventType.response, SignalingEventConstants.TIME_ZONE_UPDATE))
                },
                {
                    completion(SignalingEvent(SignalingEventId(deviceId, SignalingEventKey.updateDeviceState), SignalingEventType.error, SignalingEventConstants.TIME_ZONE_UPDATE_FAIL))
                }
            )
        }
    }

    fun fetchTimeZone(deviceId: String): Observable<String> {
        // A missing device or session emits nothing. A failed fetch, or a missing tzId, emits an
        // empty string instead of an error.
        return Observable.create { emitter ->
            val sessionManager = MiteNia.sharedInstance().getSessionManager(
                UsecaseLibraryModule.sessionName
            )
            val device = sessionManager?.deviceManager?.deviceWithDSN(deviceId) as? AylaDevice
            var timeZone = ""
            device?.let {
                it.fetchTimeZone(
                    {
                        timeZone = it.tzId?:""
                        emitter.onNext(timeZone)
                    },
                    {
                        emitter.onNext(timeZone)
                    }
                )
            }
        }
    }

    fun getFavoritesOfType(type: FavoriteType): Observable<Favorite> {
        return Observable.create { emitter ->
            val sessionManager = MiteNia.sharedInstance().getSessionManager(
                UsecaseLibraryModule.sessionName
            )
            // The key is the FT_FAVORITE_ prefix followed by the type's string value. The list
            // fetch below uses the same prefix.
            sessionManager.fetchAylaDatum(
                "FT_FAVORITE_${type.stringValue()}",
                { datum ->
                    // Treat an empty value as an empty JSON object
                    if (datum.value == "") {
                        // Gson returns null for an empty string, and RxJava 3 rejects null in
                        // onNext, so an empty value is turned into "{}" to emit an empty Favorite
                        // instead.
                        datum.value = "{}"
                    }
                    val favorites: Favorite = Gson().fromJson(datum.value, Favorite::class.java) // Decode the result
                    emitter.onNext(favorites)
                },
                { e -> emitter.onError(e) }
            )
        }
    }

    fun getFavoritesOfType(): Observable<List<Favorite>> {
        return Observable.create { emitter ->
            var favoriteList: MutableList<Favorite> = mutableListOf()
            val sessionManager = MiteNia.sharedInstance().getSessionManager(
                UsecaseLibraryModule.sessionName
            )
            sessionManager.fetchAylaDatums(
                "FT_FAVORITE_%",
                {
                    datums ->
                    datums?.run {
                        // Datums that are null or not valid JSON are skipped. The list is still
                        // emitted with the rest.
                        for(datum in this){
                            try {
                                val favorite = Gson().fromJson(datum!!.value, Favorite::class.java)
                                favoriteList.add(favorite)
                            }catch (ex: JsonParseException){
                                // not parseable. Thats ok.
                            }catch (ex: NullPointerException){
                                //key is nil thats ok.
                            }

                        }
                    }
                    // Emitted even when the fetch returns no datums, so subscribers get an empty
                    // list rather than an error.
                    emitter.onNext(favoriteList)
                } ,
                { e -> emitter.onError(e) }
            )
        }
    }

    fun createFavoriteDatumOfType(key: String, favorite: Favorite):  Observable<Favorite> {
        // Nothing is sent until subscription, and each subscriber triggers its own createDatum
        // call.
        return Observable.create { emitter ->
            //Favorite Not nill
            val favoriteJSON = Gson().toJson(favorite) // Encode the input
            val sessionManager = MiteNia.sharedInstance().getSessionManager(
                UsecaseLibraryModule.sessionName
            )
            sessionManager.createDatum(
                key,
                favoriteJSON,
                { datum ->
                    val result: Favorite =  Gson().fromJson(datum.value, Favorite::class.java) // Decode the result
                    emitter.onNext(result)
                },
                { e -> emitter.onError(e) }
            )
        }
    }

    fun updateFavoriteDatumOfType(key: String, favorite: Favorite, completion: (SignalingEvent) -> Unit): Observable<Favorite> {
        //Favorite Not nill
        val favoriteJSON = Gson().toJson(favorite) // Encode the input
        return Observable.create { emitter ->
            val sessionManager = MiteNia.sharedInstance().getSessionManager(
                UsecaseLibraryModule.sessionName
            )
            sessionManager.updateDatum(
                key,
                favoriteJSON,
                { datum ->
                    val result: Favorite =  Gson().fromJson(datum.value, Favorite::class.java) // Decode the result
                    emitter.onNext(result)
                   // The completion runs only on success, with an empty device id and the key at
                   // the front of the message. Failures reach only the observable's error path.
                   completion(SignalingEvent(SignalingEventId("", SignalingEventKey.updateDeviceState), SignalingEventType.response, "$key ${SignalingEventConstants.FAVORITE_UPDATE}"))
                },
                { e -> emitter.onError(e) }
            )
        }
    }

    override fun collectionListChanged(change: ListChange?) {
        // The work is handed to the background processor so the SDK callback returns without
        // waiting for dispatch.
        eventChangeBackGroundProcessor.startScheduledTask {
            val collection = change?.collection()
            val sessionManager = MiteNia.sharedInstance().getSessionManager(
                UsecaseLibraryModule.sessionName
            )
            val groupManager = sessionManager?.groupManager
            // The collection named in the change is left out by listName. When the change carries
            // no collection, this instead drops any group whose listName is null.
            var groups = groupManager?.getGroups()?.filterNot { collection?.listName == it.listName }

            // A group counts as a home only if its custom attributes contain the home address key.
            // Groups with no custom attributes fall into the plain group list.
            val homesSdk = groups?.filter { it.custom_attributes?.containsKey(HomesConstants.homeAddress) ?: false }
            val groupsSdk = groups?.filter { !(it.custom_attributes?.containsKey(HomesConstants.homeAddress) ?: false) }

            groupsSdk?.let {
                var groupEvent = GroupListSourceEvent(
                    null,
                    groupManager,
                    SourceEvent.Event.groupListChange,
                    it
                )
                eventDispatcher.handleSourceEvent(groupEvent)
            }
            homesSdk?.let {
                var homeEvent =
                    HomeListSourceEvent(
                        null,
                        groupManager,
                        SourceEvent.Event.homeListChange,
                        it
                    )
                eventDispatcher.handleSourceEvent(homeEvent)
            }
        }
    }

    internal fun groupList(){
        eventChangeBackGroundProcessor.startScheduledTask {
            AylaLog.d(getTAG(this), "${"groupList"} all")
            val sessionManager = MiteNia.sharedInstance().getSessionManager(
                UsecaseLibraryModule.sessionName
            )
            val groupManager = sessionManager?.groupManager
            val groups = groupManager?.groups

            val homesSdk =
                groups?.filter { v -> v.custom_attributes?.containsKey(HomesConstants.homeAddress) ?: false }
            val groupsSdk =
                groups?.filter { v -> !(v.custom_attributes?.containsKey(HomesConstants.homeAddress) ?: false) }

            homesSdk?.let {
                val homeEvent =
                    HomeListSourceEvent(
                        null,
                        groupManager,
                        SourceEvent.Event.homeListChange,
                        it
                    )
                // Homes are dispatched before groups here, while collectionListChanged dispatches
                // groups first.
                eventDispatcher.handleSourceEvent(homeEvent)
            }
            groupsSdk?.let {
                val groupEvent = GroupListSourceEvent(
                    null,
                    groupManager,
                    SourceEvent.Event.groupListChange,
                    it
                )
                eventDispatcher.handleSourceEvent(groupEvent)
            }
        }
    }

    private fun homeList() {
        AylaLog.d(getTAG(this), "${"homeList"} all")
        val sessionManager = MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
        val groupManager = sessionManager?.groupManager
        val groups = groupManager?.groups

        val homesSdk = groups?.filter { v -> v.custom_attributes?.containsKey(HomesConstants.homeAddress) ?: false }
        val groupsSdk = groups?.filter { v -> !(v.custom_attributes?.containsKey(HomesConstants.homeAddress) ?: false) }

        homesSdk?.let {
            val homeEvent = HomeListSourceEvent(null, groupManager, SourceEvent.Event.homeListChange,
                it
            )
            // Unlike groupList, this runs on the calling thread and registers this class as a
            // listener on every collection before dispatching.
            it.forEach { sdk: AylaCollection ->
                sdk.addListener(this)
            }
            eventDispatcher.handleSourceEvent(homeEvent)
        }
        groupsSdk?.let {
            val groupEvent = GroupListSourceEvent(
                null, groupManager, SourceEvent.Event.groupListChange,
                it
            )
            groupsSdk.forEach { sdk ->
                sdk.addListener(this)
            }
            eventDispatcher.handleSourceEvent(groupEvent)
        }
    }

}
