/*
 * Drives Wi-Fi setup of one device over Bluetooth LE, using the shared AylaBleRadio and a single
 * open connection held in _connection. The expected order is scanForDevices, then
 * connectToBLEDevice, which makes the device the setup device and starts its Wi-Fi history.
 * sendSetupToken, fetchDeviceAccessPoints, connectDeviceToService and confirmDeviceConnected
 * follow, and exitSetup ends the setup. Blocking radio reads and writes run on AylaTaskExecutor
 * background threads and poll the device's characteristics every POLL_MS. Results and failures are
 * posted to the main thread, but precondition errors are reported at once on the calling thread.
 */
package com.mitenia.aylasdk.setup;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mitenia.aylasdk.AylaAPIRequest;
import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaLog;
import com.mitenia.aylasdk.AylaSessionManager;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.error.InternalError;
import com.mitenia.aylasdk.error.PreconditionError;
import com.mitenia.aylasdk.error.ServerError;
import com.mitenia.aylasdk.error.TimeoutError;
import com.mitenia.aylasdk.executor.AylaTaskExecutor;
import com.mitenia.aylasdk.localdevice.ble.AylaBleAdvertisementData;
import com.mitenia.aylasdk.setup.ble.AylaBleRadio;
import com.mitenia.aylasdk.setup.ble.AylaConnectStatusCharacteristic;
import com.mitenia.aylasdk.setup.ble.AylaSetupTokenGattCharacteristic;
import com.mitenia.aylasdk.setup.ble.listeners.OnConnectStatusChangedListener;
import com.mitenia.aylasdk.util.ServiceUrls;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sets up a Wi-Fi device over Bluetooth LE: scan for devices in setup, connect to one, hand it
 * the setup token, list the networks it sees, have it join one (progress through
 * OnConnectStatusChangedListener; a wrong key ends with HistoryItem.Error.IncorrectKey), confirm
 * at the cloud that it connected, then register it through the device manager's AylaRegistration.
 * Radio work runs in the background; listeners are called on the main thread.
 */
public class AylaBLEWiFiSetup extends AylaSetup {
    private static final String LOG_TAG = "AylaBLEWiFiSetup";
    /**
     * The longest wait for the GATT connection, handed to radio.connect.
     */
    private static final int CONNECT_TIMEOUT_MS = 15000;
    /**
     * The pause between reads while polling the Wi-Fi scan and connect-status characteristics.
     */
    private static final long POLL_MS = 250;
    /**
     * The pause between requests to the cloud while it does not yet report the device as
     * connected.
     */
    private static final long CONFIRM_RETRY_MS = 2000;

