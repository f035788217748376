/*
 * Names a fixed set of GATT status values; each constant stores the int code it was built with,
 * which errorCode() returns.
 */
package com.mitenia.aylasdk.error;

/**
 * GATT status codes as reported by the Android Bluetooth stack.
 */
public enum GattErrorCode {
    GATT_SUCCESS(0x00),
    GATT_CONN_TIMEOUT(0x08),
    GATT_CONN_TERMINATED_BY_HOST(0x16),
    GATT_ILLEGAL_PARAMETER(0x87),
    GATT_ERROR(0x85);

    private final int _errorCode;

    GattErrorCode(int errorCode) {
        _errorCode = errorCode;
    }

    public int errorCode() {
        return _errorCode;
    }

}
