/*
 * Drives the camera live view end to end against the test cloud. A new account gets a camera
 * stored in the cloud. The test signs in and waits until the session's device manager holds the
 * camera's WebRTC credentials. It then starts and stops the stream through the camera use case and
 * watches its events. signedInWithCamera does the setup each live-view test needs, ending with
 * KvsCloud.pointAwsAtCloud before any stream starts. camera(dsn) looks the device up again each
 * time it is called. Events go into thread-safe lists from a subscription that each test disposes
 * in finally. Two more tests check the managed property map and camera listing after a failed
 * query.
 */
package com.mitenia.usecaselib_android.setup

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.mitenia.aylasdk.AylaCameraDevice
import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.error.TimeoutError
import com.mitenia.aylasdk.MiteNia
import com.mitenia.aylasdk.webrtc.AylaWebRtcClient
import com.mitenia.aylasdk.webrtc.AylaWebRtcClientListener
import com.mitenia.cloudstandin.KvsSignalingServer
import com.mitenia.testing.TestCloud
import com.mitenia.hybridft.utils.Utils
import com.mitenia.usecaselib_android.common.DependencyTag
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.FeatureTestSupport
import com.mitenia.usecaselib_android.features.video.data.datasource.VideoDataSourceInterface
import com.mitenia.usecaselib_android.features.video.data.repository.VideoRepositoryImpl
import com.mitenia.usecaselib_android.features.video.domain.model.CameraDevice
import com.mitenia.usecaselib_android.features.video.domain.model.WebRtcEvent
import com.mitenia.usecaselib_android.wrapper.camera.CameraDeviceConstants
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightStripEventConstant
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Observable
import android.hardware.Camera
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowCamera
import org.webrtc.MediaStreamTrack
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

