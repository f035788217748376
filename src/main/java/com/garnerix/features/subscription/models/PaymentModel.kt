/*
 * Mutable holder for a payment request's id, link and status, each an empty string until set,
 * which toString prints together.
 */
package com.garnerix.features.subscription.models

/**
 * SubscriptionPaymentModel
 */
class PaymentModel {
    var paymentRequestId: String = ""
    var htmlLink: String = ""
    var paymentStatus: String = ""
    override fun toString(): String {
        return "paymentRequestId: $paymentRequestId, " +
                "htmlLink: $htmlLink, " +
                "paymentStatus: $paymentStatus"
    }
}
