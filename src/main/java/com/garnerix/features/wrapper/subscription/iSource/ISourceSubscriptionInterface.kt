/*
 * Declares the subscription operations: listing subscriptions and camera devices, creating a
 * subscription (which yields a PaymentModel), checking that payment's status, and attaching or
 * detaching devices identified by dsn strings, one at a time or in arrays.
 */
package com.garnerix.features.wrapper.subscription.iSource

import com.garnerix.features.subscription.models.PaymentModel
import com.garnerix.features.subscription.models.SubscriptionItem
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState

import io.reactivex.rxjava3.core.Observable

/**
 * Every method returns an Observable whose NetworkResponse carries the outcome, failures included.
 */
interface ISourceSubscriptionInterface {

    fun getAllSubscriptions(): Observable<NetworkResponse<List<SubscriptionItem>>>

    fun getAllCameraDevices(): Observable<NetworkResponse<List<DeviceWithState>>>

    fun createSubscription(): Observable<NetworkResponse<PaymentModel>>

    /**
     * Takes a whole PaymentModel, the type createSubscription emits, and emits a PaymentModel in
     * turn.
     */
    fun getPaymentStatus(requestId: PaymentModel): Observable<NetworkResponse<PaymentModel>>

    fun associateDeviceWithSubscription(
        dsn: String,
        subscriptionItem: SubscriptionItem
    ): Observable<NetworkResponse<SubscriptionItem>>

    fun associateDevicesWithSubscription(
        dsns: Array<String>,
        subscriptionItem: SubscriptionItem
    ): Observable<NetworkResponse<SubscriptionItem>>

    /**
     * Unlike the array form, this takes no SubscriptionItem and emits a String rather than the
     * subscription.
     */
    fun removeDeviceAssociationFromSubscription(dsn: String): Observable<NetworkResponse<String>>

    fun removeAssociationOfDevicesFromSubscription(
        dsns: Array<String>, subscriptionItem: SubscriptionItem
    ): Observable<NetworkResponse<SubscriptionItem>>

    /**
     * Either array may be null, so one call can add devices, remove them, or do both against the
     * same subscription.
     */
    fun updateDevicesOnSubscription(
        dsnsToAdd: Array<String>?,
        dsnsToRemove: Array<String>?,
        subscriptionItem: SubscriptionItem
    ): Observable<NetworkResponse<SubscriptionItem>>
}
