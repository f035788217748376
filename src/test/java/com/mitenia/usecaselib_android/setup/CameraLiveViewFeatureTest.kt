package com.mitenia.usecaselib_android.setup

import com.google.gson.JsonParser
import com.mitenia.aylasdk.AylaCameraDevice
import com.mitenia.aylasdk.MiteNia
import com.mitenia.testing.TestCloud
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.features.FeatureTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Issue 8, camera: once the app's use-case session has the account's devices, a camera fetches
 * its WebRTC stream credentials (signaling channel of its front camera) from the cloud stand-in
 * and holds the WebRTC client the live view starts with. (Starting the live view itself goes on
 * to AWS's Kinesis Video endpoints and the native WebRTC library, which this test leaves out.)
 */
@RunWith(RobolectricTestRunner::class)
class CameraLiveViewFeatureTest {

    @Test
    fun cameraFetchesItsStreamCredentials() {
        val module = FeatureTestSupport.module()
        val email = FeatureTestSupport.account("h8-cam-${System.nanoTime()}")
        val dsn = "AC000H8C" + (System.nanoTime() % 10000000).toString().padStart(7, '0')
        TestCloud.cloud.store().addDevice(JsonParser.parseString(
            """{"dsn":"$dsn","product_name":"Porch camera","model":"CAM1","oem_model":"camera",
              "sw_version":"1.0.0","device_type":"Wifi","connection_status":"Online",
              "properties":[{"name":"c_rot_h","base_type":"integer","value":0}]}""").asJsonObject, email)
        FeatureTestSupport.signIn(module, email)

        val devices = MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName).deviceManager
        TestCloud.await { (devices.deviceWithDSN(dsn) as? AylaCameraDevice)?.webRTCVideoCredentials != null }
        val camera = devices.deviceWithDSN(dsn) as AylaCameraDevice
        val credentials = camera.webRTCVideoCredentials
        assertEquals("$dsn-front_camera", credentials.name)
        assertTrue(credentials.arn, credentials.arn.contains(":channel/$dsn-front_camera/"))
        assertNotNull(camera.webRtcClient)
    }
}
