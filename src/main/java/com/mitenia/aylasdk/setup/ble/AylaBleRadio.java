/*
 * Connects setup code to the phone's Bluetooth stack. Setup code gets a radio from Registry.get()
 * and scans with startScan until it calls stopScan. It then calls connect() on a chosen address
 * and reads and writes the setup characteristics, named by the UUID constants, through the
 * returned Connection. The registry holds one radio shared by all callers: either the one
 * installed, or one built by reflection from the system property on first use.
 */
package com.mitenia.aylasdk.setup.ble;

import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.localdevice.ble.AylaBleAdvertisementData;

import java.util.UUID;

/**
 * The Bluetooth LE radio that setup talks to devices through: it scans for advertising devices
 * and opens GATT connections to them. A radio is installed with {@link Registry#install}, or named by
 * the system property {@value #RADIO_CLASS_PROPERTY} (a class with a no-argument constructor).
 *
 * A device in setup offers the setup service {@link #SETUP_SERVICE_UUID} (its DSN in the
 * service data of that UUID) with these characteristics, whose values are UTF-8 text:
 * setup token (write), Wi-Fi scan (write "scan", read a JSON array of access points), Wi-Fi
 * connect (write {"ssid", "key", "security"}) and connect status (read
 * {"state", "ssid", "error", "lan_ip"}).
 */
public interface AylaBleRadio {
    /**
     * Read on each get() while no radio is set, so setting the property after a failed lookup
     * still takes effect.
     */
    String RADIO_CLASS_PROPERTY = "mitenia.ble.radio";

    UUID SETUP_SERVICE_UUID = UUID.fromString("0000fe28-0000-1000-8000-00805f9b34fb");
    UUID SETUP_TOKEN_UUID = UUID.fromString("6b0c0001-6d69-7465-6e69-612d73657475");
    UUID WIFI_SCAN_UUID = UUID.fromString("6b0c0002-6d69-7465-6e69-612d73657475");
    UUID WIFI_CONNECT_UUID = UUID.fromString("6b0c0003-6d69-7465-6e69-612d73657475");
    UUID CONNECT_STATUS_UUID = UUID.fromString("6b0c0004-6d69-7465-6e69-612d73657475");

    /** One advertisement seen during a scan. */
    class ScanResult {
        /**
         * The address string is the key later passed to connect and unpair for the same device.
         */
        public final String address;
        public final int rssi;
        public final AylaBleAdvertisementData advertisementData;

        public ScanResult(String address, int rssi, AylaBleAdvertisementData advertisementData) {
            this.address = address;
            this.rssi = rssi;
            this.advertisementData = advertisementData;
        }
    }

    interface ScanListener {
        void onScanResult(ScanResult result);
    }

    /** An open GATT connection to one device. */
    interface Connection {
        /**
         * Returns the characteristic's raw bytes; the setup characteristics hold UTF-8 text that
         * callers decode themselves.
         */
        byte[] read(UUID characteristic) throws AylaError;

        void write(UUID characteristic, byte[] value) throws AylaError;

        boolean isConnected();

        void disconnect();
    }

    /** Reports advertisements until stopScan. */
    void startScan(ScanListener listener) throws AylaError;

    void stopScan();

    /** Connects to the device with this address; fails with a BLEError. */
    Connection connect(String address, int timeoutMs) throws AylaError;

    /** Forgets the bond with the device; true when one was removed. */
    boolean unpair(String address);

    final class Registry {
        /**
         * Shared by all threads; every access goes through the synchronized static methods, so
         * install and get see each other's writes.
         */
        private static AylaBleRadio _radio;

        private Registry() {
        }

        public static synchronized void install(AylaBleRadio radio) {
            // Installing null clears the radio, so the next get() falls back to the system
            // property.
            _radio = radio;
        }

        /** The installed radio, or null when the phone offers none. */
        public static synchronized AylaBleRadio get() {
            if (_radio == null) {
                String className = System.getProperty(RADIO_CLASS_PROPERTY);
                if (className != null && !className.isEmpty()) {
                    try {
                        // Built once and cached; later calls return the same instance without
                        // reading the property again.
                        _radio = (AylaBleRadio) Class.forName(className).getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException | ClassCastException e) {
                        // A missing class, one without a usable no-argument constructor, or one
                        // that is not a radio gives null without caching anything, so each later
                        // call retries the lookup.
                        return null;
                    }
                }
            }
            return _radio;
        }
    }
}
