/*
 * Child module contract for notifications: steps to register dependencies, initialize the use case
 * and fetch first data, with both use cases also readable as properties.
 */
package com.mitenia.usecaselib_android.features.notifications.module

import com.mitenia.usecaselib_android.common.dependencies.ChildModuleInterface
import com.mitenia.usecaselib_android.features.notifications.domain.usecase.NotificationUsecaseInterface
import com.mitenia.usecaselib_android.features.rulesAndActions.domain.usecase.RulesUsecaseInterface

interface NotificationsModuleInterface : ChildModuleInterface {
    fun registerDependencies()
    fun initializeUsecase()
    fun fetchInitialData()
    fun getNotificationsUsecase(): NotificationUsecaseInterface
    fun getRulesAndActionsUsecase(): RulesUsecaseInterface

    /**
     * JvmName keeps this getter from clashing on the JVM with getNotificationsUsecase(), and the
     * Suppress lets JvmName sit on an interface member.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    val notificationsUsecase: NotificationUsecaseInterface
        @JvmName("notificationsUsecaseValue") get() = getNotificationsUsecase()

    /**
     * Same JVM name workaround, here for getRulesAndActionsUsecase().
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    val rulesAndActionsUsecase: RulesUsecaseInterface
        @JvmName("rulesAndActionsUsecaseValue") get() = getRulesAndActionsUsecase()
}
