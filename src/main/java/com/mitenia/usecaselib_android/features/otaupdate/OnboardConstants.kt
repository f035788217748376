/*
 * Groups onboarding constants; the status enum has one value.
 */
package com.mitenia.usecaselib_android.features.otaupdate

object OnboardConstants {
    /** Where device onboarding stands; NONE until a setup is under way. */
    enum class OnboardingStatus {
        NONE
    }
}
