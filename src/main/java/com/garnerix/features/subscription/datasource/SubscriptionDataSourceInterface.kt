package com.garnerix.features.subscription.datasource

import com.garnerix.features.subscription.models.PaymentModel
import com.garnerix.features.subscription.models.SubscriptionItem
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import io.reactivex.rxjava3.core.Observable

/**
 * Subscription operations exposed as RxJava Observables, each emitting NetworkResponse results.
 * Devices are identified by DSN strings. The array variants change several devices in one call,
 * and updateDevicesOnSubscription carries additions and removals together. Implementations decide
 * threading and how failures reach the NetworkResponse.
 */
interface SubscriptionDataSourceInterface {
    /**
     * creates and initiates a subscription
     */
    fun createSubscription(): Observable<NetworkResponse<PaymentModel>>

    /**
     * gets the status of payment
     */
    fun getPaymentStatus(paymentModel: PaymentModel): Observable<NetworkResponse<PaymentModel>>

    /**
     * associate a device with a subscription
     */
    fun associateDeviceWithSubscription(
        dsn: String,
        subscriptionItem: SubscriptionItem
    ):
            Observable<NetworkResponse<SubscriptionItem>>

    /**
     * associate the devices with a subscription
     */
    fun associateDevicesWithSubscription(
        dsns: Array<String>,
        subscriptionItem: SubscriptionItem
    ): Observable<NetworkResponse<SubscriptionItem>>

    /**
     * disassociate the devices with a subscription
     */
    fun removeAssociationOfDevicesFromSubscription(
        dsns: Array<String>,
        subscriptionItem: SubscriptionItem
    ): Observable<NetworkResponse<SubscriptionItem>>

    /**
     * update devices on a particular subscription
     */
    fun updateDevicesOnSubscription(
        dsnsToAdd: Array<String>,
        dsnsToRemove: Array<String>,
        subscriptionItem: SubscriptionItem
    ): Observable<NetworkResponse<SubscriptionItem>>

    /**
     * removes the device association from subscription
     */
    fun removeDeviceAssociationFromSubscription(dsn: String): Observable<NetworkResponse<String>>

    /**
     * gets all user's subscription
     */
    fun getAllSubscriptions(): Observable<NetworkResponse<List<SubscriptionItem>>>

    /**
     * gets all user's camera devices
     */
    fun getAllCameraDevices():Observable<NetworkResponse<List<DeviceWithState>>>

}
