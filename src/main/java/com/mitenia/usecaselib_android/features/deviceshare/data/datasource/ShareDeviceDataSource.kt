/*
 * Exposes device, home and share operations as RxJava streams by handing almost every call
 * straight to the injected ISourceShareDeviceInterface and returning its Observable or Completable
 * unchanged. Email capture is the one synchronous path; it runs ValidationsUtility on the given
 * text. editShareHome and removeHome build their own Completable and subscribe to the wrapper's
 * calls inside it. For them, no wrapper call is made until the returned Completable is subscribed,
 * and each new subscription repeats the calls.
 */
package com.mitenia.usecaselib_android.features.deviceshare.data.datasource

import androidx.datastore.preferences.protobuf.Empty

import com.mitenia.aylasdk.AylaShare
import com.mitenia.usecaselib_android.common.ValidationsUtility
import com.mitenia.usecaselib_android.features.common.FormValidationResult
import com.mitenia.usecaselib_android.features.deviceshare.domain.models.ShareDevice
import com.mitenia.usecaselib_android.features.homes.model.HomeWithState
import com.mitenia.usecaselib_android.wrapper.deviceshare.ISourceShareDeviceInterface

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

/**
 * The wrapper passed in here is the only state the class holds, and every share, fetch and remove
 * call goes through it.
 */
