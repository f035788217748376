/*
 * Adapts a blocking SubscriptionStore and the device use case to the Observable-of-NetworkResponse
 * shape that SubscriptionDataSourceImpl consumes. Store calls go through storeCall, which wraps
 * each call in its own cold Observable. The camera query reuses the device stream, trimmed to its
 * first emission. Failures from either side become Error items instead of stream errors.
 */
package com.garnerix.features.wrapper.subscription.iSource

import com.garnerix.features.subscription.models.PaymentModel
import com.garnerix.features.subscription.models.SubscriptionItem
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.device.domain.usecase.DeviceUseCaseInterface
import io.reactivex.rxjava3.core.Observable

/**
 * Subscriptions from the store, cameras from the device use case. Each call runs when subscribed
 * to and emits Loading, then Success or Error, like the other sources.
 */
class ISourceSubscriptionImpl(
    private val store: SubscriptionStore,
    private val deviceUseCase: DeviceUseCaseInterface
) : ISourceSubscriptionInterface {

    /**
     * Observable.create runs the lambda once per subscriber, so every subscription repeats the
     * store call and blocks the subscribing thread while it runs.
     */
    private fun <T : Any> storeCall(call: () -> T): Observable<NetworkResponse<T>> =
        Observable.create { emitter ->
            emitter.onNext(NetworkResponse.Loading())
            // A thrown exception becomes an Error item and the stream still completes, so store
            // exceptions reach subscribers as items rather than through onError.
            try {
                emitter.onNext(NetworkResponse.Success(call()))
            } catch (e: Exception) {
                emitter.onNext(NetworkResponse.Error(error = e, message = e.localizedMessage ?: "An unknown error occurred"))
            }
            emitter.onComplete()
        }

    override fun getAllSubscriptions(): Observable<NetworkResponse<List<SubscriptionItem>>> =
        storeCall { store.subscriptions() }

    /**
     * take(1) keeps only the first device list, so the stream completes. A Throwable that is not
     * an Exception is wrapped, so Error always holds an Exception.
     */
    override fun getAllCameraDevices(): Observable<NetworkResponse<List<DeviceWithState>>> =
        deviceUseCase.queryFilterDevice(listOf(DeviceType.camera)).take(1)
            .map<NetworkResponse<List<DeviceWithState>>> { NetworkResponse.Success(it) }
            .onErrorReturn { e ->
                NetworkResponse.Error(error = (e as? Exception) ?: Exception(e), message = e.localizedMessage ?: "An unknown error occurred")
            }
            .startWithItem(NetworkResponse.Loading())

    override fun createSubscription(): Observable<NetworkResponse<PaymentModel>> =
        storeCall { store.startPayment() }

    /**
     * Only the paymentRequestId of the passed model is sent to the store.
     */
    override fun getPaymentStatus(requestId: PaymentModel): Observable<NetworkResponse<PaymentModel>> =
        storeCall { store.paymentStatus(requestId.paymentRequestId) }

    /**
     * A single DSN is sent as a one-item add list with nothing removed.
     */
    override fun associateDeviceWithSubscription(
        dsn: String,
        subscriptionItem: SubscriptionItem
    ): Observable<NetworkResponse<SubscriptionItem>> =
        storeCall { store.updateDevices(subscriptionItem.id, listOf(dsn), emptyList()) }

    override fun associateDevicesWithSubscription(
        dsns: Array<String>,
        subscriptionItem: SubscriptionItem
    ): Observable<NetworkResponse<SubscriptionItem>> =
        storeCall { store.updateDevices(subscriptionItem.id, dsns.toList(), emptyList()) }

    /**
     * removeDevice returns nothing, so the DSN itself is emitted as the success value.
     */
    override fun removeDeviceAssociationFromSubscription(dsn: String): Observable<NetworkResponse<String>> =
        storeCall {
            store.removeDevice(dsn)
            dsn
        }

    override fun removeAssociationOfDevicesFromSubscription(
        dsns: Array<String>, subscriptionItem: SubscriptionItem
    ): Observable<NetworkResponse<SubscriptionItem>> =
        storeCall { store.updateDevices(subscriptionItem.id, emptyList(), dsns.toList()) }

    /**
     * Null arrays count as empty, so a call with only removals sends an empty add list.
     */
    override fun updateDevicesOnSubscription(
        dsnsToAdd: Array<String>?,
        dsnsToRemove: Array<String>?,
        subscriptionItem: SubscriptionItem
    ): Observable<NetworkResponse<SubscriptionItem>> =
        storeCall { store.updateDevices(subscriptionItem.id, dsnsToAdd.orEmpty().toList(), dsnsToRemove.orEmpty().toList()) }
}
