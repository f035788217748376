/*
 * Wires the groups feature into a shared AppDependencyContainer: registerDependencies puts a
 * router, a GroupPresenter and five screen class names into the container, and the getters read
 * entries back by tags built with AppModule.getTag under the "groups" key. The container must be
 * handed in through setDependencyContainer before any member that touches it, or the lateinit
 * field throws. Use cases are fetched from the application's module graph each time they are read,
 * while the presenter is resolved once and then cached.
 */
package com.mitenia.hybridft.container

import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.AppDependencyContainer
import com.mitenia.hybridft.AppModule
import com.mitenia.hybridft.DependencyTag
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.Module
import com.mitenia.hybridft.presentation.group.fragment.FTGroupDeviceTypeScreen
import com.mitenia.hybridft.presentation.group.fragment.FTGroupSuccessScreen
import com.mitenia.hybridft.presentation.group.fragment.FTGroupsListScreen
import com.mitenia.hybridft.presentation.group.fragment.FTSetupGroupScreen
import com.mitenia.hybridft.presentation.group.presenter.GroupPresenter
import com.mitenia.hybridft.presentation.group.router.FTGroupRouter
import com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment.FTLightStripDeviceDetailFragment
import com.mitenia.hybridft.whitelabel.GroupConstants
import com.mitenia.usecaselib_android.features.group.usecase.GroupUsecaseInterface

class FTGroupModule : Module() {
    /**
     * Assigned only by setDependencyContainer; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var container: AppDependencyContainer

    private val presenterTag = AppModule.getTag(
        "groups",
        GroupConstants.DependencyTag.presenter.tagname
    )

    private val routerTag = AppModule.getTag(
        "groups", GroupConstants.DependencyTag.router.tagname
    )

    private val listTag = AppModule.getTag(
        "groups", GroupConstants.DependencyTag.list.tagname
    )

    private val editTag = AppModule.getTag(
        "groups", GroupConstants.DependencyTag.edit.tagname
    )

    private val successTag = AppModule.getTag(
        "groups", GroupConstants.DependencyTag.success.tagname
    )

    private val deviceTypeTag = AppModule.getTag(
        "groups", GroupConstants.DependencyTag.deviceType.tagname
    )

    private val groupDetailTag = AppModule.getTag(
        "groups", GroupConstants.DependencyTag.groupDetail.tagname
    )

    val groupUsecaseInterface: GroupUsecaseInterface
        get() {
            // Walks the application's module graph on every read; the cast throws if
            // AppContainer.application is null or not a HybridFTApplication.
            return (AppContainer.application as HybridFTApplication).appModule.ftUsecaseLibraryModule.groupModule.usecase
        }



    /**
     * Resolved on first access and kept afterwards, so a later registration under presenterTag is
     * not seen; accessing it before the container is set throws.
     */
    val groupPresenter: GroupPresenter by lazy {
        container.resolve(presenterTag) as GroupPresenter
    }
    // Function form of the property above, which callers use as well.
    @JvmName("groupPresenterOf") fun getGroupPresenter() = groupPresenter

    /**
     * Unlike groupPresenter, this is resolved anew on each read.
     */
    val groupRouter: FTGroupRouter
        get() {
            return container.resolve(routerTag) as FTGroupRouter
        }

    /**
     * Screens are stored as fully qualified class name strings, so these getters cast to String
     * rather than to a fragment type.
     */
    val groupListScreen: String
        get() {
            return container.resolve(listTag) as String
        }

    val groupEditScreen: String
        get() {
            return container.resolve(editTag) as String
        }

    val groupSuccessScreen: String
        get() {
            return container.resolve(successTag) as String
        }

    val groupDeviceTypeScreen: String
        get() {
            return container.resolve(deviceTypeTag) as String
        }

    val groupDetailScreen: String
        get() {
            return container.resolve(groupDetailTag) as String
        }

    fun setDependencyContainer(container: AppDependencyContainer) {
        // Only the first call takes effect; later calls with another container are ignored.
        if (!::container.isInitialized) {
            this.container = container
        }
    }

    override fun registerDependencies() {
        registerPresenter()
        registerScreens()
    }

    override fun registerPresenter() {
        // The router is registered before the presenter is built because the presenter argument
        // below reads groupRouter, which resolves routerTag from the container at that moment.
        container.register(
            DependencyTag.groupRouter,
            FTGroupRouter()
        )

        container.register(
            DependencyTag.groupPresenter,
            GroupPresenter(
                groupRouter,
                (AppContainer.application as HybridFTApplication).appModule.ftUsecaseLibraryModule.groupModule.usecase,
                (AppContainer.application as HybridFTApplication).appModule.ftUsecaseLibraryModule.groupModule.groupUpdateUsecase
            )
        )
    }

    fun registerScreens() {
        // qualifiedName is nullable; toString() turns it into a non-null String to match the
        // String casts in the screen getters.
        container.register(
            DependencyTag.ftgroupListScreen,
            FTGroupsListScreen::class.qualifiedName.toString()
        )
        container.register(
            DependencyTag.ftgroupEditScreen,
            FTSetupGroupScreen::class.qualifiedName.toString()
        )
        container.register(
            DependencyTag.ftgroupSuccessScreen,
            FTGroupSuccessScreen::class.qualifiedName.toString()
        )
        container.register(
            DependencyTag.ftgroupDeviceTypeScreen,
            FTGroupDeviceTypeScreen::class.qualifiedName.toString()
        )
        // The group detail entry points at the light strip device detail fragment rather than a
        // class from the group package.
        container.register(
            DependencyTag.ftgroupDetailScreen,
            FTLightStripDeviceDetailFragment::class.qualifiedName.toString()
        )

    }

    /**
     * Empty body, so calling it loads nothing.
     */
    override fun fetchInitialData() {

    }

    /**
     * Nullable with no fallback: whatever getScreenTitle returns for "groups", including null, is
     * passed straight through.
     */
    val title: String?
        get() {
            return AppContainer.ftConfigDataSource.getScreenTitle("groups")
        }
}
