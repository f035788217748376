/*
 * Holds what a Bluetooth LE scan found about one device in setup, as fixed scan facts plus state
 * that setup code fills in later. The package-private setters record the LAN address, the
 * registration type and the open connection, while apps only read them. isConnectedLocal asks that
 * stored connection about the live link, and unPair goes through the shared radio.
 */
package com.mitenia.aylasdk.setup;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.localdevice.ble.AylaBleAdvertisementData;
import com.mitenia.aylasdk.setup.ble.AylaBleRadio;

/**
 * A device found in setup over Bluetooth LE: its address, the DSN it advertises, signal strength
 * and advertisement; after it has joined the cloud, also its LAN address and how it registers.
 */
public class AylaBLEWiFiSetupDevice {
    private final String bluetoothAddress;
    private final String dsn;
    private final int rssi;
    private final AylaBleAdvertisementData advertisementData;
    private String lanIp;
    /**
     * Starts as DSN, and setRegistrationType never writes null, so getRegistrationType never
     * returns null.
     */
    private AylaDevice.RegistrationType registrationType = AylaDevice.RegistrationType.DSN;
    /**
     * Volatile so that a reference set on one thread is seen by readers on other threads without
     * locking.
     */
    private volatile AylaBleRadio.Connection connection;

    public AylaBLEWiFiSetupDevice(String bluetoothAddress, String dsn, int rssi,
                                  AylaBleAdvertisementData advertisementData) {
        this.bluetoothAddress = bluetoothAddress;
        this.dsn = dsn;
        this.rssi = rssi;
        this.advertisementData = advertisementData;
    }

    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    /** The phone's handle for the device, or null when the phone has no Bluetooth adapter. */
    public BluetoothDevice getBluetoothDevice() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // getRemoteDevice throws IllegalArgumentException for a malformed address; the catch
            // below turns that into null.
            return adapter == null ? null : adapter.getRemoteDevice(bluetoothAddress);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String getDsn() {
        return dsn;
    }

    public String getDeviceName() {
        return advertisementData == null ? null : advertisementData.getLocalName();
    }

    public int getRssi() {
        return rssi;
    }

    public AylaBleAdvertisementData getAdvertisementData() {
        return advertisementData;
    }

    public String getLanIp() {
        return lanIp;
    }

    void setLanIp(String lanIp) {
        this.lanIp = lanIp;
    }

    public AylaDevice.RegistrationType getRegistrationType() {
        return registrationType;
    }

    void setRegistrationType(AylaDevice.RegistrationType registrationType) {
        // A null argument is ignored, so the previous type is kept rather than cleared.
        if (registrationType != null) {
            this.registrationType = registrationType;
        }
    }

    void setConnection(AylaBleRadio.Connection connection) {
        this.connection = connection;
    }

    /** Whether the phone holds an open Bluetooth LE connection to the device (set up by AylaBLEWiFiSetup). */
    public boolean isConnectedLocal() {
        // Copied to a local so the null check and isConnected act on the same reference even if
        // setConnection runs in between.
        AylaBleRadio.Connection c = connection;
        return c != null && c.isConnected();
    }

    /** Removes the phone's bond with the device so that a later connection starts afresh. */
    public boolean unPair() {
        AylaBleRadio radio = AylaBleRadio.Registry.get();
        // Returns false without trying when no radio is registered.
        return radio != null && radio.unpair(bluetoothAddress);
    }

    @Override
    public String toString() {
        return "AylaBLEWiFiSetupDevice{" + getDeviceName() + " " + dsn + " " + bluetoothAddress + " " + rssi + " dBm}";
    }
}
