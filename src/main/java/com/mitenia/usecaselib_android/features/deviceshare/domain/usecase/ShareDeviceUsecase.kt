/*
 * Forwards share calls to the repository and adds removeSharedDevice, which looks up the received
 * share for a device and ends it through the same remove call.
 */
package com.mitenia.usecaselib_android.features.deviceshare.domain.usecase

import com.mitenia.aylasdk.AylaShare
import com.mitenia.usecaselib_android.features.deviceshare.data.repositories.ShareDeviceRepositoryInterface
import com.mitenia.usecaselib_android.features.deviceshare.domain.models.ShareDevice
import com.mitenia.usecaselib_android.features.homes.usecase.HomesUseCaseInterface
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

class ShareDeviceUsecase(
    private val repository: ShareDeviceRepositoryInterface,
    private val homesUseCase: HomesUseCaseInterface
) : ShareDeviceUsecaseInterface {

    override fun create(userId: String, template: String?, deviceId: String, startDate: String, endDate: String?,
                        userRole: String?, aylaShareOperation: String): Completable =
        repository.create(userId, template, deviceId, startDate, endDate, userRole, aylaShareOperation)

    override fun fetchReceivedShare(): Observable<List<ShareDevice>> = repository.fetchReceivedShare()

    override fun fetchOwnedShares(): Observable<List<ShareDevice>> = repository.fetchOwnedShares()

    override fun remove(shareId: String, aylaShare: AylaShare): Completable = repository.remove(shareId, aylaShare)

    override fun removeSharedDevice(deviceId: String): Completable =
        repository.fetchReceivedShare().firstOrError().flatMapCompletable { shares ->
            val share = shares.firstOrNull { it.deviceId == deviceId }
                ?: return@flatMapCompletable Completable.error(NoSuchElementException("No share received for $deviceId"))
            // The share's own id is passed as shareId.
            repository.remove(share.aylaShare.id, share.aylaShare)
        }
}
