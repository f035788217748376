/*
 * A base Fragment that ties its subclasses to the device manager of the session named by
 * SharedInstances.SESSION_NAME. onCreate looks the manager up once. startListening registers for
 * list changes and attaches this receiver to every non-gateway device. stopListening detaches it
 * from the manager and from all devices. Each list change re-runs the device attachment through
 * deviceListChanged. Every listener callback has an empty body, so subclasses override only the
 * ones they need.
 */
package com.mitenia.hybridft.core.util

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaDeviceManager
import com.mitenia.aylasdk.MiteNia
import com.mitenia.aylasdk.change.Change
import com.mitenia.aylasdk.change.ListChange
import com.mitenia.aylasdk.error.AylaError
import java.util.ArrayList

abstract class SDKReceiver : Fragment(), AylaDeviceManager.DeviceManagerListener, AylaDevice.DeviceChangeListener {

    /**
     * Set in onCreate and stays null if the session lookup throws; the safe calls in
     * startListening and stopListening then skip the manager.
     */
    var deviceManager: AylaDeviceManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            deviceManager = MiteNia.sharedInstance().getSessionManager(SharedInstances.SESSION_NAME).deviceManager
        } catch (e: Exception) {}
    }


    /**
     * Re-running updateDeviceList on every list change attaches this receiver to devices that have
     * newly joined the list.
     */
    override fun deviceListChanged(change: ListChange) {
        updateDeviceList()
    }

    /**
     * Needs onCreate to have run first, and pairs with stopListening; the first updateDeviceList
     * picks up devices that were already known before the listener was added.
     */
    protected fun startListening() {
        try {
            deviceManager?.addListener(this)
            updateDeviceList()
        } catch (e: Exception) {

        }
    }

    /**
     * Removes the listener from every device in the current list, gateways included, so it covers
     * everything updateDeviceList could have attached to.
     */
    protected fun stopListening() {
        try {
            deviceManager?.removeListener(this)
            deviceManager?.devices?.forEach { it.removeListener(this) }
        } catch (e: Exception) {

        }
    }


    /**
     * Looks the manager up again rather than reading the field, then adds this receiver as a
     * change listener on each device whose isGateway is false. A null manager or a null device
     * list does nothing.
     */
    protected fun updateDeviceList() {
        var deviceManager : AylaDeviceManager? = null
        try {
            deviceManager = MiteNia.sharedInstance().getSessionManager(SharedInstances.SESSION_NAME).deviceManager
        } catch (e: Exception) {
        }
        if (deviceManager != null) {
            deviceManager.devices?.let {
                val list = ArrayList<AylaDevice>()
                for (d in it) {
                    if (d.isGateway) {
                    } else {
                        list.add(d)
                        d.addListener(this)
                    }
                }
            }
        }
    }

    //region DeviceManagerListener
    override fun deviceManagerInitFailure(
        p0: AylaError?,
        p1: AylaDeviceManager.DeviceManagerState?
    ) {
    }

    override fun deviceManagerInitComplete(deviceFailures: MutableMap<String, AylaError>?) {
    }

    override fun deviceManagerStateChanged(
        p0: AylaDeviceManager.DeviceManagerState?,
        p1: AylaDeviceManager.DeviceManagerState?
    ) {
    }

    override fun deviceManagerError(p0: AylaError?) {
    }
    //endregion

    //region DeviceChangeListener
    override fun deviceError(p0: AylaDevice?, p1: AylaError?) {
    }

    override fun deviceLanStateChanged(
        p0: AylaDevice?,
        p1: Boolean,
        p2: AylaError?
    ) {
    }

    override fun deviceChanged(p0: AylaDevice?, p1: Change?) {
    }
    //endregion

}
