/*
 * Builds the rows for the support menu and the about screen, and handles taps on support rows.
 * getList and geAboutList each clear and refill a private list and return that same instance, so a
 * caller holding an earlier result sees it change on the next call. onSupportClicked picks its
 * action by comparing the row title with AppConstant values, not by position. Sending logs goes
 * through the shared MainActivity, About navigates through the router, and the remaining known
 * titles open a web page in an outside app.
 */
package com.mitenia.hybridft.presentation.support.viewmodel

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.MiteNia
import com.mitenia.aylasdk.AylaSystemSettings
import com.mitenia.aylasdk.AylaUser
import com.mitenia.aylasdk.util.SystemInfoUtils
import com.mitenia.hybridft.AppConstant
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.core.base.BasePresenter
import com.mitenia.hybridft.core.extension.TAG
import com.mitenia.hybridft.core.ftconfig.data.FTConfigDataSource
import com.mitenia.hybridft.core.util.SingleLiveEvent
import com.mitenia.hybridft.presentation.common.adapter.ViewType
import com.mitenia.hybridft.presentation.support.SupportRouter
import com.mitenia.hybridft.presentation.support.action.OnsupportClickListener
import com.mitenia.hybridft.presentation.support.model.AboutMenu
import com.mitenia.hybridft.presentation.support.model.SupportMenu
import com.mitenia.hybridft.presentation.support.viewtype.AboutViewType
import com.mitenia.hybridft.presentation.support.viewtype.SupportViewType
import com.mitenia.hybridft.whitelabel.NavigationConstants
import com.mitenia.usecaselib_android.features.common.EventUtils
import com.mitenia.usecaselib_android.features.common.OnboardingScreensButtonIds

import java.util.Locale

