/*
 * Holds the result of one BLE scan and never changes after construction. scanForDevices matches
 * its service UUIDs and service data against the services it wants. It reads the device's DSN from
 * that service data, or from the local name when the data is empty.
 */
package com.mitenia.aylasdk.localdevice.ble;

import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a BLE device advertises: its local name, the service UUIDs it offers, data per service
 * UUID and the raw scan record bytes.
 */
public class AylaBleAdvertisementData {
    private final String localName;
    private final List<ParcelUuid> serviceUuids;
    private final Map<ParcelUuid, byte[]> serviceData;
    private final byte[] scanRecord;

    public AylaBleAdvertisementData(String localName, List<ParcelUuid> serviceUuids,
                                    Map<ParcelUuid, byte[]> serviceData, byte[] scanRecord) {
        // A null name, UUID list or data map becomes an empty one, so callers can test contents
        // without null checks. The given list and map are stored as passed rather than copied, and
        // scanRecord stays null when absent.
        this.localName = localName == null ? "" : localName;
        this.serviceUuids = serviceUuids == null ? new ArrayList<>() : serviceUuids;
        this.serviceData = serviceData == null ? new HashMap<>() : serviceData;
        this.scanRecord = scanRecord;
    }

    public String getLocalName() {
        return localName;
    }

    public List<ParcelUuid> getServiceUuids() {
        return serviceUuids;
    }

    public Map<ParcelUuid, byte[]> getServiceData() {
        return serviceData;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    @Override
    public String toString() {
        return "AylaBleAdvertisementData{" + localName + " " + serviceUuids + "}";
    }
}