    /** Permissions the app must hold before scanning for and connecting to devices. */
    public static final String[] SETUP_REQUIRED_PERMISSIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION}
            : new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Every deliver, fail and postLater goes through this handler, so listeners run on the main
     * thread.
     */
    private final Handler _mainHandler = new Handler(Looper.getMainLooper());
    private final Gson _gson = new Gson();
    /**
     * These three fields are written by background tasks and exitSetup and read from other
     * threads, hence volatile.
     */
    private volatile AylaBLEWiFiSetupDevice _setupDevice;
    private volatile AylaBleRadio.Connection _connection;
    private volatile OnConnectStatusChangedListener _statusListener;
    /**
     * Replaced with a fresh history each time connectToBLEDevice succeeds; connectDeviceToService
     * appends to it.
     */
    private AylaWifiStatus _wifiStatus;

    public AylaBLEWiFiSetup(Context context, AylaSessionManager sessionManager) throws PreconditionError {
        super(context, sessionManager);
    }

    /** The device connected for setup, or null. */
    public AylaBLEWiFiSetupDevice getSetupDevice() {
        return _setupDevice;
    }

    /** The connection attempts of the device in setup, newest first. */
    public AylaWifiStatus getWifiStatus() {
        return _wifiStatus;
    }

    public void setOnConnectStatusChangedListener(OnConnectStatusChangedListener listener) {
        _statusListener = listener;
    }

    /**
     * Reports a missing or switched-off Bluetooth adapter before checking the registry, and
     * reports synchronously on the caller's thread; callers return null whenever this returns
     * null.
     */
    private AylaBleRadio radio(ErrorListener errorListener) {
        AylaBleRadio radio = AylaBleRadio.Registry.get();
        android.bluetooth.BluetoothManager bm = (android.bluetooth.BluetoothManager)
                getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        if (bm == null || bm.getAdapter() == null || !bm.getAdapter().isEnabled()) {
            errorListener.onErrorResponse(new PreconditionError("BLE not avail"));
            return null;
        }
        if (radio == null) {
            errorListener.onErrorResponse(new PreconditionError("No Bluetooth LE radio available"));
        }
        return radio;
    }

    private <T> void deliver(Response.Listener<T> listener, T result) {
        // Posting means the listener always runs on the main thread, never on the background task
        // that produced the result.
        _mainHandler.post(() -> listener.onResponse(result));
    }

    private void fail(ErrorListener listener, AylaError error) {
        // Logs before posting, so the failure is recorded even if the listener does nothing.
        AylaLog.e(LOG_TAG, error.getMessage());
        _mainHandler.post(() -> listener.onErrorResponse(error));
    }

    /** Runs r on the main thread after delayMs of real time. */
    private void postLater(Runnable r, long delayMs) {
        // Waits on a background thread instead of using a delayed post; if that thread is
        // interrupted, r never runs.
        AylaTaskExecutor.getInstance().runBackgroundThreadTask(() -> {
            try {
                Thread.sleep(delayMs);
            } catch (InterruptedException e) {
                return;
            }
            _mainHandler.post(r);
        });
    }

    private static AylaAPIRequest<?> local(Class<?> clazz, Response.Listener<?> l, ErrorListener e) {
        // Gives callers a request object while the real work runs on a background thread; results
        // come only through the listeners.
        return AylaAPIRequest.dummyRequest(clazz, l, e);
    }

    private static String text(byte[] value) {
        // Treats an unread (null) value as empty, so the polling loops see "" instead of null.
        return value == null ? "" : new String(value, StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------------------------------------

    /**
     * Scans for timeoutInMs (or until the device with bluetoothAddress, when given, is seen)
     * for devices offering the setup service or one of the partner services of the system
     * settings; the listener gets them strongest first.
     */
    public AylaAPIRequest scanForDevices(int timeoutInMs, String bluetoothAddress,
                                        Response.Listener<List<AylaBLEWiFiSetupDevice>> successListener,
                                        ErrorListener errorListener) {
        AylaBleRadio radio = radio(errorListener);
        if (radio == null) {
            return null;
        }
        // The setup service comes first in the list, so a device offering both it and a partner
        // service is matched on the setup service and its data.
        List<ParcelUuid> wanted = new ArrayList<>();
        wanted.add(new ParcelUuid(AylaBleRadio.SETUP_SERVICE_UUID));
        String[] partners = MiteNia.sharedInstance().getSystemSettings().partnerBLEServiceUUIDs;
        if (partners != null) {
            for (String p : partners) {
                // Partner UUIDs that fail to parse are logged and skipped, and the scan still
                // runs.
                try {
                    wanted.add(ParcelUuid.fromString(p));
                } catch (IllegalArgumentException e) {
                    AylaLog.e(LOG_TAG, "Ignored bad partner service UUID " + p);
                }
            }
        }
        // Keyed by Bluetooth address in first-seen order, so repeated advertisements from one
        // device keep a single entry, updated with the newest RSSI.
        Map<String, AylaBLEWiFiSetupDevice> found = new LinkedHashMap<>();
        // A one-element array so the lambdas can set it; it is read and written only under found's
        // lock.
        boolean[] done = {false};
        // finish can be reached twice, once from the timeout and once from a match of
        // bluetoothAddress. The done flag, checked under the lock, lets only the first call stop
        // the scan and call the listener.
        Runnable finish = () -> {
            synchronized (found) {
                if (done[0]) {
                    return;
                }
                done[0] = true;
            }
            radio.stopScan();
            List<AylaBLEWiFiSetupDevice> list;
            synchronized (found) {
                list = new ArrayList<>(found.values());
            }
            // Strongest first: for example, RSSI -45 comes before -70. When nothing matched, the
            // listener gets an empty list.
            list.sort((a, b) -> Integer.compare(b.getRssi(), a.getRssi()));
            successListener.onResponse(list);
        };
        try {
            radio.startScan(result -> {
                AylaBleAdvertisementData ad = result.advertisementData;
                // Results without advertisement data are ignored, and so are results from other
                // addresses when one is given; the address comparison ignores case.
                if (ad == null || (bluetoothAddress != null && !bluetoothAddress.equalsIgnoreCase(result.address))) {
                    return;
                }
                ParcelUuid matched = null;
                for (ParcelUuid uuid : wanted) {
                    // A device matches when it lists the UUID or carries service data under it.
                    if (ad.getServiceUuids().contains(uuid) || ad.getServiceData().containsKey(uuid)) {
                        matched = uuid;
                        break;
                    }
                }
                if (matched == null) {
                    return;
                }
                byte[] data = ad.getServiceData().get(matched);
                // The DSN is the service data read as UTF-8 when present and non-empty. Otherwise
                // it is the advertised local name, which is "" when the device sends none.
                String dsn = data != null && data.length > 0 ? new String(data, StandardCharsets.UTF_8)
                        : ad.getLocalName();
                synchronized (found) {
                    // Results that arrive after finish has taken the list are dropped.
                    if (done[0]) {
                        return;
                    }
                    found.put(result.address, new AylaBLEWiFiSetupDevice(result.address, dsn, result.rssi, ad));
                }
                // Seeing the wanted address ends the scan early; finish then runs on the main
                // thread, as it does on the timeout path.
                if (bluetoothAddress != null) {
                    _mainHandler.post(finish);
                }
            });
        } catch (AylaError e) {
            fail(errorListener, e);
            return null;
        }
        // The timeout runs finish after at least 1 ms, so a timeout of 0 or less becomes 1 ms.
        postLater(finish, Math.max(1, timeoutInMs));
        return local(List.class, successListener, errorListener);
    }

    /** Opens the GATT connection to the device; it becomes the setup device. */
    public AylaAPIRequest connectToBLEDevice(AylaBLEWiFiSetupDevice device,
                                             Response.Listener<AylaAPIRequest.EmptyResponse> successListener,
                                             ErrorListener errorListener) {
        // Checked before the radio, so a null device is reported without touching Bluetooth.
        if (device == null) {
            errorListener.onErrorResponse(new PreconditionError("No device to connect to"));
            return null;
        }
        AylaBleRadio radio = radio(errorListener);
        if (radio == null) {
            return null;
        }
        AylaTaskExecutor.getInstance().runBackgroundThreadTask(() -> {
            try {
                // Any earlier connection is closed first, so only one device is held in setup at a
                // time.
                AylaBleRadio.Connection old = _connection;
                if (old != null) {
                    old.disconnect();
                }
                // Blocks for up to CONNECT_TIMEOUT_MS. If it throws, _connection, the setup device
                // and the history keep their earlier values, even though the old connection has
                // already been told to disconnect.
                _connection = radio.connect(device.getBluetoothAddress(), CONNECT_TIMEOUT_MS);
                device.setConnection(_connection);
                _setupDevice = device;
                // Each successful connect starts a new Wi-Fi history for the device's DSN.
                _wifiStatus = new AylaWifiStatus(device.getDsn());
                deliver(successListener, new AylaAPIRequest.EmptyResponse());
            } catch (AylaError e) {
                fail(errorListener, e);
            }
        });
        return local(AylaAPIRequest.EmptyResponse.class, successListener, errorListener);
    }

    /**
     * Never throws: a missing or dropped link is reported synchronously and null is returned,
     * which every caller checks.
     */
    private AylaBleRadio.Connection connection(ErrorListener errorListener) {
        AylaBleRadio.Connection c = _connection;
        if (c == null || !c.isConnected()) {
            errorListener.onErrorResponse(new PreconditionError("Not connected to a device in setup"));
            return null;
        }
        return c;
    }

    /** Writes the setup token, which the device reports to the cloud when it connects. */
    public AylaAPIRequest sendSetupToken(String setupToken,
                                         Response.Listener<AylaSetupTokenGattCharacteristic> successListener,
                                         ErrorListener errorListener) {
        // An empty token is refused before any radio work starts.
        if (setupToken == null || setupToken.isEmpty()) {
            errorListener.onErrorResponse(new PreconditionError("Setup token is required"));
            return null;
        }
        AylaBleRadio.Connection c = connection(errorListener);
        if (c == null) {
            return null;
        }
        AylaTaskExecutor.getInstance().runBackgroundThreadTask(() -> {
            try {
                // The token is written as UTF-8 bytes. The listener gets a characteristic object
                // built from the token that was written, not one read back from the device.
                c.write(AylaBleRadio.SETUP_TOKEN_UUID, setupToken.getBytes(StandardCharsets.UTF_8));
                deliver(successListener, new AylaSetupTokenGattCharacteristic(setupToken));
            } catch (AylaError e) {
                fail(errorListener, e);
            }
        });
        return local(AylaSetupTokenGattCharacteristic.class, successListener, errorListener);
    }

    /** Has the device scan for Wi-Fi networks; one entry per network name, strongest first. */
    public AylaAPIRequest fetchDeviceAccessPoints(int timeoutInSeconds,
                                                  Response.Listener<AylaWifiScanResults> successListener,
                                                  ErrorListener errorListener) {
        AylaBleRadio.Connection c = connection(errorListener);
        if (c == null) {
            return null;
        }
        AylaTaskExecutor.getInstance().runBackgroundThreadTask(() -> {
            try {
                // Writing "scan" to the scan characteristic comes first; the results are then read
                // back from that same characteristic.
                c.write(AylaBleRadio.WIFI_SCAN_UUID, "scan".getBytes(StandardCharsets.UTF_8));
                // The deadline is at least one second away; for example, 10 seconds gives a 10000
                // ms deadline, or about 40 reads at POLL_MS.
                long deadline = System.currentTimeMillis() + Math.max(1, timeoutInSeconds) * 1000L;
                AylaWifiScanResults.Result[] results = null;
                while (System.currentTimeMillis() < deadline) {
                    String json = text(c.read(AylaBleRadio.WIFI_SCAN_UUID)).trim();
                    // Only a value starting with "[" is parsed, as a JSON array of results; any
                    // other value is read again after POLL_MS.
                    if (json.startsWith("[")) {
                        results = _gson.fromJson(json, AylaWifiScanResults.Result[].class);
                        break;
                    }
                    Thread.sleep(POLL_MS);
                }
                if (results == null) {
                    fail(errorListener, new TimeoutError("The device did not report Wi-Fi networks in time"));
                    return;
                }
                // Networks without a name are dropped, and for each name only the entry with the
                // strongest signal is kept; for example, "Home" at -60 and at -45 leaves the -45
                // entry.
                Map<String, AylaWifiScanResults.Result> bySsid = new LinkedHashMap<>();
                for (AylaWifiScanResults.Result r : results) {
                    if (r == null || r.ssid == null || r.ssid.isEmpty()) {
                        continue;
                    }
                    AylaWifiScanResults.Result known = bySsid.get(r.ssid);
                    if (known == null || r.signal > known.signal) {
                        bySsid.put(r.ssid, r);
                    }
                }
                List<AylaWifiScanResults.Result> list = new ArrayList<>(bySsid.values());
                list.sort((a, b) -> Integer.compare(b.signal, a.signal));
                // The results carry the time they were delivered.
                deliver(successListener, new AylaWifiScanResults(System.currentTimeMillis(),
                        list.toArray(new AylaWifiScanResults.Result[0])));
            } catch (AylaError e) {
                fail(errorListener, e);
            } catch (InterruptedException e) {
                fail(errorListener, new InternalError("Interrupted", e));
            }
        });
        return local(AylaWifiScanResults.class, successListener, errorListener);
    }

    /**
     * Has the device join the network and connect to the cloud. The connect status listener
     * follows each state; the success listener gets the final status (CLOUD_CONNECTED). A failed
     * attempt (e.g. a wrong key: IncorrectKey, "invalid key(3)") reaches onConnectionError and
     * the error listener.
     */
    public AylaAPIRequest connectDeviceToService(String ssid, String password,
                                                 WifiSecurityType securityType, int timeoutInSeconds,
                                                 Response.Listener<AylaConnectStatusCharacteristic> successListener,
                                                 ErrorListener errorListener) {
        if (ssid == null || ssid.isEmpty()) {
            errorListener.onErrorResponse(new PreconditionError("SSID is required"));
            return null;
        }
        AylaBleRadio.Connection c = connection(errorListener);
        if (c == null) {
            return null;
        }
        AylaTaskExecutor.getInstance().runBackgroundThreadTask(() -> {
            try {
                // The request is a JSON object with ssid, key and security; a null password is
                // sent as an empty key, and a null security type as NONE.
                JsonObject request = new JsonObject();
                request.addProperty("ssid", ssid);
                request.addProperty("key", password == null ? "" : password);
                request.addProperty("security", (securityType == null ? WifiSecurityType.NONE : securityType).stringValue());
                c.write(AylaBleRadio.WIFI_CONNECT_UUID, request.toString().getBytes(StandardCharsets.UTF_8));
                long deadline = System.currentTimeMillis() + Math.max(1, timeoutInSeconds) * 1000L;
                // Remembers the last state seen, so the status listener hears each change once
                // instead of on every poll.
                AylaConnectStatusCharacteristic.State last = null;
                while (System.currentTimeMillis() < deadline) {
                    AylaConnectStatusCharacteristic status =
                            AylaConnectStatusCharacteristic.parse(c.read(AylaBleRadio.CONNECT_STATUS_UUID));
                    if (status.getState() != last) {
                        last = status.getState();
                        OnConnectStatusChangedListener l = _statusListener;
                        // Copied to a local so the posted lambda keeps this state even if last
                        // changes before it runs.
                        AylaConnectStatusCharacteristic.State state = last;
                        if (l != null) {
                            _mainHandler.post(() -> l.onConnectionStateChanged(state));
                        }
                    }
                    // On CLOUD_CONNECTED the attempt is recorded as NoError and the setup device
                    // takes the LAN IP the device reported. onConnected is posted before the
                    // success listener's delivery, so it runs first.
                    if (status.getState() == AylaConnectStatusCharacteristic.State.CLOUD_CONNECTED) {
                        _wifiStatus.addHistoryItem(new AylaWifiStatus.HistoryItem(ssid,
                                AylaWifiStatus.HistoryItem.Error.NoError, System.currentTimeMillis()));
                        if (_setupDevice != null) {
                            _setupDevice.setLanIp(status.getLanIp());
                        }
                        OnConnectStatusChangedListener l = _statusListener;
                        if (l != null) {
                            _mainHandler.post(() -> l.onConnected(ssid));
                        }
                        deliver(successListener, status);
                        return;
                    }
                    // On FAILED the device's own error, such as IncorrectKey, is recorded and
                    // passed to onConnectionError. The error listener then gets an InternalError
                    // naming the SSID and that error.
                    if (status.getState() == AylaConnectStatusCharacteristic.State.FAILED) {
                        AylaWifiStatus.HistoryItem.Error error = status.getError();
                        _wifiStatus.addHistoryItem(new AylaWifiStatus.HistoryItem(ssid, error,
                                System.currentTimeMillis()));
                        OnConnectStatusChangedListener l = _statusListener;
                        if (l != null) {
                            _mainHandler.post(() -> l.onConnectionError(ssid, error));
                        }
                        fail(errorListener, new InternalError("Device failed to connect to " + ssid + ": " + error));
                        return;
                    }
                    Thread.sleep(POLL_MS);
                }
                // At the deadline the status listener gets ConnectionTimedOut and the error
                // listener a TimeoutError; no history item is added for a timeout.
                OnConnectStatusChangedListener l = _statusListener;
                if (l != null) {
                    _mainHandler.post(() -> l.onConnectionError(ssid,
                            AylaWifiStatus.HistoryItem.Error.ConnectionTimedOut));
                }
                fail(errorListener, new TimeoutError("The device did not connect to " + ssid + " in time"));
            } catch (AylaError e) {
                fail(errorListener, e);
            } catch (InterruptedException e) {
                fail(errorListener, new InternalError("Interrupted", e));
            }
        });
        return local(AylaConnectStatusCharacteristic.class, successListener, errorListener);
    }

    /**
     * Asks the cloud, every few seconds until timeoutInSeconds, whether the device with this DSN
     * has connected with this setup token; the listener gets the setup device with its LAN
     * address and registration type.
     */
    public AylaAPIRequest confirmDeviceConnected(int timeoutInSeconds, String dsn, String setupToken,
                                                Response.Listener<AylaBLEWiFiSetupDevice> successListener,
                                                ErrorListener errorListener) {
        AylaSessionManager sessionManager = getSessionManager();
        if (sessionManager == null) {
            errorListener.onErrorResponse(new PreconditionError("Session manager is null"));
            return null;
        }
        if (dsn == null || setupToken == null) {
            errorListener.onErrorResponse(new PreconditionError("DSN and setup token are required"));
            return null;
        }
        // The deadline is fixed once here and carried through every retry, so the total wait stays
        // bounded by timeoutInSeconds, with a minimum of one second.
        long deadline = System.currentTimeMillis() + Math.max(1, timeoutInSeconds) * 1000L;
        return askConnected(sessionManager, dsn, setupToken, deadline, successListener, errorListener);
    }

    private AylaAPIRequest askConnected(AylaSessionManager sessionManager, String dsn, String setupToken,
                                        long deadline, Response.Listener<AylaBLEWiFiSetupDevice> successListener,
                                        ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        params.put("dsn", dsn);
        params.put("setup_token", setupToken);
        // Sends dsn and setup_token as query parameters to the device service; a 404 answer is
        // handled below as "not connected yet".
        String url = com.mitenia.aylasdk.util.URLHelper.appendParameters(MiteNia.sharedInstance()
                .getServiceUrl(ServiceUrls.CloudService.Device, "apiv1/devices/connected.json"), params);
        AylaAPIRequest<JsonObject> request = new AylaAPIRequest<>(Request.Method.GET, url, null,
                JsonObject.class, sessionManager, response -> {
                    JsonObject device = response != null && response.has("device")
                            ? response.getAsJsonObject("device") : new JsonObject();
                    // The current setup device is reused when its DSN matches, so its Bluetooth
                    // address and connection stay attached. Otherwise a bare device with no
                    // address and an RSSI of 0 is built.
                    AylaBLEWiFiSetupDevice setupDevice = _setupDevice;
                    if (setupDevice == null || !dsn.equals(setupDevice.getDsn())) {
                        setupDevice = new AylaBLEWiFiSetupDevice(null, dsn, 0, null);
                    }
                    // lan_ip and registration_type are copied only when present and not JSON null;
                    // an unknown registration type is logged and the setter is not called.
                    if (device.has("lan_ip") && !device.get("lan_ip").isJsonNull()) {
                        setupDevice.setLanIp(device.get("lan_ip").getAsString());
                    }
                    if (device.has("registration_type") && !device.get("registration_type").isJsonNull()) {
                        try {
                            setupDevice.setRegistrationType(AylaDevice.RegistrationType.valueOf(
                                    device.get("registration_type").getAsString()));
                        } catch (IllegalArgumentException e) {
                            AylaLog.e(LOG_TAG, "Unknown registration type " + device.get("registration_type"));
                        }
                    }
                    successListener.onResponse(setupDevice);
                }, error -> {
                    // A 404 is retried only if now plus CONFIRM_RETRY_MS is still before the
                    // deadline. For example, a 404 seen 9 s into a 10 s wait ends with a
                    // TimeoutError, because a retry at 11 s would pass the deadline. Any other
                    // error goes straight to the error listener.
                    boolean notYet = error instanceof ServerError
                            && ((ServerError) error).getServerResponseCode() == 404;
                    if (notYet && System.currentTimeMillis() + CONFIRM_RETRY_MS < deadline) {
                        // The retry runs on the main thread and sends a new request; the request
                        // returned to the caller is only the first one.
                        postLater(() -> askConnected(sessionManager, dsn, setupToken,
                                deadline, successListener, errorListener), CONFIRM_RETRY_MS);
                    } else if (notYet) {
                        errorListener.onErrorResponse(new TimeoutError(
                                "Device " + dsn + " did not connect to the cloud in time"));
                    } else {
                        errorListener.onErrorResponse(error);
                    }
                });
        MiteNia.sharedInstance().sendDeviceServiceRequest(request);
        return request;
    }

    /** Ends setup: disconnects from the device, which is no longer the setup device. */
    public AylaAPIRequest exitSetup(Response.Listener<AylaAPIRequest.EmptyResponse> successListener,
                                    ErrorListener errorListener) {
        // State is cleared at once on the calling thread, so calls made right afterwards see no
        // connection; the disconnect itself runs in the background. The status listener is cleared
        // as well and must be set again for the next setup.
        AylaBleRadio.Connection c = _connection;
        _connection = null;
        _setupDevice = null;
        _statusListener = null;
        AylaTaskExecutor.getInstance().runBackgroundThreadTask(() -> {
            if (c != null) {
                c.disconnect();
            }
            // Success is delivered whether or not there was a connection, and errorListener is
            // never called.
            deliver(successListener, new AylaAPIRequest.EmptyResponse());
        });
        return local(AylaAPIRequest.EmptyResponse.class, successListener, errorListener);
    }

    @Override
    public String toString() {
        return "AylaBLEWiFiSetup{" + _setupDevice + "}";
    }
}