class SupportPresenter(private var supportRouter: SupportRouter, val contex: Context) : BasePresenter(),
    OnsupportClickListener<SupportMenu> {

    val aylaUser = SingleLiveEvent<AylaUser>()
    override fun getDefaultLaunchScreen(): String {
        return ""
    }

    /**
     * Reused by getList; cleared on every call so rows never pile up across calls.
     */
    private val list: MutableList<ViewType<*>> = ArrayList()
    /**
     * Reused by geAboutList in the same clear-and-refill way.
     */
    private val aboutlist: MutableList<ViewType<*>> = ArrayList()
    override fun menuLaunchScreen() {
        supportRouter.navigateToSupportScreen()

    }


    /**
     * The row index alone decides the screen name. Index 0 gets packageName + "." + the contact-us
     * screen, index 1 gets the about screen, index 5 is added only in developer support mode, and
     * every other index gets an empty name. For example, with six entries and the counter at 3,
     * five rows come back.
     */
    fun getList(): List<ViewType<*>> {
        list.clear()
        for (i in 0 until AppConstant.supportList.size) {
            when (i) {

                0 -> {
                    val menu = SupportMenu(AppConstant.supportList[i],
                        NavigationConstants.packageName + "." + AppContainer.contactUsScreen)
                    list.add(SupportViewType(menu))
                }
                1 -> {
                    val menu =
                        SupportMenu(AppConstant.supportList[i],
                            (AppContainer.application as HybridFTApplication).getAppModule().getSupportModule()?.ftAboutScreen ?: "")
                    list.add(SupportViewType(menu))
                }
                5 -> {
                    // Only shown once developer support mode has been unlocked
                    if (MainActivity.enableDevSupportMode >= 5) {
                        val menu = SupportMenu(AppConstant.supportList[i], "")
                        list.add(SupportViewType(menu))
                    }
                }
                else ->
                    list.add(SupportViewType(SupportMenu(AppConstant.supportList[i], "")))
            }

        }
        return list
    }

    /**
     * Returns nine rows in a fixed order, each label read from string resources through contex and
     * paired with a value from the SDK, the device, locale, build constants or config.
     */
    fun geAboutList(): List<ViewType<*>> {
        aboutlist.clear()
        aboutlist.add(AboutViewType(AboutMenu(contex.getString(R.string.app_version), "1.0.45(3)")))
        aboutlist.add(AboutViewType(AboutMenu(contex.getString(R.string.ayla_sdk_version),
            MiteNia.getVersion())))
        aboutlist.add(AboutViewType(AboutMenu(contex.getString(R.string.os_version), SystemInfoUtils.getOSVersion())))
        aboutlist.add(AboutViewType(AboutMenu(contex.getString(R.string.model), SystemInfoUtils.getModel())))
        // Gives only the language code of the default locale, such as "en", with no region.
        aboutlist.add(AboutViewType(AboutMenu(contex.getString(R.string.language),
            Locale.getDefault().getLanguage())))
        aboutlist.add(AboutViewType(AboutMenu(contex.getString(R.string.build_type), AppConstant.release)))
        aboutlist.add(AboutViewType(AboutMenu(contex.getString(R.string.ayla_service), getCloudService())))
        aboutlist.add(AboutViewType(AboutMenu(contex.getString(R.string.ayla_app_id),
            FTConfigDataSource().getSDKConfig().appId)))
        aboutlist.add(AboutViewType(AboutMenu(contex.getString(R.string.application_id), "com.example.app")))

        return aboutlist
    }

    override fun onItemClicked(position: Int) {
    }

    /**
     * Position is ignored. Each recognised title logs a click event before acting, while an
     * unrecognised title logs nothing and does nothing.
     */
    override fun onSupportClicked(position: Int, item: SupportMenu) {
        if (item.title == AppConstant.SEND_LOGS) {
            EventUtils.buttonClickRequestEvent(OnboardingScreensButtonIds.SEND_LOGS.id)
            // `!!` throws if no shared MainActivity instance has been set, so that instance must
            // exist before this tap.
            MainActivity.__sharedInstance!!.handleSendLogs()
        }
        else if (item.title == AppConstant.ABOUT) {
            EventUtils.buttonClickRequestEvent(OnboardingScreensButtonIds.ABOUT.id)
            // Navigates only when screenName is non-null; an empty name is still passed on.
            item.screenName?.let { supportRouter.gotoPushScreen(it) }
        }
        else {
            val url = if (item.title == AppConstant.CONTACT_US) {
                EventUtils.buttonClickRequestEvent(OnboardingScreensButtonIds.CONTACT_US.id)
                "https://support.example/contact/"
            } else if (item.title == AppConstant.SUPPORT_FAQ) {
                EventUtils.buttonClickRequestEvent(OnboardingScreensButtonIds.FAQ.id)
                "https://support.example/#faq"
            } else if (item.title == AppConstant.SUPPORT_PRIVACY_POLICY) {
                EventUtils.buttonClickRequestEvent(OnboardingScreensButtonIds.PRIVACY_POLICY.id)
                "https://support.example/privacy-policy/"
            } else if (item.title == AppConstant.SUPPORT_TERMS_OF_USE) {
                EventUtils.buttonClickRequestEvent(OnboardingScreensButtonIds.TERMS_OF_USE.id)
                "https://support.example/user-agreement/"
            } else {
                null
            }
            // A null url, from an unmatched title, skips opening anything.
            if (!url.isNullOrBlank()) {
                try {
                    val linkIntent = Intent(Intent.ACTION_VIEW)
                    linkIntent.data = Uri.parse(url)
                    // Needed because contex may not be an Activity, and starting an activity from
                    // such a context without this flag fails.
                    linkIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    contex.startActivity(linkIntent)
                } catch (exception: ActivityNotFoundException) {
                    AylaLog.e(this.TAG, "SUPPORT ACTIVITY NOT FOUND")
                }
            }
        }


    }


    /**
     * Maps the SDK service location to its short name, then appends a space and the service type.
     * For example, USA gives "US " plus the type, while an unlisted location gives a leading space
     * before the type.
     */
    private fun getCloudService(): String {
        var service: String = ""
        when (MiteNia.sharedInstance().systemSettings.serviceLocation) {
            AylaSystemSettings.ServiceLocation.USA        -> service =
                AylaSystemSettings.ServiceLocation.US.name
            AylaSystemSettings.ServiceLocation.China      -> service =
                AylaSystemSettings.ServiceLocation.CN.name
            AylaSystemSettings.ServiceLocation.Europe     -> service =
                AylaSystemSettings.ServiceLocation.EU.name
            else                                          -> service = ""
        }
        // The space is appended even when the location name is empty.
        service += " " + MiteNia.sharedInstance().systemSettings.serviceType
        return service
    }
}

private const val TAG = "SupportPresenter"
