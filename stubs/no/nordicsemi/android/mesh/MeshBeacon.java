// Stands in for the Nordic Semiconductor Android nRF Mesh library (no.nordicsemi.android.mesh),
// which no package registry serves: only the members this app calls, as own code.
package no.nordicsemi.android.mesh;

/** A mesh beacon read from an advertisement. */
public abstract class MeshBeacon {
    public static final int BEACON_TYPE_UNPROVISIONED = 0x00;
    public static final int BEACON_TYPE_SECURE_NETWORK = 0x01;

    protected final byte[] beaconData;

    protected MeshBeacon(byte[] beaconData) {
        this.beaconData = beaconData;
    }

    public abstract int getBeaconType();

    public byte[] getBeaconData() {
        return beaconData;
    }
}
