/*
 * Lists the events BleMeshManager posts, always on the main thread: link progress from connecting
 * to disconnected, each PDU sent or received, errors with a code (0 when the error is not a BLE
 * error) and link loss.
 */
package com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.common

import android.bluetooth.BluetoothDevice

/**
 * Told how the GATT link to a mesh device goes and what passes over it: the PDUs written to the
 * device (onDataSent) and the ones it notified (onDataReceived).
 */
interface BleMeshManagerCallbacks {
    /**
     * mtu is the fixed 23 the manager uses, not a negotiated value.
     */
    fun onDataReceived(bluetoothDevice: BluetoothDevice, mtu: Int, pdu: ByteArray)
    fun onDataSent(device: BluetoothDevice, mtu: Int, pdu: ByteArray)
    fun onDeviceConnecting(device: BluetoothDevice)
    fun onDeviceConnected(device: BluetoothDevice)
    fun onDeviceDisconnecting(device: BluetoothDevice)
    fun onDeviceDisconnected(device: BluetoothDevice)
    /**
     * BleMeshManager always passes false for hasOptionalServices.
     */
    fun onServicesDiscovered(device: BluetoothDevice, hasOptionalServices: Boolean)
    fun onDeviceReady(device: BluetoothDevice)
    fun onDeviceNotSupported(device: BluetoothDevice)
    fun onBondingRequired(device: BluetoothDevice)
    fun onBonded(device: BluetoothDevice)
    fun onBondingFailed(device: BluetoothDevice)
    fun onError(device: BluetoothDevice, message: String, errorCode: Int)
    fun onLinkLossOccurred(device: BluetoothDevice)
}
