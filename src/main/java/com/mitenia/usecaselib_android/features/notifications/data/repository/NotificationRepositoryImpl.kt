/*
 * Delegates notification reads to the data source, and wraps destination creation so that the
 * caller gets a single true or false.
 */
package com.mitenia.usecaselib_android.features.notifications.data.repository

import com.mitenia.usecaselib_android.features.notifications.data.source.NotificationDataSourceInterface
import com.mitenia.usecaselib_android.features.notifications.models.NotificationDestination
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Observable

class NotificationRepositoryImpl(
    private val dataSource: NotificationDataSourceInterface
) : NotificationRepositoryInterface {

    override val isHomeReady: Observable<Boolean>
        get() = dataSource.isHomeReady

    override val stateSignal: Observable<SdkInteractor.SignalingEvent>
        get() = dataSource.stateSignal

    override val notificationDestinations: Observable<List<NotificationDestination>>
        get() = dataSource.queryDestinations()

    override val allDestinations: Unit
        get() = dataSource.getAllDestinations()

    override fun queryNotifications() = dataSource.getAllDestinations()

    override fun createDestinations(destinations: List<NotificationDestination>): Observable<Boolean> =
        dataSource.createDestinations(destinations).map { created ->
            // Each given destination takes the cloud's one (in the same order), which rules refer to.
            created.forEachIndexed { i, d -> destinations.getOrNull(i)?.aylaDestination = d.aylaDestination }
            // True only when the data source returned exactly as many destinations as were given.
            // Fewer or more gives false, and getOrNull ignores any extra ones.
            created.size == destinations.size
        }
            .onErrorReturnItem(false)
}
