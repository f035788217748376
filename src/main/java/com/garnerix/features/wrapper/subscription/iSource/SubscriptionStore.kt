package com.garnerix.features.wrapper.subscription.iSource

import com.garnerix.features.subscription.models.PaymentModel
import com.garnerix.features.subscription.models.SubscriptionItem

/**
 * The store that sells the video subscriptions and keeps which cameras each one covers. Calls
 * block; an unknown subscription or payment throws IllegalArgumentException.
 */
interface SubscriptionStore {
    /** The user's paid subscriptions. */
    fun subscriptions(): List<SubscriptionItem>

    /** Opens a payment for a new subscription; the user pays at its htmlLink. */
    fun startPayment(): PaymentModel

    /** The payment as the store knows it now; a paid one has made its subscription. */
    fun paymentStatus(paymentRequestId: String): PaymentModel

    /** Adds and removes cameras (DSNs) of a subscription; returns it as updated. */
    fun updateDevices(subscriptionId: Int, dsnsToAdd: Collection<String>, dsnsToRemove: Collection<String>): SubscriptionItem

    /** Takes the camera out of whichever subscription covers it. */
    fun removeDevice(dsn: String)
}
