// Stands in for the Nordic Semiconductor Android nRF Mesh library (no.nordicsemi.android.mesh),
// which no package registry serves: only the members this app calls, as own code.
package no.nordicsemi.android.mesh.transport;

import no.nordicsemi.android.mesh.ApplicationKey;
import no.nordicsemi.android.mesh.NetworkKey;

/** Adds an application key, bound to a network key, to a node. */
public class ConfigAppKeyAdd extends MeshMessage {
    private final NetworkKey networkKey;
    private final ApplicationKey appKey;

    public ConfigAppKeyAdd(NetworkKey networkKey, ApplicationKey appKey) {
        this.networkKey = networkKey;
        this.appKey = appKey;
    }

    @Override
    public byte[] getParameters() {
        byte[] key = appKey.getKey();
        // Here each key index is a big-endian 16-bit value in four bytes. The library packs both
        // 12-bit indexes into three little-endian bytes, as the Bluetooth Mesh message requires.
        byte[] p = new byte[4 + key.length];
        p[0] = (byte) (networkKey.getKeyIndex() >> 8);
        p[1] = (byte) networkKey.getKeyIndex();
        p[2] = (byte) (appKey.getKeyIndex() >> 8);
        p[3] = (byte) appKey.getKeyIndex();
        System.arraycopy(key, 0, p, 4, key.length);
        return p;
    }

    @Override
    public int getOpCode() {
        return 0x00;
    }
}
