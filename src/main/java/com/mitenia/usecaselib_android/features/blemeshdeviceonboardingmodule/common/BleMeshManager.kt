package com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.common

import android.bluetooth.BluetoothDevice
import android.os.Handler
import android.os.Looper
import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.error.AylaError
import com.mitenia.aylasdk.error.BLEError
import com.mitenia.aylasdk.setup.ble.AylaBleRadio
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.Executors

/**
 * The GATT link to one mesh device, over the phone's BLE radio: it connects, writes PDUs to the
 * provisioning or proxy data-in characteristic and reports the PDUs the device notifies on the
 * data-out characteristics. Requests run when enqueued; callbacks arrive on the main thread.
 */
class BleMeshManager {

    /** A link operation that runs once enqueued. */
    fun interface Request {
        fun enqueue()
    }

    private var callbacks: BleMeshManagerCallbacks? = null
    @Volatile
    private var connection: AylaBleRadio.Connection? = null
    @Volatile
    private var connectedDevice: BluetoothDevice? = null
    @Volatile
    private var clearCacheRequired = false
    private val mainHandler = Handler(Looper.getMainLooper())
    private val writer = Executors.newSingleThreadExecutor()

    val isConnected: Boolean
        get() = connection?.isConnected == true

    fun setGattCallbacks(callbacks: BleMeshManagerCallbacks) {
        this.callbacks = callbacks
    }

    /** The next disconnect also drops the device's cached GATT services. */
    fun setClearCacheRequired() {
        clearCacheRequired = true
    }

    /** The largest PDU one write carries (default ATT MTU less its header). */
    fun getMaximumPacketSize(): Int = MTU - 3

    private fun post(action: BleMeshManagerCallbacks.() -> Unit) {
        val cb = callbacks ?: return
        mainHandler.post { cb.action() }
    }

    fun connect(device: BluetoothDevice): Request = Request {
        Thread({
            val radio = AylaBleRadio.Registry.get()
            post { onDeviceConnecting(device) }
            try {
                if (radio == null) throw BLEError(0x85, "No Bluetooth LE radio available")
                val link = radio.connect(device.address, CONNECT_TIMEOUT_MS)
                connection = link
                connectedDevice = device
                post { onDeviceConnected(device) }
                post { onServicesDiscovered(device, false) }
                post { onDeviceReady(device) }
                listen(device, link)
            } catch (e: AylaError) {
                AylaLog.e(TAG, "Connect to ${device.address} failed: ${e.message}")
                post { onError(device, e.message ?: "connect failed", (e as? BLEError)?.getBLEErrorCode() ?: 0) }
                post { onDeviceDisconnected(device) }
            }
        }, "ble-mesh-connect").start()
    }

    /** Reads the data-out characteristics while connected and reports each PDU. */
    private fun listen(device: BluetoothDevice, link: AylaBleRadio.Connection) {
        Thread({
            try {
                while (link.isConnected && connection === link) {
                    var idle = true
                    for (uuid in arrayOf(MESH_PROVISIONING_DATA_OUT, MESH_PROXY_DATA_OUT)) {
                        val pdu = link.read(uuid)
                        if (pdu.isNotEmpty()) {
                            idle = false
                            post { onDataReceived(device, MTU, pdu) }
                        }
                    }
                    if (idle) Thread.sleep(POLL_MS)
                }
                linkLost(device, link)
            } catch (e: AylaError) {
                linkLost(device, link)
            } catch (e: InterruptedException) {
                // Link closed.
            }
        }, "ble-mesh-notify").apply { isDaemon = true }.start()
    }

    /** Drops the link and reports it lost, unless a disconnect or a new connection replaced it. */
    private fun linkLost(device: BluetoothDevice, link: AylaBleRadio.Connection) {
        if (connection === link) {
            connection = null
            post { onLinkLossOccurred(device) }
            post { onDeviceDisconnected(device) }
        }
    }

    /** Writes one PDU: provisioning PDUs (type 3) to the provisioning service, others to the proxy. */
    fun sendPdu(pdu: ByteArray) {
        val link = connection
        val device = connectedDevice
        if (link == null || device == null) {
            AylaLog.e(TAG, "sendPdu without a connection")
            return
        }
        writer.execute {
            try {
                val uuid = if (pdu.isNotEmpty() && (pdu[0].toInt() and 0x3F) == 0x03) MESH_PROVISIONING_DATA_IN else MESH_PROXY_DATA_IN
                link.write(uuid, pdu)
                post { onDataSent(device, MTU, pdu) }
            } catch (e: AylaError) {
                post { onError(device, e.message ?: "write failed", (e as? BLEError)?.getBLEErrorCode() ?: 0) }
            }
        }
    }

    fun disconnect(): Request = Request {
        val link = connection
        val device = connectedDevice
        connection = null
        connectedDevice = null
        clearCacheRequired = false
        if (link != null && device != null) {
            post { onDeviceDisconnecting(device) }
            Thread({
                link.disconnect()
                post { onDeviceDisconnected(device) }
            }, "ble-mesh-disconnect").start()
        }
    }

    companion object {
        private const val TAG = "BleMeshManager"
        private const val MTU = 23
        private const val CONNECT_TIMEOUT_MS = 10000
        private const val POLL_MS = 50L

        val MESH_PROVISIONING_UUID: UUID = UUID.fromString("00001827-0000-1000-8000-00805f9b34fb")
        val MESH_PROXY_UUID: UUID = UUID.fromString("00001828-0000-1000-8000-00805f9b34fb")
        val MESH_PROVISIONING_DATA_IN: UUID = UUID.fromString("00002adb-0000-1000-8000-00805f9b34fb")
        val MESH_PROVISIONING_DATA_OUT: UUID = UUID.fromString("00002adc-0000-1000-8000-00805f9b34fb")
        val MESH_PROXY_DATA_IN: UUID = UUID.fromString("00002add-0000-1000-8000-00805f9b34fb")
        val MESH_PROXY_DATA_OUT: UUID = UUID.fromString("00002ade-0000-1000-8000-00805f9b34fb")

        /** A new random application key for the fixtures' vendor models, drawn at each read. */
        val APP_KEY: ByteArray
            get() = ByteArray(16).also { SecureRandom().nextBytes(it) }

        /** A new random application key for the firmware update (OTA) models, drawn at each read. */
        val OTA_KEY: ByteArray
            get() = ByteArray(16).also { SecureRandom().nextBytes(it) }
    }
}
