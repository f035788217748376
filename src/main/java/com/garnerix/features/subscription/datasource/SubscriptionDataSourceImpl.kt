/*
 * Implements SubscriptionDataSourceInterface by forwarding each call, with its arguments
 * unchanged, to the injected ISourceSubscriptionInterface and returning that source's Observable
 * as is. No state is kept between calls, and no threading, retry or error mapping is added here.
 * Results reach callers in the NetworkResponse wrapper the source produces. The calls cover
 * creating a subscription, querying payment status through PaymentModel, attaching, detaching or
 * swapping dsns on a SubscriptionItem, and listing subscriptions and camera devices.
 */
package com.garnerix.features.subscription.datasource

import com.garnerix.features.subscription.models.PaymentModel
import com.garnerix.features.subscription.models.SubscriptionItem
import com.garnerix.features.wrapper.subscription.iSource.ISourceSubscriptionInterface
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import io.reactivex.rxjava3.core.Observable

class SubscriptionDataSourceImpl(
    private val iSourceSubscriptionInterface: ISourceSubscriptionInterface
) :
    SubscriptionDataSourceInterface {
    override fun createSubscription(): Observable<NetworkResponse<PaymentModel>> {
        return iSourceSubscriptionInterface.createSubscription()
    }

    /**
     * The PaymentModel is handed over as received, so the source decides which of its fields it
     * reads.
     */
    override fun getPaymentStatus(paymentModel: PaymentModel): Observable<NetworkResponse<PaymentModel>> {
        return iSourceSubscriptionInterface.getPaymentStatus(paymentModel)
    }

    override fun associateDeviceWithSubscription(
        dsn: String,
        subscriptionItem: SubscriptionItem
    ): Observable<NetworkResponse<SubscriptionItem>> {
        return iSourceSubscriptionInterface.associateDeviceWithSubscription(
            dsn,
            subscriptionItem
        )
    }

    override fun associateDevicesWithSubscription(
        dsns: Array<String>,
        subscriptionItem: SubscriptionItem
    ): Observable<NetworkResponse<SubscriptionItem>> {
        return iSourceSubscriptionInterface.associateDevicesWithSubscription(
            dsns,
            subscriptionItem
        )
    }

    override fun removeAssociationOfDevicesFromSubscription(
        dsns: Array<String>,
        subscriptionItem: SubscriptionItem
    ): Observable<NetworkResponse<SubscriptionItem>> {
        return iSourceSubscriptionInterface.removeAssociationOfDevicesFromSubscription(
            dsns,
            subscriptionItem
        )
    }

    /**
     * Additions and removals travel in a single call. Both arrays reach the source unchanged, so
     * any overlap or empty array is left to the source to handle.
     */
    override fun updateDevicesOnSubscription(
        dsnsToAdd: Array<String>,
        dsnsToRemove: Array<String>,
        subscriptionItem: SubscriptionItem
    ): Observable<NetworkResponse<SubscriptionItem>> {
        return iSourceSubscriptionInterface.updateDevicesOnSubscription(
            dsnsToAdd,
            dsnsToRemove,
            subscriptionItem
        )
    }

    /**
     * Unlike the array variants, this takes no SubscriptionItem, and its response carries a String
     * rather than a SubscriptionItem.
     */
    override fun removeDeviceAssociationFromSubscription(dsn: String): Observable<NetworkResponse<String>> {
        return iSourceSubscriptionInterface.removeDeviceAssociationFromSubscription(dsn)
    }

    override fun getAllSubscriptions(): Observable<NetworkResponse<List<SubscriptionItem>>> {
        return iSourceSubscriptionInterface.getAllSubscriptions()
    }

    /**
     * The camera device list comes from the same ISourceSubscriptionInterface as the subscription
     * calls.
     */
    override fun getAllCameraDevices(): Observable<NetworkResponse<List<DeviceWithState>>> {
        return iSourceSubscriptionInterface.getAllCameraDevices()
    }
}
