/*
 * Contract between the share use case and the data layer: creating, listing and removing device
 * shares, all delivered asynchronously.
 */
package com.mitenia.usecaselib_android.features.deviceshare.data.repositories

import com.mitenia.aylasdk.AylaShare
import com.mitenia.usecaselib_android.features.deviceshare.domain.models.ShareDevice
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

interface ShareDeviceRepositoryInterface {
    fun create(userId: String, template: String?, deviceId: String, startDate: String, endDate: String?,
               userRole: String?, aylaShareOperation: String): Completable

    fun fetchReceivedShare(): Observable<List<ShareDevice>>
    fun fetchOwnedShares(): Observable<List<ShareDevice>>
    fun remove(shareId: String, aylaShare: AylaShare): Completable
}
