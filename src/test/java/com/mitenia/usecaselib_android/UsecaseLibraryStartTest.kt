/*
 * Checks that the use-case library module the application builds takes its configuration from the
 * app's fasttrack.json asset. The test parses the asset with Gson and compares its name, its
 * feature ids in order, the SDK app id and the session name with what the configuration use case
 * and UsecaseLibraryModule report.
 */
package com.mitenia.usecaselib_android

import com.google.gson.JsonParser
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The use-case library as HybridFTApplication starts it: configuration. */
@RunWith(RobolectricTestRunner::class)
class UsecaseLibraryStartTest {

    /**
     * A getter, so each use reads the application that Robolectric set up for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as HybridFTApplication

    @Test
    fun libraryStartsWithTheAppsConfigurationAsset() {
        val asset = app.assets.open("fasttrack.json").reader().use { JsonParser.parseReader(it).asJsonObject }
        val config = app.appModule.ftUsecaseLibraryModule.configModuleInterface.getUsecase()
        assertEquals(asset["name"].asString, config.getConfiguration()!!.name)
        // Compared as lists, so order as well as content must match.
        assertEquals(asset["features"].asJsonArray.map { it.asJsonObject["id"].asString }, config.getFeatures()!!.map { it.id })
        val sdk = asset["sdkConfig"].asJsonObject
        assertEquals(sdk["appId"].asString, config.getSDKConfig()!!.appId)
        assertEquals(sdk["sessionName"].asString, UsecaseLibraryModule.sessionName)
    }
}
