/*
 * Callback set for the connect status of a device in setup: it reports state changes, success with
 * the joined network's name, or failure with the network and its error.
 */
package com.mitenia.aylasdk.setup.ble.listeners;

import com.mitenia.aylasdk.setup.AylaWifiStatus;
import com.mitenia.aylasdk.setup.ble.AylaConnectStatusCharacteristic;

/**
 * Told, on the main thread, how a device in setup progresses joining a Wi-Fi network.
 */
public interface OnConnectStatusChangedListener {
    void onConnectionStateChanged(AylaConnectStatusCharacteristic.State state);

    void onConnected(String ssid);

    void onConnectionError(String ssid, AylaWifiStatus.HistoryItem.Error errorType);
}
