/*
 * Process-wide singleton through which the app's layers share their wiring: the SDK manager,
 * dispatchers, device and lightstrip data sources, repositories and use cases, presenters,
 * routers, event consumers and screen identifiers. Every field starts as null and is filled in by
 * assignment from outside, so each reader must cope with null until that happens. Through
 * Container it also holds the application and a lazily built FTConfigDataSource.
 * AppConstantAppContext reads application from here, and ApplicationObserver reads
 * currentScreenId.
 */
package com.mitenia.hybridft

import com.mitenia.aylasdk.AylaDeviceManager
import com.mitenia.hybridft.presentation.devicelist.presenter.DevicePresenter
import com.mitenia.hybridft.presentation.ftstart.FTStartRouter
import com.mitenia.hybridft.presentation.ftstart.presenter.FTStartPresenter
import com.mitenia.hybridft.presentation.home.presenter.FTHomePresenter
import com.mitenia.hybridft.presentation.home.router.FTHomeRouter
import com.mitenia.hybridft.presentation.lightstripdevicedetail.presenter.LightStripsPresenter
import com.mitenia.hybridft.presentation.sidemenu.FTSideMenuRouter
import com.mitenia.hybridft.presentation.sidemenu.viewmodel.SideMenuPresenter
import com.mitenia.usecaselib_android.core.DeviceInfoService
import com.mitenia.usecaselib_android.features.device.data.datasource.DeviceDataSourceInterface
import com.mitenia.usecaselib_android.features.device.domain.repository.DeviceRepositoryInterface
import com.mitenia.usecaselib_android.features.device.domain.usecase.DeviceUseCaseInterface
import com.mitenia.usecaselib_android.features.lightstrips.datasource.LightstripsDataSourceInterface
import com.mitenia.usecaselib_android.features.lightstrips.domain.usecase.LightStripsUseCaseInterface
import com.mitenia.usecaselib_android.features.lightstrips.repository.LightstripsRepositoryInterface
import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcherInterface
import com.mitenia.usecaselib_android.wrapper.actors.responsedispatcher.ResponseDispatcherInterface
import com.mitenia.usecaselib_android.wrapper.lightstrips.consumer.LightstripListChangedEventConsumer
import com.mitenia.usecaselib_android.wrapper.lightstrips.consumer.LightstripStatesChangedEventConsumer
import com.mitenia.usecaselib_android.wrapper.lightstrips.iSource.ISourceLightstripInterface
import com.mitenia.usecaselib_android.wrapper.routines.consumers.RoutinesListChangedEventConsumer
import com.mitenia.usecaselib_android.wrapper.routines.consumers.RoutinesStatesChangedEventConsumer
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import com.mitenia.usecaselib_android.wrapper.sdk.SourceReceiverInterface

import unnamed.OnboardingPresenter

object AppContainer : Container(){
    /**
     * This is a compile-time constant, so it is inlined at every use and cannot be changed at
     * runtime.
     */
    const val isDrawerMenuIcon = true
    var contactUsScreen: String? = null
    var startScreen: String? = null
    var ftRoutineConfiguraionScreen: String? = null
    /**
     * ApplicationObserver sends its foreground and background status events for this id, and sends
     * none while it is null or empty.
     */
    var currentScreenId: String? = null
    /**
     * A plain setCurrentScreenId would clash on the JVM with the property's generated setter of
     * the same signature, so this function is exported as assignCurrentScreenId; both write the
     * same field.
     */
    @JvmName("assignCurrentScreenId") fun setCurrentScreenId(screenId: String?) { currentScreenId = screenId }
    var ftGoogleAppScreen: String? = null
    var aylaDeviceManager: AylaDeviceManager? = null
    var responseDispatcherInterface: ResponseDispatcherInterface? = null
    var eventDispatcherInterface: EventDispatcherInterface? = null
    var sdkInteractor: SdkInteractor? = null
    var startPresenter: FTStartPresenter? = null
    var sourceReceiverInterface: SourceReceiverInterface? = null
    var deviceDataSource: DeviceDataSourceInterface? = null
    var startRouter: FTStartRouter? = null
    var deviceRepository: DeviceRepositoryInterface? = null
    var deviceUseCase: DeviceUseCaseInterface? = null
    var onboardingPresenter: OnboardingPresenter? = null
    var deviceListPresenter: DevicePresenter? = null
    var deviceInfoService: DeviceInfoService? = null
    var homePresenter: FTHomePresenter? = null
    var sideMenuPresenter: SideMenuPresenter? = null
    var homeRouter: FTHomeRouter? = null
    var ftSideMenuRouter: FTSideMenuRouter? = null

    //lightsatrips
    var lightstripsDataSourceInterface: LightstripsDataSourceInterface?=null
    var lightstripsRepositoryInterface: LightstripsRepositoryInterface?=null
    var lightStripUseCase: LightStripsUseCaseInterface?=null
    var lightStripsPresenter: LightStripsPresenter?=null
    var iSourceLightstripInterface: ISourceLightstripInterface?=null
    var lightStripStatesChangedEventConsumer:LightstripStatesChangedEventConsumer?=null
    var lightStripListChangedEventConsumer:LightstripListChangedEventConsumer?=null

    /**
     * Unlike its neighbours this is internal, so only code in this module can read or replace it.
     */
    internal var routinesStatesChangedEventConsumer: RoutinesStatesChangedEventConsumer?=null
    var routinesListChangedEventConsumer: RoutinesListChangedEventConsumer?=null

}
