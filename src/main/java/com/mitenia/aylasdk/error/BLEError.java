/*
 * Wraps a failed Bluetooth LE operation as an AylaError of type BLEError, keeping the integer
 * status code beside the message for getBLEErrorCode().
 */
package com.mitenia.aylasdk.error;

/**
 * A Bluetooth LE operation failed; carries the GATT status code reported by the stack
 * (see GattErrorCode).
 */
public class BLEError extends AylaError {
    private final int _bleErrorCode;

    public BLEError(int bleErrorCode, String detailMessage) {
        super(ErrorType.BLEError, detailMessage);
        _bleErrorCode = bleErrorCode;
    }

    public int getBLEErrorCode() {
        return _bleErrorCode;
    }
}