/**
 * Camera: once the app's use-case session has the account's devices, a camera fetches
 * its WebRTC stream credentials (signaling channel of its front camera) from the cloud stand-in
 * and holds the WebRTC client the live view starts with. Starting the live view through
 * the camera use case asks Kinesis Video (the stand-in, see KvsCloud) for the channel's signaling
 * endpoints and TURN servers, signals over the channel's WebSocket to the camera's end
 * (CameraMaster) and runs the peer connection on the org.webrtc stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class CameraLiveViewFeatureTest {

    @Test
    fun cameraFetchesItsStreamCredentials() {
        val module = FeatureTestSupport.module()
        val email = FeatureTestSupport.account("h8-cam-${System.nanoTime()}")
        // The serial is a fixed prefix plus the last seven digits of nanoTime, zero-padded, so
        // each run adds a new device. For example, 123456789 % 10000000 = 3456789 gives
        // "AC000H8C3456789", and a remainder of 4321 pads to "0004321".
        val dsn = "AC000H8C" + (System.nanoTime() % 10000000).toString().padStart(7, '0')
        // The device is stored under the account before sign-in, so it is in the account's list
        // when the session loads it.
        TestCloud.cloud.store().addDevice(JsonParser.parseString(
            """{"dsn":"$dsn","product_name":"Porch camera","model":"CAM1","oem_model":"camera",
              "sw_version":"1.0.0","device_type":"Wifi","connection_status":"Online",
              "properties":[{"name":"c_rot_h","base_type":"integer","value":0}]}""").asJsonObject, email)
        FeatureTestSupport.signIn(module, email)

        val devices = MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName).deviceManager
        // Credentials arrive after sign-in, so this polls. Until the device is listed, or while it
        // is not an AylaCameraDevice, the as? cast yields null and the check stays false.
        TestCloud.await { (devices.deviceWithDSN(dsn) as? AylaCameraDevice)?.webRTCVideoCredentials != null }
        val camera = devices.deviceWithDSN(dsn) as AylaCameraDevice
        val credentials = camera.webRTCVideoCredentials
        // The channel name is the DSN plus "-front_camera", and the ARN must name that channel in
        // its ":channel/<name>/" segment.
        assertEquals("$dsn-front_camera", credentials.name)
        assertTrue(credentials.arn, credentials.arn.contains(":channel/$dsn-front_camera/"))
        assertNotNull(camera.webRtcClient)
    }

    @Test
    fun cameraPropertiesAreManagedForACallerThatListsCameras() {
        // The result is discarded; only the module built on the next line is used for the
        // assertion.
        FeatureTestSupport.module()
        // The module is built here with an explicit map of supported OEM models for light strips
        // and cameras.
        val module = UsecaseLibraryModule(Utils.getSDKConfig(), null,
            mapOf(DeviceType.lightstrip to LightStripEventConstant.supportedOEMModels, DeviceType.camera to CameraDeviceConstants.supportedOEMModels),
            RuntimeEnvironment.getApplication(), "Camera caller", null, null, null)
        // Registers the dependencies so the container can resolve the SdkInteractor by its tag
        // name.
        module.registerDependencies()
        val sdk = module.dependencyContainer.resolve(DependencyTag.sdkInteractor.getTagName()) as SdkInteractor
        // The device is built from JSON with only a DSN and an OEM model, not fetched from the
        // cloud.
        val camera = Gson().fromJson("""{"dsn":"AC045MAN0000001","oemModel":"camera"}""", AylaDevice::class.java)
        assertTrue(sdk.managedPropertyMap.getManagedPropertyNames(camera).contains("c_rot_h"))
    }

    /** An own account with an online camera, signed in; the camera's stream credentials fetched. */
    private fun signedInWithCamera(name: String, dsn: String): UsecaseLibraryModule {
        val module = FeatureTestSupport.module()
        val email = FeatureTestSupport.account("$name-${System.nanoTime()}")
        TestCloud.cloud.store().addDevice(JsonParser.parseString(
            """{"dsn":"$dsn","product_name":"Hall camera","model":"CAM1","oem_model":"camera",
              "sw_version":"1.0.0","device_type":"Wifi","connection_status":"Online",
              "properties":[{"name":"c_rot_h","base_type":"integer","value":0}]}""").asJsonObject, email)
        FeatureTestSupport.signIn(module, email)
        // Waits for the credentials before pointing AWS at the cloud, so each caller gets a camera
        // ready to stream.
        TestCloud.await { camera(dsn)?.webRTCVideoCredentials != null }
        KvsCloud.pointAwsAtCloud()
        return module
    }

    /**
     * Returns null when no device has the DSN or the device is not an AylaCameraDevice.
     */
    private fun camera(dsn: String) = MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
        .deviceManager.deviceWithDSN(dsn) as? AylaCameraDevice

    @Test
    fun liveViewShowsTheCamerasVideoAndItsDataChannelAnswersUntilStopped() {
        val dsn = "AC021LIV" + (System.nanoTime() % 10000000).toString().padStart(7, '0')
        val video = signedInWithCamera("h21-live", dsn).cameraModule.getUsecase()
        // The phone's front camera, which the live view's own video track captures from.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT })
        // A thread-safe list, because the test reads it while the subscription may still be adding
        // events.
        val events = CopyOnWriteArrayList<WebRtcEvent>()
        val subscription = video.getVideoEvents().subscribe { events.add(it) }
        try {
            video.startStream(dsn)
            // Waits for either outcome, so a failure ends the wait at once and its events show in
            // the assertion message below.
            TestCloud.await { events.any { it is WebRtcEvent.MediaStreamEvent || it is WebRtcEvent.ErrorEvent } }
            // singleOrNull gives null both when no media event came and when more than one did.
            val media = events.filterIsInstance<WebRtcEvent.MediaStreamEvent>().singleOrNull()
            assertNotNull("$events", media)
            val channel = camera(dsn)!!.webRTCVideoCredentials
            val remoteVideo = media!!.videoTrack!!
            // Remote track IDs come from the channel name; for DSN AC021LIV0000042 the video track
            // is "AC021LIV0000042-front_camera-video".
            assertEquals("${channel.name}-video", remoteVideo.id())
            assertEquals("${channel.name}-audio", media.audioTrack!!.id())
            assertEquals(listOf(remoteVideo), media.stream!!.videoTracks)

            // A message on the live view's data channel reaches the camera, and its answer (the
            // camera echoes) comes back to the client's listener.
            val client = events.filterIsInstance<WebRtcEvent.MediaStreamClient>().first().aylaWebRtcClient
            val answers = CopyOnWriteArrayList<String>()
            // The listener is a private field, so it is read and replaced by reflection. The
            // replacement delegates every callback to the original except onMessage, which records
            // the answer.
            val field = AylaWebRtcClient::class.java.getDeclaredField("mWebrtcClientListener").apply { isAccessible = true }
            val listener = field.get(client) as AylaWebRtcClientListener
            field.set(client, object : AylaWebRtcClientListener by listener {
                override fun onMessage(message: String) {
                    answers.add(message)
                }
            })
            var sent = false // (await asks once more when done)
            // sendData returns false until it succeeds, so it is retried. The sent flag keeps a
            // later evaluation from sending a second message, which is why exactly one "ptz:left"
            // is expected at both ends.
            TestCloud.await { sent = sent || client.sendData("ptz:left"); sent }
            TestCloud.await { answers.isNotEmpty() }
            assertEquals(listOf("ptz:left"), answers)
            // The camera's end of the signaling server is found by the channel ARN; it records
            // what it received and its open sessions.
            val cameraEnd = KvsSignalingServer.of(TestCloud.cloud).camera(channel.arn)
            assertEquals(listOf("ptz:left"), cameraEnd.received())
            assertEquals(1, cameraEnd.sessions().size)

            // Stop ends the session at both ends.
            video.stopStream(dsn)
            // Both waits are needed: the server dropping its session and the phone's remote track
            // ending happen independently.
            TestCloud.await { cameraEnd.sessions().isEmpty() }
            TestCloud.await { remoteVideo.state() == MediaStreamTrack.State.ENDED }
            // After stop, sending on the data channel must fail.
            assertFalse(client.sendData("ptz:right"))
            // Checked over the whole run, so an error at any step fails the test.
            assertTrue("$events", events.none { it is WebRtcEvent.ErrorEvent })
        } finally {
            subscription.dispose()
        }
    }

    @Test
    fun liveViewOfACameraWhoseChannelTheCloudDoesNotKnowReportsTheError() {
        val dsn = "AC021GON" + (System.nanoTime() % 10000000).toString().padStart(7, '0')
        val video = signedInWithCamera("h21-gone", dsn).cameraModule.getUsecase()
        val events = CopyOnWriteArrayList<WebRtcEvent>()
        val subscription = video.getVideoEvents().subscribe { events.add(it) }
        try {
            // The camera left the account: Kinesis Video no longer knows its channel.
            TestCloud.cloud.store().removeDevice(dsn)
            video.startStream(dsn)
            TestCloud.await { events.any { it is WebRtcEvent.ErrorEvent } }
            val error = (events.first { it is WebRtcEvent.ErrorEvent } as WebRtcEvent.ErrorEvent).error
            // The error message must name the GetSignalingChannelEndpoint call.
            assertTrue("$error", error!!.message!!.contains("GetSignalingChannelEndpoint"))
            assertTrue("$events", events.none { it is WebRtcEvent.MediaStreamEvent })
        } finally {
            subscription.dispose()
        }
    }

    @Test
    fun liveViewOnAPhoneWithoutAFrontCameraReportsTheError() {
        // No ShadowCamera info is added here, unlike in the live-view test.
        val dsn = "AC045NFC" + (System.nanoTime() % 10000000).toString().padStart(7, '0')
        val video = signedInWithCamera("h45-nofront", dsn).cameraModule.getUsecase()
        val events = CopyOnWriteArrayList<WebRtcEvent>()
        val subscription = video.getVideoEvents().subscribe { events.add(it) }
        try {
            // The phone has no camera, so the live view's own video track has nothing to capture.
            video.startStream(dsn)
            TestCloud.await { events.any { it is WebRtcEvent.ErrorEvent } }
            val error = (events.first { it is WebRtcEvent.ErrorEvent } as WebRtcEvent.ErrorEvent).error
            // The error must be something other than a TimeoutError, so the missing front camera
            // is reported as its own error.
            assertFalse("$error", error is TimeoutError)
            assertTrue("$events", events.none { it is WebRtcEvent.MediaStreamEvent })
        } finally {
            subscription.dispose()
            // Stops the stream whatever the outcome, so this test leaves no session open.
            video.stopStream(dsn)
        }
    }

    @Test
    fun cameraListComesThroughAfterAFailedQuery() {
        val dsn = "AC045REQ" + (System.nanoTime() % 10000000).toString().padStart(7, '0')
        val module = signedInWithCamera("h45-requery", dsn)
        // The registered data source is reused, so the repeated query goes to the signed-in
        // account's cloud.
        val source = module.dependencyContainer.dependencies.filterIsInstance<VideoDataSourceInterface>().first()
        val queries = AtomicInteger()
        // The first query fails, as on a network drop; the next one is answered.
        val flaky = object : VideoDataSourceInterface by source {
            override fun queryCameraDevices(): Observable<List<CameraDevice>> =
                if (queries.getAndIncrement() == 0) Observable.error(IOException("network down")) else source.queryCameraDevices()
        }
        val repository = VideoRepositoryImpl(flaky)
        // Two queries are issued before anyone subscribes: the first fails and the second is
        // answered.
        repository.queryCameraDevices()
        repository.queryCameraDevices()
        val lists = CopyOnWriteArrayList<List<CameraDevice>>()
        val errors = CopyOnWriteArrayList<Throwable>()
        // The test passes only if the first query's failure never reaches the subscriber as an
        // error.
        val subscription = repository.cameraDevices.subscribe({ lists.add(it) }, { errors.add(it) })
        try {
            TestCloud.await { lists.isNotEmpty() || errors.isNotEmpty() }
            assertEquals(emptyList<Throwable>(), errors)
        } finally {
            subscription.dispose()
        }
    }
}
