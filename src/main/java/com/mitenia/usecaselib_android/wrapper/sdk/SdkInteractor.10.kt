package com.mitenia.usecaselib_android.wrapper.sdk

import android.util.Log
import com.mitenia.aylasdk.AylaAPIRequest
import com.mitenia.aylasdk.AylaDatum
import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaDeviceManager
import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.MiteNia
import com.mitenia.aylasdk.AylaSessionManager
import com.mitenia.aylasdk.AylaUser
import com.mitenia.aylasdk.gss.AylaCollectionManager
import com.mitenia.aylasdk.gss.model.AylaCollection
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.features.authentication.AuthenticationConstants
import com.mitenia.usecaselib_android.features.common.getTAG
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import com.google.gson.Gson
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

// Holds the calls that manage the user account, profile, password, and the device
// and user metadata through the Ayla session and device managers, reporting results
// as observables.
class SdkInteractor : AylaDeviceManager.DeviceManagerListener, AylaDevice.DeviceChangeListener,
        AylaSessionManager.SessionManagerListener, AylaCollectionManager.CollectionManagerListeners,
        AylaCollection.CollectionChangeListeners {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException. The methods
     * below look the manager up by session name instead.
     */
    lateinit var sessionManager: AylaSessionManager

    fun deleteAccount():Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>>{
        // Loading is emitted before the request starts, so subscribers can show progress before
        // any network reply.
        return Observable.create { emitter ->
            emitter.onNext(NetworkResponse.Loading())
            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName).deleteAccount(
                    {
                        emitter.onNext(NetworkResponse.Success("success"))
                        emitter.onComplete()
                        // The account is deleted by this point, so the session is shut down
                        // afterwards; both shutdown callbacks are empty, so its outcome is never
                        // reported. Success and completion are emitted first, so subscribers have
                        // already finished before shutdown starts.
                        MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
                                ?.shutDown(
                                        {
                                        },
                                        {
                                        }
                                )
                    },
                    {
                            // A failure is emitted as an Error item instead of through onError.
                            // The message falls back to fixed text when the exception has no
                            // localized message.
                            e ->
                        if(e.localizedMessage!=null){
                            emitter.onNext(NetworkResponse.Error(e,e.localizedMessage))
                        }else{
                            emitter.onNext(NetworkResponse.Error(e,"An unknown error occurred"))
                        }
                    })
        }
    }

    fun updatePersonalInformation(user: AylaUser): Observable<NetworkResponse<AylaUser>>{
        // The same pattern as deleteAccount: Loading first, then either a Success with the
        // returned user and completion, or an Error item.
        return Observable.create { emitter ->
            emitter.onNext(NetworkResponse.Loading())
            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName).updateUserProfile(
                    user,
                    {
                        emitter.onNext(NetworkResponse.Success(it))
                        emitter.onComplete()
                    },
                    { e ->
                        if(e.localizedMessage!=null){
                            emitter.onNext(NetworkResponse.Error(e,e.localizedMessage))
                        }else{
                            emitter.onNext(NetworkResponse.Error(e,"An unknown error occurred"))
                        }
                    })
        }
    }

    fun changePassword(oldPassword: String, newPassword: String):Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>>{
        // Loading is emitted first. On success the stream completes; on failure an Error item is
        // emitted.
        return Observable.create { emitter ->

            emitter.onNext(NetworkResponse.Loading())

            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName).updatePassword(oldPassword,newPassword,
                    {
                        emitter.onNext(NetworkResponse.Success("success"))
                        emitter.onComplete()
                    },
                    {
                        e ->
                        if(e.localizedMessage!=null){
                            emitter.onNext(NetworkResponse.Error(e,e.localizedMessage))
                        }else{
                            emitter.onNext(NetworkResponse.Error(e,"An unknown error occurred"))
                        }
                    })
        }
    }

    /**
     * Emits the datums that match the key for the device with this DSN. Fetch failures are only
     * logged and are not passed to the subscriber.
     */
    fun fetchMetaData(key: String, deviceID: String): Observable<List<AylaDatum>> {
        return Observable.create { emitter ->
            val manager = MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
            // The safe calls and the as? cast give null when there is no session manager, no
            // device manager, or no matching device for the DSN. In that case no fetch is made and
            // nothing is emitted.
            val device = manager?.let { manager.getDeviceManager()?.deviceWithDSN(deviceID) } as? AylaDevice
            device?.fetchAylaDatums(
                key,
                { emitter.onNext(it.toList()) },
                {
                    AylaLog.e("SdkInteractor", "Error in fetching Device Meta Data. $it")
                }
            )
        }
    }

    fun writeDeviceMetaData(deviceID: String,value:String,key: String): Completable {
        AylaLog.e(getTAG(),"writeDeviceMetaData: deviceID ~: $deviceID value : $value key : $key")
        return Completable.create { emitter ->
            val manager = MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
            // The device is looked up by DSN the same way as in fetchMetaData, and a null device
            // skips the write entirely.
            val device = manager?.let { manager.getDeviceManager()?.deviceWithDSN(deviceID) } as? AylaDevice

            // An existing datum is looked for first. If the fetch succeeds the value is updated;
            // on any fetch failure a new datum is created under the same key.
            device?.fetchAylaDatum(
                key,
                { aylaDatum ->
                    device.updateDatum(key, value, { datum ->
                        emitter.onComplete()
                        AylaLog.e(getTAG(),"writeDeviceMetaData: SUCCESS deviceID #: $deviceID key : $key")
                    },
                        { error ->
                            AylaLog.e(getTAG(),"writeDeviceMetaData: FAILED deviceID #: $deviceID key : $key")
                            emitter.onError(error)
                        })
                },
                {
                    // No datum for this key yet, so create it
                    device.createDatum(key,value,{
                        emitter.onComplete()
                        AylaLog.e(getTAG(),"writeDeviceMetaData: SUCCESS deviceID #: $deviceID key : $key")
                    },{
                        error ->
                        emitter.onError(error)
                        AylaLog.e(getTAG(),"writeDeviceMetaData: FAILED deviceID #: $deviceID key : $key")
                    })

                }
            )

        }
    }


    /**
     * This is user-level metadata stored under the VOICE key. Unlike the account calls, failures
     * here go to onError and end the stream.
     */
    fun fetchVoiceUserMetaData(): Observable<List<AylaDatum>> {
        return Observable.create { emitter ->
            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
                .fetchAylaDatums(AuthenticationConstants.VOICE,
                {
                    Log.d(getTAG(),"fetchVoiceUserMetaData: result : ${Gson().toJson(it)}")

                    emitter.onNext(it.toList())
                },
                {
                    Log.d(getTAG(),"fetchVoiceUserMetaData: result error : ${Gson().toJson(it)}")
                    emitter.onError(it)
                }
            )
        }
    }
    /**
     * Creates the VOICE datum through createDatum. updateVoiceUserMetaData writes to the same key
     * through updateDatum.
     */
    fun addVoiceUserMetaData(datum: String): Observable<AylaDatum> {
        return Observable.create { emitter ->
            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
                    .createDatum(AuthenticationConstants.VOICE,
                            datum,
                            {
                                Log.d(getTAG(),"addUserMetaData: result : ${Gson().toJson(it)}")

                                emitter.onNext(it)
                            },
                            {
                                emitter.onError(it)
                                Log.d(getTAG(),"addUserMetaData: result error : ${Gson().toJson(it)}")
                            }
                    )
        }
    }
    /**
     * Overwrites the VOICE datum with the given string and emits the datum returned by the session
     * manager.
     */
    fun updateVoiceUserMetaData(datum: String): Observable<AylaDatum> {
        return Observable.create { emitter ->
                MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
                        .updateDatum(AuthenticationConstants.VOICE,
                                datum,
                                {
                                    Log.d(getTAG(),"updateUserMetaData: result : ${Gson().toJson(it)}")

                                    emitter.onNext(it)
                                },
                                {
                                    emitter.onError(it)
                                    Log.d(getTAG(),"updateUserMetaData: result error : ${Gson().toJson(it)}")
                                }
                        )
            }
    }
    /**
     * The same flow as fetchVoiceUserMetaData, but for the FAVORITES key.
     */
    fun fetchFavoritesUserMetaData(): Observable<List<AylaDatum>> {
        return Observable.create { emitter ->
            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
                    .fetchAylaDatums(AuthenticationConstants.FAVORITES,
                            {
                                Log.d(getTAG(),"fetchUserMetaData: result : ${Gson().toJson(it)}")

                                emitter.onNext(it.toList())
                            },
                            {
                                Log.d(getTAG(),"fetchUserMetaData: result error : ${Gson().toJson(it)}")
                                emitter.onError(it)
                            }
                    )
        }
    }
    /**
     * Creates the FAVORITES datum through createDatum. updateFavoriteUserMetaData writes to the
     * same key.
     */
    fun addFavoriteUserMetaData(datum: String): Observable<AylaDatum> {
        return Observable.create { emitter ->
            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
                    .createDatum(AuthenticationConstants.FAVORITES,
                            datum,
                            {
                                Log.d(getTAG(),"addUserMetaData: result : ${Gson().toJson(it)}")

                                emitter.onNext(it)
                            },
                            {
                                emitter.onError(it)
                                Log.d(getTAG(),"addUserMetaData: result error : ${Gson().toJson(it)}")
                            }
                    )
        }
    }
    /**
     * Overwrites the FAVORITES datum and emits the datum returned by the session manager. Errors
     * are passed to onError.
     */
    fun updateFavoriteUserMetaData(datum: String): Observable<AylaDatum> {
        return Observable.create { emitter ->
            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
                    .updateDatum(AuthenticationConstants.FAVORITES,
                            datum,
                            {
                                Log.d(getTAG(),"updateUserMetaData: result : ${Gson().toJson(it)}")

                                emitter.onNext(it)
                            },
                            {
                                emitter.onError(it)
                                Log.d(getTAG(),"updateUserMetaData: result error : ${Gson().toJson(it)}")
                            }
                    )
        }
    }
}
