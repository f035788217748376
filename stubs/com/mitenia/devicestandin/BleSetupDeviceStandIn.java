// Stands in for the phone's Bluetooth LE radio and the lights near it that wait in setup mode:
// they advertise the setup service with their DSN, take the setup token, list the Wi-Fi networks
// around them, try to join one with the key given (a wrong key fails with error 3, "invalid
// key"; an unknown network with error 4) and, once joined, check in at the cloud stand-in with
// the setup token, so that the app can confirm and register them.
package com.mitenia.devicestandin;

import android.os.ParcelUuid;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mitenia.aylasdk.AylaSystemSettings;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.BLEError;
import com.mitenia.aylasdk.error.GattErrorCode;
import com.mitenia.aylasdk.localdevice.ble.AylaBleAdvertisementData;
import com.mitenia.aylasdk.setup.ble.AylaBleRadio;
import com.mitenia.cloudstandin.CloudStore;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Install with {@code AylaBleRadio.Registry.install(new BleSetupDeviceStandIn(baseUrl))}, or name
 * this class in the system property "mitenia.ble.radio" (the cloud address then comes from
 * "mitenia.cloud.baseUrl" or the SDK's settings). It starts with one light strip in setup mode
 * and three networks: "HomeWiFi" (key "HomeWiFi-2024"), "Neighbor5G" and the open "CafeGuest".
 */
public class BleSetupDeviceStandIn implements AylaBleRadio {
    private static final long STEP_MS = 300;

    /** A Wi-Fi network the devices can see: name, key (null when open), signal. */
    public static class Network {
        public final String ssid;
        public final String key;
        public final int signal;

        public Network(String ssid, String key, int signal) {
            this.ssid = ssid;
            this.key = key;
            this.signal = signal;
        }

        String security() {
            return key == null ? "None" : "WPA2-Personal";
        }
    }

    /** A light in setup mode: what it advertises and what it tells the cloud about itself. */
    public static class SetupDevice {
        public final String address;
        public final String name;
        public final String dsn;
        public final int rssi;
        public final JsonObject description;
        volatile boolean bonded;
        volatile String setupToken;
        volatile String scanResults = "";
        volatile JsonObject status = status("IDLE", null, 0, null);

        /** description: product_name, model, oem_model, sw_version, mac and "properties". */
        public SetupDevice(String address, String name, String dsn, int rssi, JsonObject description) {
            this.address = address;
            this.name = name;
            this.dsn = dsn;
            this.rssi = rssi;
            this.description = description;
        }
    }

    private final String _cloudBaseUrl;
    private final List<SetupDevice> _devices = Collections.synchronizedList(new ArrayList<>());
    private final List<Network> _networks = Collections.synchronizedList(new ArrayList<>());
    private volatile Thread _scanThread;

    public BleSetupDeviceStandIn() {
        this(null);
    }

    /** cloudBaseUrl: the cloud the devices check in at; null to take it from the settings. */
    public BleSetupDeviceStandIn(String cloudBaseUrl) {
        _cloudBaseUrl = cloudBaseUrl;
        _networks.add(new Network("HomeWiFi", "HomeWiFi-2024", -48));
        _networks.add(new Network("Neighbor5G", "not-yours", -79));
        _networks.add(new Network("CafeGuest", null, -67));
        _devices.add(new SetupDevice("C0:FF:EE:00:10:01", "MLED-1001", "AC000W000001001", -55,
                lightStrip("Light Strip", "MLED50ls", "rgbic", "c0ffee001001")));
    }

    /** A light strip description with the firmware and properties a light strip of its model has (as seed.json's). */
    public static JsonObject lightStrip(String productName, String model, String oemModel, String mac) {
        JsonObject seeded = CloudStore.seededDevice(model);
        JsonObject d = new JsonObject();
        d.addProperty("product_name", productName);
        d.addProperty("model", model);
        d.addProperty("oem_model", oemModel);
        d.add("sw_version", seeded.get("sw_version"));
        d.addProperty("mac", mac);
        d.addProperty("device_type", "Wifi");
        d.addProperty("lan_enabled", false);
        d.add("properties", seeded.get("properties"));
        return d;
    }

    public void addDevice(SetupDevice device) {
        _devices.add(device);
    }

    public void addNetwork(Network network) {
        _networks.add(network);
    }

    public List<SetupDevice> devices() {
        synchronized (_devices) {
            return new ArrayList<>(_devices);
        }
    }

    private SetupDevice device(String address) {
        synchronized (_devices) {
            for (SetupDevice d : _devices) {
                if (d.address.equalsIgnoreCase(address)) return d;
            }
        }
        return null;
    }

    private static JsonObject status(String state, String ssid, int error, String lanIp) {
        JsonObject o = new JsonObject();
        o.addProperty("state", state);
        o.addProperty("ssid", ssid);
        o.addProperty("error", error);
        o.addProperty("lan_ip", lanIp);
        return o;
    }

    // Radio -----------------------------------------------------------------------------------

    @Override
    public void startScan(ScanListener listener) {
        stopScan();
        Thread t = new Thread(() -> {
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    for (SetupDevice d : devices()) {
                        if (d.status.get("state").getAsString().equals("CLOUD_CONNECTED")) continue;
                        ParcelUuid service = new ParcelUuid(SETUP_SERVICE_UUID);
                        Map<ParcelUuid, byte[]> data = new HashMap<>();
                        data.put(service, d.dsn.getBytes(StandardCharsets.UTF_8));
                        listener.onScanResult(new ScanResult(d.address, d.rssi, new AylaBleAdvertisementData(
                                d.name, new ArrayList<>(Collections.singletonList(service)), data,
                                d.name.getBytes(StandardCharsets.UTF_8))));
                    }
                    Thread.sleep(STEP_MS * 3);
                }
            } catch (InterruptedException ignored) {
                // Scan stopped.
            }
        }, "ble-scan-stand-in");
        t.setDaemon(true);
        _scanThread = t;
        t.start();
    }

    @Override
    public void stopScan() {
        Thread t = _scanThread;
        _scanThread = null;
        if (t != null) t.interrupt();
    }

    @Override
    public Connection connect(String address, int timeoutMs) throws AylaError {
        SetupDevice d = address == null ? null : device(address);
        if (d == null) {
            throw new BLEError(GattErrorCode.GATT_CONN_TIMEOUT.errorCode(), "failed to connect to " + address);
        }
        d.bonded = true;
        return new DeviceConnection(d);
    }

    @Override
    public boolean unpair(String address) {
        SetupDevice d = address == null ? null : device(address);
        if (d == null || !d.bonded) return false;
        d.bonded = false;
        return true;
    }

    // The device's side of the GATT connection -------------------------------------------------

    private class DeviceConnection implements Connection {
        private final SetupDevice _device;
        private volatile boolean _open = true;

        DeviceConnection(SetupDevice device) {
            _device = device;
        }

        private void check() throws AylaError {
            if (!_open) throw new BLEError(GattErrorCode.GATT_CONN_TERMINATED_BY_HOST.errorCode(), "Disconnected");
        }

        @Override
        public byte[] read(UUID characteristic) throws AylaError {
            check();
            String value;
            if (characteristic.equals(WIFI_SCAN_UUID)) {
                value = _device.scanResults;
            } else if (characteristic.equals(CONNECT_STATUS_UUID)) {
                value = _device.status.toString();
            } else if (characteristic.equals(SETUP_TOKEN_UUID)) {
                value = _device.setupToken == null ? "" : _device.setupToken;
            } else {
                throw new BLEError(GattErrorCode.GATT_ERROR.errorCode(), "No characteristic " + characteristic);
            }
            return value.getBytes(StandardCharsets.UTF_8);
        }

        @Override
        public void write(UUID characteristic, byte[] value) throws AylaError {
            check();
            String text = new String(value, StandardCharsets.UTF_8);
            if (characteristic.equals(SETUP_TOKEN_UUID)) {
                _device.setupToken = text;
            } else if (characteristic.equals(WIFI_SCAN_UUID)) {
                _device.scanResults = "";
                later(() -> {
                    JsonArray list = new JsonArray();
                    synchronized (_networks) {
                        for (Network n : _networks) {
                            JsonObject o = new JsonObject();
                            o.addProperty("ssid", n.ssid);
                            // This gives a 17-character slice of a name-based UUID, hex with
                            // dashes at two places, while a real BSSID is the access point's MAC
                            // address written as six colon-separated hex pairs.
                            o.addProperty("bssid", UUID.nameUUIDFromBytes(n.ssid.getBytes()).toString().substring(0, 17));
                            o.addProperty("signal", n.signal);
                            o.addProperty("bars", 0);
                            o.addProperty("security", n.security());
                            list.add(o);
                        }
                    }
                    _device.scanResults = list.toString();
                });
            } else if (characteristic.equals(WIFI_CONNECT_UUID)) {
                JsonObject request = JsonParser.parseString(text).getAsJsonObject();
                join(request.get("ssid").getAsString(),
                        request.has("key") ? request.get("key").getAsString() : "");
            } else {
                throw new BLEError(GattErrorCode.GATT_ERROR.errorCode(), "Characteristic not writable " + characteristic);
            }
        }

        /** Joins the network step by step, then checks in at the cloud. */
        private void join(String ssid, String key) {
            _device.status = status("CONNECTING_WIFI", ssid, 0, null);
            later(() -> {
                Network network = null;
                synchronized (_networks) {
                    for (Network n : _networks) {
                        if (n.ssid.equals(ssid)) network = n;
                    }
                }
                if (network == null) {
                    _device.status = status("FAILED", ssid, 4, null);
                    return;
                }
                if (network.key != null && !network.key.equals(key)) {
                    _device.status = status("FAILED", ssid, 3, null);
                    return;
                }
                // Every light reports the loopback address as its LAN address, whereas a light
                // that really joined a Wi-Fi network would report the address that network gave
                // it.
                String lanIp = InetAddress.getLoopbackAddress().getHostAddress();
                _device.status = status("WIFI_CONNECTED", ssid, 0, lanIp);
                later(() -> {
                    _device.status = status("CONNECTING_CLOUD", ssid, 0, lanIp);
                    boolean ok = checkIn(_device, lanIp);
                    _device.status = ok ? status("CLOUD_CONNECTED", ssid, 0, lanIp) : status("FAILED", ssid, 9, lanIp);
                });
            });
        }

        @Override
        public boolean isConnected() {
            return _open;
        }

        @Override
        public void disconnect() {
            _open = false;
        }
    }

    private static void later(Runnable r) {
        Thread t = new Thread(() -> {
            try {
                Thread.sleep(STEP_MS);
            } catch (InterruptedException e) {
                return;
            }
            r.run();
        }, "ble-device-stand-in");
        t.setDaemon(true);
        t.start();
    }

    private String cloudBaseUrl() {
        if (_cloudBaseUrl != null) return _cloudBaseUrl;
        String base = System.getProperty(AylaSystemSettings.BASE_URL_PROPERTY);
        if ((base == null || base.isEmpty()) && MiteNia.sharedInstance() != null) {
            base = MiteNia.sharedInstance().getSystemSettings().serviceBaseUrl;
        }
        return base;
    }

    /** The device's check-in at the cloud: who it is, its properties and the setup token. */
    private boolean checkIn(SetupDevice d, String lanIp) {
        String base = cloudBaseUrl();
        if (base == null) return false;
        JsonObject device = d.description.deepCopy();
        device.addProperty("dsn", d.dsn);
        device.addProperty("lan_ip", lanIp);
        device.addProperty("setup_token", d.setupToken);
        JsonObject body = new JsonObject();
        body.add("device", device);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(base.replaceAll("/+$", "")
                    + "/device/apiv1/devices/connect.json").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = c.getResponseCode();
            c.disconnect();
            return code < 300;
        } catch (IOException e) {
            return false;
        }
    }
}
