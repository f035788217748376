/*
 * Java interface adding the hubs module's entry points to ChildModuleInterface; HubsModule
 * implements it.
 */
package com.mitenia.usecaselib_android.features.hubs.module;

import com.mitenia.usecaselib_android.common.dependencies.ChildModuleInterface;
import com.mitenia.usecaselib_android.features.hubs.usecase.HubsUseCaseInterface;

/**
 * The hubs feature module; registerDependencies must run before getUsecase or fetchInitialData.
 */
public interface HubsModuleInterface extends ChildModuleInterface {
    void registerDependencies();

    HubsUseCaseInterface getUsecase();

    /**
     * HubsModule fulfils this by calling queryAllHubs on the use case.
     */
    void fetchInitialData();

    void initializeUsecase();
}
