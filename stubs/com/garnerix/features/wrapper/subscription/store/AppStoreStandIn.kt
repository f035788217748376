// Stand-in for the app store / payment gateway that sells the camera video subscriptions (no
// store is reachable here). Kept in memory. Every payment stays "unpaid", so the user has no
// subscription, unless a test's own call to setPaymentsSucceed(true) or completePayment(id) says
// the user paid.
package com.garnerix.features.wrapper.subscription.store

import com.garnerix.features.subscription.models.PaymentModel
import com.garnerix.features.subscription.models.SubscriptionItem
import com.garnerix.features.wrapper.subscription.iSource.SubscriptionStore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit

object AppStoreStandIn : SubscriptionStore {
    const val UNPAID = "unpaid"
    const val PAID = "paid"

    private const val PLAN_DAYS = 30L
    private const val PLAN_METADATA = "{\"video_retention_period_days\":\"30\",\"plan_days\":\"30\"," +
            "\"event_storage_type\":\"cloud\",\"no_of_cameras\":\"4\",\"event_detection_sound\":\"true\"," +
            "\"event_detection_motion\":\"true\",\"event_detection_person\":\"true\"}"

    private class Payment(val id: String, var status: String, var subscriptionId: Int? = null)

    private val payments = LinkedHashMap<String, Payment>()
    private val subscriptions = LinkedHashMap<Int, SubscriptionItem>()
    private var paymentsSucceed = false
    private var nextId = 1

    /** Test hook: from now on every payment the user opens counts as paid (or not). */
    @Synchronized
    fun setPaymentsSucceed(succeed: Boolean) {
        paymentsSucceed = succeed
    }

    /** Test hook: the user paid the payment with this id. */
    @Synchronized
    fun completePayment(paymentRequestId: String) {
        settle(payment(paymentRequestId))
    }

    /** Test hook: forgets every payment and subscription. */
    @Synchronized
    fun reset() {
        payments.clear()
        subscriptions.clear()
        paymentsSucceed = false
        nextId = 1
    }

    @Synchronized
    override fun subscriptions(): List<SubscriptionItem> = subscriptions.values.toList()

    @Synchronized
    override fun startPayment(): PaymentModel {
        val payment = Payment(UUID.randomUUID().toString(), UNPAID)
        payments[payment.id] = payment
        return model(payment)
    }

    @Synchronized
    override fun paymentStatus(paymentRequestId: String): PaymentModel {
        val payment = payment(paymentRequestId)
        if (paymentsSucceed) settle(payment)
        return model(payment)
    }

    @Synchronized
    override fun updateDevices(subscriptionId: Int, dsnsToAdd: Collection<String>, dsnsToRemove: Collection<String>): SubscriptionItem {
        val item = subscriptions[subscriptionId] ?: throw IllegalArgumentException("No subscription $subscriptionId")
        val devices = (item.associatedDevices.orEmpty() + dsnsToAdd).distinct() - dsnsToRemove.toSet()
        return copy(item, devices).also { subscriptions[subscriptionId] = it }
    }

    @Synchronized
    override fun removeDevice(dsn: String) {
        subscriptions.values.filter { dsn in it.associatedDevices.orEmpty() }
            .forEach { subscriptions[it.id] = copy(it, it.associatedDevices.orEmpty() - dsn) }
    }

    private fun payment(id: String) = payments[id] ?: throw IllegalArgumentException("No payment $id")

    private fun settle(payment: Payment) {
        if (payment.subscriptionId != null) return
        val now = System.currentTimeMillis()
        val item = SubscriptionItem(
            id = nextId++,
            createdAt = date(now),
            expiredAt = date(now + TimeUnit.DAYS.toMillis(PLAN_DAYS)),
            gatewayName = "store-stand-in",
            gatewaySubscriptionId = payment.id,
            metadata = PLAN_METADATA,
            status = "active",
            associatedDevices = emptyList(),
            active = true
        )
        subscriptions[item.id] = item
        payment.subscriptionId = item.id
        payment.status = PAID
    }

    private fun model(payment: Payment) = PaymentModel().apply {
        paymentRequestId = payment.id
        htmlLink = "storestandin://checkout/${payment.id}"
        paymentStatus = payment.status
    }

    private fun copy(item: SubscriptionItem, devices: List<String>) = SubscriptionItem(
        item.id, item.createdAt, item.expiredAt, item.gatewayName, item.gatewaySubscriptionId,
        item.metadata, item.status, devices, item.active, item.userUuid
    )

    private fun date(millis: Long) = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(Date(millis))
}
