package com.mitenia.usecaselib_android.features.configParser

/**
 * One instance per process, so name is shared by every caller and stays null until assigned.
 */
object ConfigParser {
    private var name: String? = null

    /**
     * As a data class, two configs are equal only when all ten fields match.
     */
    data class DefaultConfig(
        val allowOfflineModification: Boolean,
        val disableDrawerMenu: Boolean,
        val enableDrawerMenuSwipeGesture: Boolean,
        val enableSwipeToDeleteDevice: Boolean,
        val hideDevDevices: Boolean,
        val logoImage: String,
        val productNameNumOfCharLimit: Int,
        val sideMenuWidthInPercentage: Int,
        val wantsTitleBar: Boolean,
        val wantsTitleBarShadow: Boolean
    )

    data class Dependencies(
        val app: App,
        val usecaseLib: UsecaseLib,
    )

    data class Device(
        val name: String,
        val id: String,
        val discovery: String,
        val oemModels: List<String>,
        val models: List<String>,
        val icon: String,
        val image: String,
        val registrationType: String,
        val setup: Setup
    )

    data class Extras(
        val sign_out_icon: String
    )

    data class Feature(
        val id: String,
        val name: String,
        val dependencies: Dependencies
    )

    data class DemoMode(
        val usecase: String
    )

    /**
     * Nothing here limits size or alpha to any range.
     */
    data class Focus(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )
}
