/*
 * Implements the subscription repository by forwarding every call, with its arguments unchanged,
 * to the injected subscription data source and returning the data source's Observable as is. No
 * mapping, caching, threading or error handling happens here. Whatever the data source emits,
 * including a NetworkResponse that reports a failure, reaches the caller directly. A use case
 * calls a method here, and that method calls the data source method of the same name with the same
 * parameters.
 */
package com.garnerix.features.subscription.repository

import com.garnerix.features.subscription.datasource.SubscriptionDataSourceInterface
import com.garnerix.features.subscription.models.PaymentModel
import com.garnerix.features.subscription.models.SubscriptionItem
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import io.reactivex.rxjava3.core.Observable

/**
 * The data source is held as a public val and is the only state. Every method reads it, and none
 * of them replaces it.
 */
class SubscriptionRepositoryImpl(val subscriptionDataSource: SubscriptionDataSourceInterface):
    SubscriptionRepositoryInterface {

    override fun getPaymentStatus(paymentModel: PaymentModel): Observable<NetworkResponse<PaymentModel>> {
        return subscriptionDataSource.getPaymentStatus(paymentModel)
    }

    override fun createSubscription(): Observable<NetworkResponse<PaymentModel>> {
        return subscriptionDataSource.createSubscription()
    }

    override fun associateDeviceWithSubscription(
        dsn: String,
        subscriptionItem: SubscriptionItem
    ): Observable<NetworkResponse<SubscriptionItem>> {
        return subscriptionDataSource.associateDeviceWithSubscription(dsn, subscriptionItem)
    }

    override fun associateDevicesWithSubscription(
        dsns: Array<String>,
        subscriptionItem: SubscriptionItem
    ): Observable<NetworkResponse<SubscriptionItem>> {
        return subscriptionDataSource.associateDevicesWithSubscription(dsns, subscriptionItem)
    }

    override fun removeAssociationOfDevicesFromSubscription(
        dsns: Array<String>,
        subscriptionItem: SubscriptionItem,
    ): Observable<NetworkResponse<SubscriptionItem>> {
        return subscriptionDataSource.removeAssociationOfDevicesFromSubscription(dsns, subscriptionItem)
    }

    /**
     * Both arrays and the item pass through in a single call, so this layer does not split adding
     * and removing into two requests.
     */
    override fun updateDevicesOnSubscription(
        dsnsToAdd: Array<String>,
        dsnsToRemove: Array<String>,
        subscriptionItem: SubscriptionItem
    ): Observable<NetworkResponse<SubscriptionItem>> {
        return subscriptionDataSource.updateDevicesOnSubscription(dsnsToAdd, dsnsToRemove, subscriptionItem)
    }

    /**
     * Unlike the other association calls, this one takes no SubscriptionItem, and its response
     * carries a String rather than a SubscriptionItem.
     */
    override fun removeDeviceAssociationFromSubscription(dsn: String): Observable<NetworkResponse<String>> {
        return subscriptionDataSource.removeDeviceAssociationFromSubscription(dsn)
    }

    override fun getAllSubscriptions(): Observable<NetworkResponse<List<SubscriptionItem>>> {
        return subscriptionDataSource.getAllSubscriptions()
    }

    override fun getAllCameraDevices(): Observable<NetworkResponse<List<DeviceWithState>>> {
        return subscriptionDataSource.getAllCameraDevices()
    }
}
