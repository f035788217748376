// Stands in for the Nordic Semiconductor Android nRF Mesh library (no.nordicsemi.android.mesh),
// which no package registry serves: only the members this app calls, as own code.
package no.nordicsemi.android.mesh;

import java.nio.ByteBuffer;
import java.util.UUID;

/** The beacon of a device waiting to be provisioned: type 0, its 16-byte device UUID, OOB info. */
public class UnprovisionedBeacon extends MeshBeacon {
    private final UUID uuid;

    public UnprovisionedBeacon(byte[] beaconData) {
        super(beaconData);
        if (beaconData == null || beaconData.length < 17) {
            throw new IllegalArgumentException("Invalid unprovisioned beacon");
        }
        ByteBuffer b = ByteBuffer.wrap(beaconData, 1, 16);
        uuid = new UUID(b.getLong(), b.getLong());
    }

    @Override
    public int getBeaconType() {
        return BEACON_TYPE_UNPROVISIONED;
    }

    public UUID getUuid() {
        return uuid;
    }
}
