/*
 * Signs a fresh account in through the authentication use case and checks that the fetched profile
 * carries that account's email.
 */
package com.mitenia.usecaselib_android.features

import com.mitenia.aylasdk.AylaUser
import com.mitenia.usecaselib_android.features.FeatureTestSupport.account
import com.mitenia.usecaselib_android.features.FeatureTestSupport.last
import com.mitenia.usecaselib_android.features.FeatureTestSupport.module
import com.mitenia.usecaselib_android.features.FeatureTestSupport.signIn
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Sign-in and the user's profile through the app's authentication use case. */
@RunWith(RobolectricTestRunner::class)
class AuthenticationFeatureTest {

    @Test
    fun signInAndFetchUser() {
        val module = module()
        val email = account("auth")
        signIn(module, email)
        // The first non-Loading response is taken, and its data must cast to the user type for the
        // email check to run.
        val user = last(module.authenticationModule.usecase.fetchUserProfile())
        assertEquals(email, (user.data as AylaUser).email)
    }
}
