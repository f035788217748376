// Stands in for the Nordic Semiconductor Android nRF Mesh library (no.nordicsemi.android.mesh),
// which no package registry serves: only the members this app calls, as own code.
package no.nordicsemi.android.mesh.models;

import no.nordicsemi.android.mesh.transport.MeshModel;

/** the Firmware Update Server model (used for over-the-air updates). */
public class FirmwareUpdateServer extends MeshModel {
    public static final int MODEL_ID = 0x1402;

    public FirmwareUpdateServer() {
        super(MODEL_ID);
    }
}