class ShareDeviceDataSource(
    private val iSourceShareDevice: ISourceShareDeviceInterface
) : ShareDeviceDataSourceInterface {
    /**
     * Returns the wrapper's stream as is; no mapping, threading or error handling is added at this
     * layer.
     */
    override fun isHomeReady(): Observable<Int> {
        return iSourceShareDevice.isHomeReady()
    }

    override fun isShareDeviceAvailable(): Observable<Boolean> {
        return iSourceShareDevice.isShareDeviceAvailable()
    }

    override fun getSharedDevices(): Observable<List<ShareDevice>> {
        return iSourceShareDevice.getSharedDevices()
    }

    /**
     * Arguments are forwarded positionally in the same order. Callers that go through the
     * interface type use its parameter names (userId, deviceId) for named arguments, not forUserId
     * and withDeviceId.
     */
    override fun create(
        forUserId: String,
        template: String?,
        withDeviceId: String,
        startDate: String,
        endDate: String?,
        userRole: String?,
        aylaShareOperation: String
    ): Completable {
         return iSourceShareDevice.create(forUserId,template,
             withDeviceId,startDate,endDate,userRole,aylaShareOperation
        )
    }

    override fun fetchAllShare(): Observable<List<ShareDevice>> {
       return iSourceShareDevice.fetchAllShare()
    }

    override fun fetchReceivedShare(): Observable<List<ShareDevice>> {
        return iSourceShareDevice.fetchReceivedShare()
    }

    override fun fetchOwnedShares(): Observable<List<ShareDevice>> {
        return iSourceShareDevice.fetchOwnedShares()
    }

    override fun fetchOwnedCollectionShares(): Observable<List<ShareDevice>> {
        return iSourceShareDevice.fetchOwnedCollectionShares()
    }

    override fun fetchShare(forUserId: String): Observable<List<ShareDevice>> {
         return iSourceShareDevice.fetchShare(forUserId)
    }

    /**
     * Runs synchronously and returns the validation result directly, with no stream and no wrapper
     * call.
     */
    override fun captureEmailForShare(userData: String): FormValidationResult<Empty> {
       return ValidationsUtility.validateEmail(userData)
    }

    /**
     * Forwards the existing AylaShare along with its id and the new values, in the same positional
     * order.
     */
    override fun edit(
        id: String,
        forUserId: String,
        withDeviceId: String,
        startDate: String,
        endDate: String?,
        userRole: String?,
        aylaShareOperation: String,
        aylaShare: AylaShare
    ): Completable {
        return iSourceShareDevice.edit(id,forUserId,
            withDeviceId,startDate,endDate,userRole,aylaShareOperation,aylaShare)
    }

    override fun remove(shareId: String, aylaShare: AylaShare): Completable {
        return iSourceShareDevice.remove(shareId, aylaShare)
    }

    /**
     * Forwards to createHomeShare; the list of home ids is passed through without filtering.
     */
    override fun shareHome(
        userId: String,
        templateId: String,
        homeId:List<String>,
        startDate: String,
        endDate: String?,
        userRole: String?,
        aylaShareOperation: String
    ): Completable {
        return iSourceShareDevice.createHomeShare(userId,templateId,homeId,
            startDate,endDate,userRole,aylaShareOperation
        )
    }

    /**
     * Splits the given homes into shares to create and shares to remove, based on each home's
     * shareIntent. For example, with A active and no intent id, B inactive with intent id s1, C
     * active with intent id s2, and D with no intent, only A goes to the update call and only s1
     * goes to removal. C and D are skipped.
     */
    override fun editShareHome(
        id: String,
        userId: String,
        templateId: String,
        homeId: List<HomeWithState>,
        startDate: String,
        endDate: String?,
        aylaShareOperation: String

    ): Completable {

        // The result reported to the subscriber combines the update call and the removal call
        // below; an error from either is passed to the emitter.
        return Completable.create { emitter ->

            var homeWithActiveShare =  ArrayList<String>()
            // An active intent whose id is null, empty or the literal text null has no share yet,
            // so the home id itself is collected for the update call.
            for (item in homeId) {
                if (item.shareIntent != null && item.shareIntent?.isActive()!!) {
                    if ( item.shareIntent?.id == null || item.shareIntent?.id == "" || item.shareIntent?.id == "null" ) {
                        homeWithActiveShare.add(item.id)
                    }
                }
            }

            // The update call is built even when no home qualified, in which case it receives an
            // empty list; its first argument is always an empty id.
            val updateCall = iSourceShareDevice.updateHomeShare("", userId, templateId,homeWithActiveShare, startDate, endDate, aylaShareOperation)

            // An inactive intent that has a real id names an existing share; the share id, not the
            // home id, is collected for removal.
            var homeWithInActiveShare =  ArrayList<String>()
            for (item in homeId) {
                if (item.shareIntent != null && !item.shareIntent?.isActive()!!) {
                    if ( item.shareIntent?.id != null && item.shareIntent?.id != "" && item.shareIntent?.id != "null" ) {
                        homeWithInActiveShare.add(item.shareIntent?.id.toString())
                    }
                }
            }

             // for removing shared Home
             val removeCall = if( homeWithInActiveShare.size>0){
                 // Removal is called only with a non-empty list; otherwise an already-completed
                 // Completable stands in, so the merge below still has two sources.
                 iSourceShareDevice.removeHomeShare(homeWithInActiveShare)
             } else Completable.complete()
             // mergeArrayDelayError subscribes to both calls and waits for both to end before
             // reporting; if either fails the error reaches the emitter only after the other
             // finishes, and two failures arrive combined.
             Completable.mergeArrayDelayError(updateCall, removeCall)
                 .subscribe(
                       { emitter.onComplete() },
                       { error -> emitter.onError(error) }
                       )

        }
    }

    override fun removeHome(
        shareId: List<String>,
        aylaShare: AylaShare?
    ): Completable {
        // An empty shareId list completes at once without calling the wrapper; otherwise the
        // wrapper's removal result is passed to the emitter.
        return Completable.create { emitter ->
            if(shareId.size > 0){
                iSourceShareDevice.removeHomeShare(shareId)
                    .subscribe(
                        { emitter.onComplete() },
                        { error -> emitter.onError(error) }
                    )
            } else {
                emitter.onComplete()
            }
        }
    }

    override fun shareGroup(
        userId: String,
        templateId: String,
        groupID: List<String>,
        startDate: String,
        endDate: String?,
        userRole: String?,
        aylaShareOperation: String
    ): Completable {
        TODO("Not yet implemented")
    }

    override fun editShareGroup(
        id: String,
        userId: String,
        groupID: List<String>,
        startDate: String,
        endDate: String?,
        userRole: String?,
        aylaShareOperation: String,
        aylaShare: AylaShare
    ): Completable {
        TODO("Not yet implemented")
    }

    override fun removeGroup(shareId: String, aylaShare: AylaShare): Completable {
        TODO("Not yet implemented")
    }

    override fun shareDevice(
        userId: String,
        templateId: String,
        deviceId: List<String>,
        startDate: String,
        endDate: String?,
        userRole: String?,
        aylaShareOperation: String
    ): Completable {
        TODO("Not yet implemented")
    }

    override fun editShareDevice(
        id: String,
        userId: String,
        deviceId: List<String>,
        startDate: String,
        endDate: String?,
        userRole: String?,
        aylaShareOperation: String,
        aylaShare: AylaShare
    ): Completable {
        TODO("Not yet implemented")
    }

    override fun removeDevice(shareId: String, aylaShare: AylaShare): Completable {
        TODO("Not yet implemented")
    }

    override fun shareRoutine(
        userId: String,
        templateId: String,
        routineId: List<String>,
        startDate: String,
        endDate: String?,
        userRole: String?,
        aylaShareOperation: String
    ): Completable {
        TODO("Not yet implemented")
    }

    override fun editShareRoutine(
        id: String,
        userId: String,
        routineId: List<String>,
        startDate: String,
        endDate: String?,
        userRole: String?,
        aylaShareOperation: String,
        aylaShare: AylaShare
    ): Completable {
        TODO("Not yet implemented")
    }

    override fun removeRoutine(shareId: String, aylaShare: AylaShare): Completable {
        TODO("Not yet implemented")
    }
}
