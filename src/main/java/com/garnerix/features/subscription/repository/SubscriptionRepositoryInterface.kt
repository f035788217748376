/*
 * Declares the nine subscription operations the repository layer offers, each returning an RxJava
 * Observable of NetworkResponse around its payload. Payment status and subscription creation give
 * a PaymentModel, and device association changes give a SubscriptionItem. Removing one device's
 * association gives a String, while the last two calls give lists of subscriptions and camera
 * devices. Devices are named by strings called dsn, either singly or as arrays, next to the
 * SubscriptionItem they are added to or removed from.
 */
package com.garnerix.features.subscription.repository

import com.garnerix.features.subscription.models.PaymentModel
import com.garnerix.features.subscription.models.SubscriptionItem
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import io.reactivex.rxjava3.core.Observable

interface SubscriptionRepositoryInterface {
    fun getPaymentStatus(paymentModel: PaymentModel): Observable<NetworkResponse<PaymentModel>>
    fun createSubscription(): Observable<NetworkResponse<PaymentModel>>
    fun associateDeviceWithSubscription(dsn: String, subscriptionItem: SubscriptionItem): Observable<NetworkResponse<SubscriptionItem>>
    fun associateDevicesWithSubscription(dsns: Array<String>, subscriptionItem: SubscriptionItem): Observable<NetworkResponse<SubscriptionItem>>
    fun removeAssociationOfDevicesFromSubscription(dsns: Array<String>, subscriptionItem: SubscriptionItem): Observable<NetworkResponse<SubscriptionItem>>
    fun updateDevicesOnSubscription(dsnsToAdd: Array<String>, dsnsToRemove: Array<String>, subscriptionItem: SubscriptionItem): Observable<NetworkResponse<SubscriptionItem>>
    fun removeDeviceAssociationFromSubscription(dsn: String): Observable<NetworkResponse<String>>
    fun getAllSubscriptions(): Observable<NetworkResponse<List<SubscriptionItem>>>
    fun getAllCameraDevices(): Observable<NetworkResponse<List<DeviceWithState>>>
}
