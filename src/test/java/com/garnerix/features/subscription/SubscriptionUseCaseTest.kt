/*
 * Reaches the subscription use case through the running HybridFTApplication's module graph. It
 * checks the payment status reported by AppStoreStandIn: unpaid by default, and paid once payments
 * are set to succeed.
 */
package com.garnerix.features.subscription

import com.garnerix.features.subscription.models.PaymentModel
import com.garnerix.features.wrapper.subscription.store.AppStoreStandIn
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The subscription use case, as the app's use-case library builds it, reaches the app store. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionUseCaseTest {

    /**
     * A getter, so each read asks the module for the use case again.
     */
    private val usecase get() = (RuntimeEnvironment.getApplication() as HybridFTApplication)
        .appModule.ftUsecaseLibraryModule.subscriptionModule.getUsecase()

    /**
     * Resets AppStoreStandIn so that one test's succeed flag does not reach the next test.
     */
    @After
    fun tearDown() = AppStoreStandIn.reset()

    /**
     * Creates one subscription, then asks for its payment status. blockingLast waits for each
     * stream to end, and any result other than Success fails the cast.
     */
    private fun paymentStatus(): String {
        val payment = usecase.createSubscription().blockingLast().data as PaymentModel
        return (usecase.getPaymentStatus(payment).blockingLast() as NetworkResponse.Success).data!!.paymentStatus
    }

    @Test
    fun aPaymentStaysUnpaid() {
        assertEquals(AppStoreStandIn.UNPAID, paymentStatus())
        assertEquals(emptyList<Any>(), usecase.getAllSubscriptions().blockingLast().data)
    }

    @Test
    fun aPaymentThatTheStoreCompletesIsPaid() {
        AppStoreStandIn.setPaymentsSucceed(true)
        assertEquals(AppStoreStandIn.PAID, paymentStatus())
    }
}
