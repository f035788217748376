/*
 * Declares what the onboarding child module exposes: registering its dependencies, reaching the
 * use case, loading initial data and preparing the use case.
 */
package com.mitenia.usecaselib_android.features.onboarding.module;

import com.mitenia.usecaselib_android.common.dependencies.ChildModuleInterface;
import com.mitenia.usecaselib_android.features.onboarding.domain.usecase.OnBoardingDeviceUsecaseInterface;

/**
 * The BLE Wi-Fi onboarding feature module. Written in Java so that callers can read the use case
 * as the property {@code onboardingModule.usecase}.
 */
public interface OnboardingModuleInterface extends ChildModuleInterface {
    void registerDependencies();

    /** Valid only after registerDependencies. */
    OnBoardingDeviceUsecaseInterface getUsecase();

    void fetchInitialData();

    void initializeUsecase();
}
