/*
 * Wires the device share feature into the app's dependency container by registering the router,
 * the presenter and the screen class names, and resolves them back on request.
 * setDependencyContainer has to run before registerDependencies or any getter, since all of them
 * read container. The presenter is built from use cases taken from the application module,
 * together with the application context and the router.
 */
package com.mitenia.hybridft.presentation.deviceshare.container

import android.content.Context

import com.mitenia.hybridft.AppConstant
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.AppDependencyContainer
import com.mitenia.hybridft.AppModule
import com.mitenia.hybridft.DependencyTag
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.Module
import com.mitenia.hybridft.presentation.deviceshare.DeviceShare
import com.mitenia.hybridft.presentation.deviceshare.DeviceShare.Companion.MODULE_ID
import com.mitenia.hybridft.presentation.deviceshare.fragment.FTCreateShareDeviceFragment
import com.mitenia.hybridft.presentation.deviceshare.fragment.FTListOwnedShareDeviceFragment
import com.mitenia.hybridft.presentation.deviceshare.fragment.FTListReceivedShareDeviceFragment
import com.mitenia.hybridft.presentation.deviceshare.fragment.FTShareDeviceInfoFragment
import com.mitenia.hybridft.presentation.deviceshare.presenter.DeviceSharePresenter
import com.mitenia.hybridft.presentation.deviceshare.presenter.DeviceShareRouter
import com.mitenia.usecaselib_android.features.deviceshare.domain.usecase.ShareDeviceUsecaseInterface

class DeviceShareModule : Module() {
  lateinit var container: AppDependencyContainer
  /**
   * Each tag combines MODULE_ID with a tag name from DeviceShare.DependencyTag.
   */
  private val shareDevicePresenterTag =
    AppModule.getTag(MODULE_ID, DeviceShare.DependencyTag.presenter.tagname)
  private val shareDeviceRouterTag =
    AppModule.getTag(MODULE_ID, DeviceShare.DependencyTag.router.tagname)
  private val ftCreateShareDeviceScreenTag =
    AppModule.getTag(MODULE_ID, DeviceShare.DependencyTag.edit.tagname)
  private val ftShareDeviceInfoScreenTag =
    AppModule.getTag(MODULE_ID, DeviceShare.DependencyTag.detail.tagname)
  private val ftListOwnedShareDeviceScreenTag =
    AppModule.getTag(MODULE_ID, DeviceShare.DependencyTag.owned_list.tagname)
  /**
   * Resolved once on first read and then cached, so later registrations under this tag are not
   * seen here.
   */
  val shareDevicePresenter: DeviceSharePresenter by lazy {
    container.resolve(shareDevicePresenterTag) as DeviceSharePresenter
  }

  /**
   * Resolved again on every call, unlike the presenter.
   */
  fun getShareDeviceRouter(): DeviceShareRouter {
    return container.resolve(shareDeviceRouterTag) as DeviceShareRouter
  }

  fun getSharedDeviceUsecase(): ShareDeviceUsecaseInterface {
    // Goes straight to the application's use case module instead of through the container.
    return (AppContainer.application as HybridFTApplication).appModule.ftUsecaseLibraryModule.shareDeviceModule.usecase
  }

  /**
   * Screens are registered as fully qualified fragment class names, so these getters return
   * strings, not fragments.
   */
  val shareDeviceInfoScreen: String get() {
    return container.resolve(ftShareDeviceInfoScreenTag) as String
  }

  val ftCreateShareDeviceScreen: String get() {
    return container.resolve(ftCreateShareDeviceScreenTag) as String
  }

  fun setDependencyContainer(container: AppDependencyContainer) {
    // Only the first container is kept, and later calls are ignored.
    if (!::container.isInitialized)
      this.container = container
  }

  override fun registerDependencies() {
    registerPresenter()
    registerScreens()
  }

  override fun fetchInitialData() {

  }

  override fun registerPresenter() {
    // The router must be registered before the presenter, because building the presenter resolves
    // the router from the container.
    container.register(DependencyTag.shareDeviceRouter, DeviceShareRouter())
    container.register(
      DependencyTag.shareDevicePresenter, DeviceSharePresenter(
        (AppContainer.application as HybridFTApplication).appModule.ftUsecaseLibraryModule.shareDeviceModule.usecase,
        container.resolve(DependencyTag.shareDeviceRouter) as DeviceShareRouter,
        AppContainer.application!! as Context,
        (AppContainer.application as HybridFTApplication).appModule.ftUsecaseLibraryModule.deviceModule.usecase
      )
    )
  }

  private fun registerScreens() {
    container.register(
      DependencyTag.ftShareDeviceInfoScreen , FTShareDeviceInfoFragment::class.qualifiedName.toString()
    )
    container.register(
      DependencyTag.ftListReceivedShareDeviceScreen, FTListReceivedShareDeviceFragment::class.qualifiedName.toString()
    )
    container.register(
      DependencyTag.ftListOwnedShareDeviceScreen, FTListOwnedShareDeviceFragment::class.qualifiedName.toString()
    )
    container.register(
      DependencyTag.ftCreateShareDeviceScreen, FTCreateShareDeviceFragment::class.qualifiedName.toString()
    )
  }

  fun getTitle(): String {
   // Uses the configured title for this module, or AppConstant.SHARE_LIST when the config has
   // none.
   return AppContainer.ftConfigDataSource.getScreenTitle(MODULE_ID) ?: AppConstant.SHARE_LIST
  }

}
