/*
 * Declares the share operations the share feature calls: creating, reading, editing and removing
 * device and home shares, each as an Rx stream.
 */
package com.mitenia.usecaselib_android.wrapper.deviceshare

import com.mitenia.aylasdk.AylaShare
import com.mitenia.usecaselib_android.features.deviceshare.domain.models.ShareDevice
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

/**
 * Shares of the signed-in account through the SDK's device manager. Empty start, end and role
 * values count as not given.
 */
interface ISourceShareDeviceInterface {
    /** The number of the account's devices, once the device list is there. */
    fun isHomeReady(): Observable<Int>

    /** Whether a signed-in session can share. */
    fun isShareDeviceAvailable(): Observable<Boolean>

    /** Devices others shared with this account. */
    fun getSharedDevices(): Observable<List<ShareDevice>>

    /**
     * template, endDate and userRole may be null; aylaShareOperation becomes the share's
     * operation.
     */
    fun create(userId: String, template: String?, deviceId: String, startDate: String, endDate: String?,
               userRole: String?, aylaShareOperation: String): Completable

    /**
     * Owned shares first, then received ones, in one list.
     */
    fun fetchAllShare(): Observable<List<ShareDevice>>
    /**
     * Shares others granted to this account; getSharedDevices returns the same list.
     */
    fun fetchReceivedShare(): Observable<List<ShareDevice>>
    fun fetchOwnedShares(): Observable<List<ShareDevice>>

    /** Owned shares of resources other than single devices (homes and other collections). */
    fun fetchOwnedCollectionShares(): Observable<List<ShareDevice>>

    /** Owned shares with one user, given by user id or e-mail. */
    fun fetchShare(userId: String): Observable<List<ShareDevice>>

    /**
     * aylaShare is the share to change; ISourceShareDevice updates that object in place.
     */
    fun edit(id: String, userId: String, deviceId: String, startDate: String, endDate: String?, userRole: String?,
             aylaShareOperation: String, aylaShare: AylaShare): Completable

    /**
     * Removal goes by shareId.
     */
    fun remove(shareId: String, aylaShare: AylaShare): Completable

    /**
     * Creates one share per id in homeId.
     */
    fun createHomeShare(userId: String, templateId: String, homeId: List<String>, startDate: String, endDate: String?,
                        userRole: String?, aylaShareOperation: String): Completable

    /** Shares the listed homes (those that have no share yet) with the user. */
    fun updateHomeShare(id: String, userId: String, templateId: String, homeId: List<String>, startDate: String,
                        endDate: String?, aylaShareOperation: String): Completable

    /**
     * Deletes each listed share in turn.
     */
    fun removeHomeShare(shareId: List<String>): Completable
}
