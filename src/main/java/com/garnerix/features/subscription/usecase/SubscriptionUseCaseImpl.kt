/*
 * Implements the subscription use case by passing each call straight to the injected repository
 * and returning its Observable untouched. A request therefore runs from the use case to the
 * repository and then to the data source, with the same method name at every step. This layer adds
 * no validation, rule or transformation. Empty dsn arrays, unknown dsns and failed requests are
 * handled, if at all, further down the chain, and their results come back here without change.
 */
package com.garnerix.features.subscription.usecase

import com.garnerix.features.subscription.models.PaymentModel
import com.garnerix.features.subscription.models.SubscriptionItem
import com.garnerix.features.subscription.repository.SubscriptionRepositoryInterface
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import io.reactivex.rxjava3.core.Observable

/**
 * The repository is private, so callers can reach it only through the methods below, and each
 * method makes exactly one repository call.
 */
class SubscriptionUseCaseImpl(private val subscriptionRepositoryInterface: SubscriptionRepositoryInterface): SubscriptionUseCaseInterface {

    override fun getPaymentStatus(paymentModel: PaymentModel): Observable<NetworkResponse<PaymentModel>> {
        return subscriptionRepositoryInterface.getPaymentStatus(paymentModel)
    }

    override fun createSubscription(): Observable<NetworkResponse<PaymentModel>> {
        return subscriptionRepositoryInterface.createSubscription()
    }

    override fun associateDeviceWithSubscription(
        dsn: String,
        subscriptionItem: SubscriptionItem
    ): Observable<NetworkResponse<SubscriptionItem>> {
        return subscriptionRepositoryInterface.associateDeviceWithSubscription(dsn, subscriptionItem)
    }

    override fun associateDevicesWithSubscription(
        dsns: Array<String>,
        subscriptionItem: SubscriptionItem
    ): Observable<NetworkResponse<SubscriptionItem>> {
        return subscriptionRepositoryInterface.associateDevicesWithSubscription(dsns, subscriptionItem)
    }

    override fun removeAssociationOfDevicesFromSubscription(
        dsns: Array<String>,
        subscriptionItem: SubscriptionItem
    ): Observable<NetworkResponse<SubscriptionItem>> {
        return subscriptionRepositoryInterface.removeAssociationOfDevicesFromSubscription(dsns, subscriptionItem)
    }

    /**
     * The add and remove arrays keep their order and roles when passed on, so swapping them at a
     * call site would reverse the intended change.
     */
    override fun updateDevicesOnSubscription(
        dsnsToAdd: Array<String>,
        dsnsToRemove: Array<String>,
        subscriptionItem: SubscriptionItem
    ): Observable<NetworkResponse<SubscriptionItem>> {
        return subscriptionRepositoryInterface.updateDevicesOnSubscription(dsnsToAdd, dsnsToRemove, subscriptionItem)
    }

    override fun removeDeviceAssociationFromSubscription(dsn: String): Observable<NetworkResponse<String>> {
        return subscriptionRepositoryInterface.removeDeviceAssociationFromSubscription(dsn)
    }

    override fun getAllSubscriptions(): Observable<NetworkResponse<List<SubscriptionItem>>> {
        return subscriptionRepositoryInterface.getAllSubscriptions()
    }

    override fun getAllCameraDevices(): Observable<NetworkResponse<List<DeviceWithState>>> {
        return subscriptionRepositoryInterface.getAllCameraDevices()
    }
}
