/*
 * Registers the notification feature in an AppDependencyContainer and exposes it.
 * registerDependencies adds a router, a presenter and two screen class names, and the getters
 * resolve them by tags built with the "notification" prefix. The presenter is built from the
 * notifications and rules-and-actions use cases, the registered router and the application as
 * Context. fetchInitialData makes sure a push registration token exists before it asks the use
 * case to fetch notifications. setDependencyContainer must run first, because every register and
 * resolve call goes through the lateinit container field.
 */
package com.mitenia.hybridft.container

import android.content.Context
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.AppDependencyContainer
import com.mitenia.hybridft.AppModule
import com.mitenia.hybridft.DependencyTag
import com.mitenia.hybridft.Module
import com.mitenia.hybridft.NotificationConstants
import com.mitenia.hybridft.presentation.devicelist.NotificationRouter
import com.mitenia.hybridft.presentation.notifications.fragment.FTNotificationDetails
import com.mitenia.hybridft.presentation.notifications.fragment.FTNotificationSettings
import com.mitenia.hybridft.presentation.notifications.presenter.NotificationPresenter
import com.mitenia.hybridft.utils.PushNotification
import com.mitenia.usecaselib_android.features.notifications.domain.usecase.NotificationUsecaseInterface
import com.mitenia.usecaselib_android.features.rulesAndActions.domain.usecase.RulesUsecaseInterface

class NotificationModule : Module() {

    private val presenterTag = AppModule.getTag("notification",
        NotificationConstants.DependencyTag.presenter.tagname)
    private val routerTag = AppModule.getTag("notification",
        NotificationConstants.DependencyTag.router.tagname)

    private val notificationsDetailsTag =
        AppModule.getTag(
            "notification",
            NotificationConstants.DependencyTag.detail.tagname
        )
    private val notificationsTag =
        AppModule.getTag(
            "notification",
            NotificationConstants.DependencyTag.list.tagname
        )

    /**
     * Resolves on every call with no caching, so the property form below also does a lookup on
     * each read.
     */
    fun getNotificationsPresenter(): NotificationPresenter {
        return container.resolve(presenterTag) as NotificationPresenter
    }
    // Property form of the getter above, which callers use as well.
    @get:JvmName("notificationsPresenterValue") val notificationsPresenter get() = getNotificationsPresenter()

    fun getNotificationsRouter(): NotificationRouter {
        return container.resolve(routerTag) as NotificationRouter
    }

    fun getFtNotificationsDetails(): String {
        return container.resolve(notificationsDetailsTag) as String
    }

    fun getFtNotifications(): String {
        return container.resolve(notificationsTag) as String
    }

    /**
     * Both use case getters read through AppContainer.application each time and throw if it is
     * null.
     */
    fun getNotificationsUsecase(): NotificationUsecaseInterface {
        return AppContainer.application!!.appModule.ftUsecaseLibraryModule.notificationsModule.notificationsUsecase
    }
    fun getRulesAndActionsUsecase(): RulesUsecaseInterface {
        return AppContainer.application!!.appModule.ftUsecaseLibraryModule.notificationsModule.rulesAndActionsUsecase
    }

    lateinit var container: AppDependencyContainer

    /**
     * Keeps only the first container passed in; later calls are ignored.
     */
    fun setDependencyContainer(container: AppDependencyContainer) {
        if (!::container.isInitialized) {
            this.container = container
        }
    }

    override fun registerDependencies() {
        registerPresenter()
        registerScreens()
    }

    override fun fetchInitialData() {
        // A new token is requested only when none is stored yet, and the notification fetch runs
        // in either case.
        if (PushNotification.readFcmRegistrationToken() == null) {
            PushNotification.getNewToken()
        }
        AppContainer.application!!.appModule.ftUsecaseLibraryModule.notificationsModule.notificationsUsecase.fetchNotifications()
    }

    override fun registerPresenter() {
        // The router is registered first because the presenter constructor below resolves it from
        // the container.
        container.register(
            DependencyTag.notificationsRouter,
            NotificationRouter()
        )
        container.register(
            DependencyTag.notificationsPresenter,
            NotificationPresenter(
                AppContainer.application!!.appModule.ftUsecaseLibraryModule.notificationsModule.notificationsUsecase,
                AppContainer.application!!.appModule.ftUsecaseLibraryModule.notificationsModule.rulesAndActionsUsecase,
                container.resolve(DependencyTag.notificationsRouter) as NotificationRouter,
                AppContainer.application!! as Context
            )
        )

    }

    private fun registerScreens() {
        container.register(
            DependencyTag.ftNotificationsDetails,
            FTNotificationDetails::class.qualifiedName.toString()
        )

        // Stores the FTNotificationSettings class name as a string under
        // DependencyTag.ftNotifications, in the same way as the details screen.
        container.register(
            DependencyTag.ftNotifications,
            FTNotificationSettings::class.qualifiedName.toString()
        )


    }


}
