/*
 * Forwards each share call unchanged to its data source, with no caching or mapping, so results
 * and errors are exactly the data source's.
 */
package com.mitenia.usecaselib_android.features.deviceshare.data.repositories

import com.mitenia.aylasdk.AylaShare
import com.mitenia.usecaselib_android.features.deviceshare.data.datasource.ShareDeviceDataSourceInterface
import com.mitenia.usecaselib_android.features.deviceshare.domain.models.ShareDevice
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

class ShareDeviceRepository(private val dataSource: ShareDeviceDataSourceInterface) : ShareDeviceRepositoryInterface {
    /**
     * All seven arguments are passed through in order; a null template, end date or role reaches
     * the data source as null.
     */
    override fun create(userId: String, template: String?, deviceId: String, startDate: String, endDate: String?,
                        userRole: String?, aylaShareOperation: String): Completable =
        dataSource.create(userId, template, deviceId, startDate, endDate, userRole, aylaShareOperation)

    override fun fetchReceivedShare(): Observable<List<ShareDevice>> = dataSource.fetchReceivedShare()

    override fun fetchOwnedShares(): Observable<List<ShareDevice>> = dataSource.fetchOwnedShares()

    override fun remove(shareId: String, aylaShare: AylaShare): Completable = dataSource.remove(shareId, aylaShare)
}
