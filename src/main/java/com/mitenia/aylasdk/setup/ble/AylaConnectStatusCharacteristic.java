/*
 * Models one read of the connect status characteristic. parse() turns its UTF-8 JSON bytes into an
 * immutable value whose state, network name, error and LAN address are read through getters.
 * Missing or null fields fall back to defaults rather than failing, so a partial status still
 * yields an object.
 */
package com.mitenia.aylasdk.setup.ble;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mitenia.aylasdk.setup.AylaWifiStatus;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The connect status characteristic of a device in setup: how far it got joining the Wi-Fi
 * network and the cloud, the network, the error of a failed attempt and its LAN address.
 */
public class AylaConnectStatusCharacteristic {

    /**
     * Constants are matched by exact name against the JSON "state" string, so renaming one changes
     * which device text it accepts.
     */
    public enum State {
        IDLE,
        CONNECTING_WIFI,
        WIFI_CONNECTED,
        CONNECTING_CLOUD,
        CLOUD_CONNECTED,
        FAILED
    }

    private final State state;
    private final String ssid;
    private final AylaWifiStatus.HistoryItem.Error error;
    private final String lanIp;

    public AylaConnectStatusCharacteristic(State state, String ssid,
                                           AylaWifiStatus.HistoryItem.Error error, String lanIp) {
        this.state = state;
        this.ssid = ssid;
        this.error = error;
        this.lanIp = lanIp;
    }

    /** Reads the characteristic's value: {"state", "ssid", "error", "lan_ip"} as UTF-8 JSON. */
    public static AylaConnectStatusCharacteristic parse(byte[] value) {
        // Throws if the bytes are not JSON or the top level is not an object; only the fields
        // below have fallbacks.
        JsonObject o = JsonParser.parseString(new String(value, StandardCharsets.UTF_8)).getAsJsonObject();
        State state;
        try {
            // A missing "state" makes get return null, so the resulting NullPointerException and
            // an unknown name's IllegalArgumentException both land in the catch and give IDLE.
            state = State.valueOf(o.get("state").getAsString());
        } catch (RuntimeException e) {
            state = State.IDLE;
        }
        // A missing or JSON-null error becomes code 0, e.g. {"state":"FAILED"} passes 0 to
        // fromCode.
        int code = o.has("error") && !o.get("error").isJsonNull() ? o.get("error").getAsInt() : 0;
        return new AylaConnectStatusCharacteristic(state,
                o.has("ssid") && !o.get("ssid").isJsonNull() ? o.get("ssid").getAsString() : null,
                AylaWifiStatus.HistoryItem.Error.fromCode(code),
                o.has("lan_ip") && !o.get("lan_ip").isJsonNull() ? o.get("lan_ip").getAsString() : null);
    }

    public UUID getUuid() {
        return AylaBleRadio.CONNECT_STATUS_UUID;
    }

    public State getState() {
        return state;
    }

    public String getSsid() {
        return ssid;
    }

    public AylaWifiStatus.HistoryItem.Error getError() {
        return error;
    }

    public String getLanIp() {
        return lanIp;
    }

    @Override
    public String toString() {
        // Leaves out the error when it is NoError, and never prints the LAN address.
        return "AylaConnectStatusCharacteristic{" + state + " " + ssid
                + (error != AylaWifiStatus.HistoryItem.Error.NoError ? " " + error : "") + "}";
    }
}
