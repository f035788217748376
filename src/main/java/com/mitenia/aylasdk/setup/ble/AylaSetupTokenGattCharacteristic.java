/*
 * Holds the token to be written to the setup token characteristic and ties it to SETUP_TOKEN_UUID.
 * It does no encoding, so turning the token into the UTF-8 bytes the device reads happens where it
 * is written.
 */
package com.mitenia.aylasdk.setup.ble;

import java.util.UUID;

/**
 * The setup token characteristic of a device in setup, as written: the token the device sends
 * to the cloud when it connects, which proves that this user set it up.
 */
public class AylaSetupTokenGattCharacteristic {
    private final String setupToken;

    public AylaSetupTokenGattCharacteristic(String setupToken) {
        this.setupToken = setupToken;
    }

    public UUID getUuid() {
        return AylaBleRadio.SETUP_TOKEN_UUID;
    }

    public String getSetupToken() {
        return setupToken;
    }

    @Override
    public String toString() {
        return "AylaSetupTokenGattCharacteristic{" + setupToken + "}";
    }
}
