/*
 * Declares the contract for the device share data layer. Lookups return Observable lists or flags,
 * write operations return Completable, and email capture returns a form validation result. Home,
 * group, device and routine shares each follow the same share, edit and remove pattern. The
 * pattern takes a user, a template, a list of target ids, a start date and an optional end date.
 */
package com.mitenia.usecaselib_android.features.deviceshare.data.datasource

import androidx.datastore.preferences.protobuf.Empty

import com.mitenia.aylasdk.AylaShare
import com.mitenia.usecaselib_android.features.common.FormValidationResult
import com.mitenia.usecaselib_android.features.deviceshare.domain.models.ShareDevice
import com.mitenia.usecaselib_android.features.homes.model.HomeWithState

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

/**
 * ShareDeviceDataSource implements this contract by delegating to the source wrapper.
 */
interface ShareDeviceDataSourceInterface {

    /**
     * Validates the text as an email synchronously; the result's payload type is Empty, so it
     * signals valid or invalid without carrying data.
     */
    fun captureEmailForShare(userData: String): FormValidationResult<Empty>

    fun isShareDeviceAvailable(): Observable<Boolean>

    fun getSharedDevices(): Observable<List<ShareDevice>>

    /**
     * template, endDate and userRole may be null; a single device id is taken, unlike the
     * list-based home, group, device and routine methods.
     */
    fun create(userId: String, template: String?,deviceId:String,
               startDate: String, endDate:String?, userRole: String?,aylaShareOperation:String): Completable

    fun fetchAllShare(): Observable<List<ShareDevice>>

    fun fetchReceivedShare(): Observable<List<ShareDevice>>

    fun fetchOwnedShares(): Observable<List<ShareDevice>>

    fun fetchOwnedCollectionShares(): Observable<List<ShareDevice>>

    fun fetchShare(userId:String): Observable<List<ShareDevice>>

    /**
     * Takes the existing AylaShare along with its id, so the implementation can work from the
     * current share.
     */
    fun edit(id:String,userId: String, deviceId:String,
             startDate: String, endDate:String?, userRole: String?,aylaShareOperation:String,aylaShare: AylaShare): Completable

    fun remove(shareId: String,aylaShare: AylaShare): Completable

    fun isHomeReady(): Observable<Int>

    /**
     * Takes a list of home ids to share in one call.
     */
    fun shareHome(userId:String,templateId:String, homeId:List<String>, startDate:String, endDate:String?,userRole: String?,aylaShareOperation:String): Completable

    /**
     * Takes HomeWithState entries rather than plain ids, and has no userRole. The implementation
     * derives which homes to share and which shares to remove from each entry's share intent.
     */
    fun editShareHome(id:String,userId:String,templateId:String, homeId:List<HomeWithState>, startDate:String, endDate:String?,aylaShareOperation:String): Completable

    /**
     * Takes share ids, not home ids, and allows a null AylaShare; an empty list completes without
     * a call in ShareDeviceDataSource.
     */
    fun removeHome(shareId: List<String>,aylaShare: AylaShare?): Completable

    /**
     * Group, device and routine sharing repeat the same parameter shape; their edit and remove
     * forms take a single share id plus a non-null AylaShare.
     */
    fun shareGroup(userId:String,templateId:String, groupID:List<String>, startDate:String, endDate:String?,userRole: String?,aylaShareOperation:String): Completable

    fun editShareGroup(id:String,userId:String, groupID:List<String>, startDate:String, endDate:String?,userRole: String?,aylaShareOperation:String,aylaShare: AylaShare): Completable

    fun removeGroup(shareId: String,aylaShare: AylaShare): Completable

    fun shareDevice(userId:String,templateId:String, deviceId:List<String>, startDate:String, endDate:String?,userRole: String?,aylaShareOperation:String): Completable

    fun editShareDevice(id:String,userId:String, deviceId:List<String>, startDate:String, endDate:String?,userRole: String?,aylaShareOperation:String,aylaShare: AylaShare): Completable

    fun removeDevice(shareId: String,aylaShare: AylaShare): Completable

    fun shareRoutine(userId:String,templateId:String, routineId:List<String>, startDate:String, endDate:String?,userRole: String?,aylaShareOperation:String): Completable

    fun editShareRoutine(id:String,userId:String, routineId:List<String>, startDate:String, endDate:String?,userRole: String?,aylaShareOperation:String,aylaShare: AylaShare): Completable

    fun removeRoutine(shareId: String,aylaShare: AylaShare): Completable
}
