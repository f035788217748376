package com.mitenia.usecaselib_android.wrapper.sdk

import android.util.Log
import com.mitenia.aylasdk.AylaDatum
import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaDeviceManager
import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.MiteNia
import com.mitenia.aylasdk.AylaSessionManager
import com.mitenia.aylasdk.gss.AylaCollectionManager
import com.mitenia.aylasdk.gss.AylaGroupManager
import com.mitenia.aylasdk.gss.model.AylaCollection
import com.mitenia.aylasdk.gss.model.AylaCollectionDevice
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.features.common.getTAG
import com.mitenia.usecaselib_android.features.homes.HomesConstants
import com.mitenia.usecaselib_android.features.homes.model.HomeListSourceEvent
import com.mitenia.usecaselib_android.features.homes.model.SourceHome
import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcherInterface
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent
import com.google.gson.Gson
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

class SdkInteractor : AylaDeviceManager.DeviceManagerListener, AylaDevice.DeviceChangeListener,
    AylaSessionManager.SessionManagerListener, AylaCollectionManager.CollectionManagerListeners, AylaCollection.CollectionChangeListeners  {
    /**
     * Must be assigned before any home is created, renamed or removed, because those callbacks
     * dispatch through it and a lateinit read before assignment throws.
     */
    lateinit var eventDispatcher: EventDispatcherInterface
    private var sessionManager: AylaSessionManager?=null


    fun fetchDeviceMetaData(key:String,deviceID:String):Observable<List<AylaDatum>>{
        // Nothing is fetched until subscription, and each subscriber triggers its own lookup and
        // request.
        val observable=Observable.create<List<AylaDatum>> {
            emitter->
            val sessionManager =
                MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
            sessionManager?.deviceManager?.deviceWithDSN(deviceID)?.fetchAylaDatums(key,{
                emitter.onNext(it.toList())
            }, {
                AylaLog.e("SdkInteractor","Error in fetching Device Meta Data. "+it)
            })
        }
        return observable
    }

    fun fetchDeviceTypeMetaData(key:String,deviceID:String):Observable<AylaDatum>{
        val observable=Observable.create<AylaDatum> {
                emitter->
            val sessionManager =
                MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
            sessionManager?.deviceManager?.deviceWithDSN(deviceID)?.fetchAylaDatum(key,{
                emitter.onNext(it)
            }, {
                AylaLog.e("SdkInteractor","Error in fetching Device type Meta Data. "+it)
                emitter.onError(it)
            })
        }
        return observable
    }
    fun getGroupCustomAttribute(groupId: String): Observable<Map<String,String>> {
        val sessionManager =
            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
        // Unlike the datum fetches, the session is looked up when this method is called, so a
        // session created between call and subscription is not seen.
        val groupManager= sessionManager?.groupManager
        return Observable.create{
            emitter ->
            groupManager?.fetchGroup(groupId, { aylaCollection ->
                Gson()
                Log.d(this.getTAG(),"getGroupCustomAttribute: :  attribute :: group id :"+groupId + "  attribute :: " + aylaCollection.custom_attributes)
                emitter.onNext(aylaCollection.custom_attributes)
            }, {
                Log.e("getGroupCustomAttribute ","Failure  "  +it.message)
                emitter.onError(it)
            })
        }
    }

    fun addGroupCustomAttribute(groupId: String,attribute: String): Completable {
        Log.d(this.getTAG(),"addGroupCustomAttribute: groupId :"+groupId  + "  attribute :: "+ attribute)

        val map = HashMap<String,String>()
        // Only the "favorite" key is written, so other custom attributes on the group are not in
        // this map.
        map["favorite"]=attribute

        val sessionManager =
            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
        val groupManager= sessionManager?.groupManager
        return Completable.create{
                completable ->
            groupManager?.addAttributesToGroup(groupId, map, { aylaCollection ->
                completable.onComplete()
                Log.d(this.getTAG(),"addGroupCustomAttribute: create attt")
            },{
                // Adding fails when the attribute already exists, so update it instead
                Log.d(this.getTAG(),"addGroupCustomAttribute: create error")
                // Any failure of the add, not only an existing key, leads to this update, and only
                // the update's failure reaches the subscriber.
                groupManager.updateAttributesForGroup(groupId, map, { aylaCollection ->
                    completable.onComplete()
                    Log.d(this.getTAG(),"addGroupCustomAttribute: update attt")
                },{
                    completable.onError(it)
                    Log.d(this.getTAG(),"addGroupCustomAttribute: update error")
                })
            })
        }
    }


    fun createHome(sourceHome: SourceHome): Observable<String> {
        val sessionManager =
            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
        val groupManager = sessionManager?.groupManager

        // Built at call time, not at subscription. Its collectionUuid is never sent to
        // createGroup, so the id emitted below comes from the created collection.
        val aylaCollection: AylaCollection = getAylaCollection(sourceHome)
        Log.e("homeAddress ","SourceHome called")
        return Observable.create{
            emitter ->
            Log.e("homeAddress ","emitter called")
            // The new uuid is emitted before the home list is refetched; a failed refetch is only
            // logged and never reaches this emitter.
            groupManager?.createGroup(aylaCollection.name,aylaCollection.devices,aylaCollection.childCollections,aylaCollection.custom_attributes, { aylaCollection ->
                emitter.onNext(aylaCollection.collectionUuid)
                Log.d("# -- SdkInteractor","createGroup : collection : "+aylaCollection)
                groupManager?.fetchAllGroups({
                        collectionList ->
                    Log.d("# -- SdkInteractor","updateGroup: "+collectionList)
                    eventDispatcher.handleSourceEvent(HomeListSourceEvent(null, eventType = SourceEvent.Event.homeListChange,
                        collectionList = collectionList.toList()))
                },{
                    Log.e("# -- SdkInteractor","fetchAllGroups error: "+it)

                })
            },{
                Log.d("# -- SdkInteractor","createGroup : error : "+it)
                emitter.onError(it)
            })?:kotlin.run {
                emitter.onError(Throwable("Group manager is null"))
            }
        }
    }

    fun getAylaCollection(sourceHome: SourceHome): AylaCollection {
        val aylaCollection = AylaCollection()
        aylaCollection.collectionUuid=sourceHome.id
        aylaCollection.name=sourceHome.name

        // One device entry per DSN, so two DSNs give an array of two; an empty list gives an empty
        // array.
        aylaCollection.devices = sourceHome.associatedDevices.map {
            AylaCollectionDevice().apply {
                dsn=it
            }
        }.toTypedArray()

        // A null associatedGroups leaves childCollections null; each child carries only its uuid.
        aylaCollection.childCollections= sourceHome.associatedGroups?.map {
            AylaCollection().apply {
                collectionUuid = it.id
            }
        }?.toTypedArray()

        // Custom attributes are string to string, so the address is stored as its JSON text and
        // has to be parsed back with Gson when read.
        val customAttributes = mapOf(
            HomesConstants.homeIcon to sourceHome.icon,
            HomesConstants.homeAddress to Gson().toJson(sourceHome.address)
        )
        aylaCollection.custom_attributes=customAttributes

        Log.d(this.getTAG(),"getAylaCollection: aylaCollection name : "+aylaCollection.name+" "+sourceHome.name)
        return aylaCollection
    }
    fun editHome(homeId: String,name:String): Completable {
        val sessionManager =
            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
        val groupManager = sessionManager?.groupManager
        return Completable.create {
            emitter ->
            groupManager?.updateGroupName(homeId, name, { aylaCollection ->
                groupManager?.fetchAllGroups({ collectionList ->
                    eventDispatcher.handleSourceEvent(HomeListSourceEvent(null, groupManager,
                        SourceEvent.Event.homeListChange, collectionList.toList()))
                },{

                })
                // Completion does not wait for the refreshed home list, which is dispatched later
                // from the fetchAllGroups callback.
                emitter.onComplete()

            }, {
                Log.d("# -- SdkInteractor","createHome : error : "+it)
                emitter.onError(it)
            })?:kotlin.run {
                emitter.onError(NullPointerException("Group manager is null"))
            }
        }
    }

    fun removeHome(homeId: String): Completable {
        val sessionManager =
            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
        val groupManager = sessionManager?.groupManager
        return Completable.create { emitter ->
            groupManager?.deleteGroup(homeId,{ aylaResponse ->
                groupManager?.fetchAllGroups({ collectionList ->
                    eventDispatcher.handleSourceEvent(HomeListSourceEvent(null, groupManager,
                        SourceEvent.Event.homeListChange, collectionList.toList()))
                    emitter.onComplete()
                },{

                })
                // Completes as soon as the delete succeeds, before the refreshed list is
                // dispatched.
                emitter.onComplete()
            },{
                Log.d("# -- SdkInteractor","removeDevices : error : "+it)
                emitter.onError(it)
            })?:kotlin.run {
                emitter.onError(NullPointerException("Group manager is null"))
            }
        }
    }

    fun removeGroups(homeId: ArrayList<String>): Completable {
        val sessionManager =
            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
        val groupManager = sessionManager?.groupManager
        // Each subscription takes the first id out of the caller's list, so the list shrinks as
        // groups are deleted; an empty list makes removeAt throw, and Completable.create passes
        // that on as an error.
        return Completable.create { emitter ->
            groupManager?.deleteGroup(homeId.removeAt(0),{ aylaResponse ->
                if(homeId.isNotEmpty()) removeGroups(homeId)
                emitter.onComplete()
            },{
                Log.d("# -- SdkInteractor","removeDevices : error : "+it)
                emitter.onError(it)
            })?:kotlin.run {
                emitter.onError(NullPointerException("Group manager is null"))
            }
        }
    }
}
