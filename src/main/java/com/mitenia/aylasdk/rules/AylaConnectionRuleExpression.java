/*
 * Builds the connection condition string from a device's DSN and a status word; a null device
 * prints "null" in place of the DSN, as in CONNECTION(null) == offline.
 */
package com.mitenia.aylasdk.rules;

import com.mitenia.aylasdk.AylaDevice;

/**
 * True when the device's connection status becomes the given one ("offline", "online"):
 * "CONNECTION(dsn) == status".
 */
public class AylaConnectionRuleExpression extends AylaRuleExpression {
    private final String _dsn;
    private final String _status;

    public AylaConnectionRuleExpression(AylaDevice device, String status) {
        _dsn = device == null ? null : device.getDsn();
        _status = status;
    }

    @Override
    public String getExpression() {
        return "CONNECTION(" + _dsn + ") == " + _status;
    }
}
