package com.mitenia.usecaselib_android.setup

import com.google.gson.JsonParser
import com.mitenia.aylasdk.AylaCameraDevice
import com.mitenia.aylasdk.MiteNia
import com.mitenia.aylasdk.webrtc.AylaWebRtcClient
import com.mitenia.aylasdk.webrtc.SignallingChannelEndPoint
import com.mitenia.testing.TestCloud
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.features.FeatureTestSupport
import com.mitenia.usecaselib_android.features.video.domain.model.WebRtcEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Issue 8, camera: once the app's use-case session has the account's devices, a camera fetches
 * its WebRTC stream credentials (signaling channel of its front camera) from the cloud stand-in
 * and holds the WebRTC client the live view starts with; starting the live view through the
 * camera use case asks Kinesis Video (the stand-in, see KvsCloud) for the channel's signaling
 * endpoints and TURN servers, and goes on to the native WebRTC library, which a host JVM lacks.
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

    @Test
    fun liveViewGetsTheChannelsSignalingEndpointsThenNeedsNativeWebRtc() {
        val module = FeatureTestSupport.module()
        val email = FeatureTestSupport.account("h9-live-${System.nanoTime()}")
        val dsn = "AC000H9L" + (System.nanoTime() % 10000000).toString().padStart(7, '0')
        val json = JsonParser.parseString(
            """{"dsn":"$dsn","product_name":"Hall camera","model":"CAM1","oem_model":"camera",
              "sw_version":"1.0.0","device_type":"Wifi","connection_status":"Online",
              "properties":[{"name":"c_rot_h","base_type":"integer","value":0}]}""").asJsonObject
        TestCloud.cloud.store().addDevice(json.deepCopy(), email)
        FeatureTestSupport.signIn(module, email)
        val devices = MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName).deviceManager
        TestCloud.await { (devices.deviceWithDSN(dsn) as? AylaCameraDevice)?.webRTCVideoCredentials != null }
        val client = (devices.deviceWithDSN(dsn) as AylaCameraDevice).webRtcClient
        KvsCloud.pointAwsAtCloud()
        val video = module.cameraModule.getUsecase()
        val events = java.util.concurrent.CopyOnWriteArrayList<WebRtcEvent>()
        val subscription = video.getVideoEvents().subscribe { events.add(it) }
        val failure = java.util.concurrent.atomic.AtomicReference<Throwable>()
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            if (t.name == "AylaWebrtcClient") failure.set(e) else previous?.uncaughtException(t, e)
        }
        try {
            // The camera left the account: its channel is gone, and the start reports it.
            TestCloud.cloud.store().removeDevice(dsn)
            video.startStream(dsn)
            TestCloud.await { events.any { it is WebRtcEvent.ErrorEvent } }
            assertTrue(events.first() is WebRtcEvent.MediaStreamClient)
            val error = (events.first { it is WebRtcEvent.ErrorEvent } as WebRtcEvent.ErrorEvent).error
            assertTrue("$error", error!!.message!!.contains("GetSignalingChannelEndpoint"))

            // Back in the account: the viewer gets the channel's WSS/HTTPS endpoints and TURN
            // servers and goes on to build its peer connection in the native WebRTC library.
            TestCloud.cloud.store().addDevice(json.deepCopy(), email)
            events.clear()
            video.startStream(dsn)
            TestCloud.await { failure.get() != null }
            assertTrue("${failure.get()}", failure.get() is UnsatisfiedLinkError)
            assertTrue(failure.get().stackTrace.any { it.methodName == "onFetchEndpointsList" })
            assertTrue(events.none { it is WebRtcEvent.ErrorEvent })
            val endPoint = AylaWebRtcClient::class.java.getDeclaredField("mSignallingChannelEndPoint")
                .apply { isAccessible = true }.get(client) as SignallingChannelEndPoint
            val host = TestCloud.cloud.httpsBaseUrl().removePrefix("https://")
            assertEquals(listOf("WSS" to "wss://$host", "HTTPS" to "https://$host"),
                endPoint.resourceEndpointList.map { it.protocol to it.resourceEndpoint })
            val turn = endPoint.iceServerList.single()
            assertEquals(listOf("turn:$host?transport=udp", "turns:$host?transport=tcp"), turn.uris)
            assertTrue(turn.username, turn.username.endsWith(":VIEWER"))
        } finally {
            // (stop() would post to the client's thread, which the missing native library ended.)
            subscription.dispose()
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
    }
}
