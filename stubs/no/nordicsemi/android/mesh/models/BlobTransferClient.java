// Stands in for the Nordic Semiconductor Android nRF Mesh library (no.nordicsemi.android.mesh),
// which no package registry serves: only the members this app calls, as own code.
package no.nordicsemi.android.mesh.models;

import no.nordicsemi.android.mesh.transport.MeshModel;

/** the BLOB Transfer Client model (used for over-the-air updates). */
public class BlobTransferClient extends MeshModel {
    public static final int MODEL_ID = 0x1401;

    public BlobTransferClient() {
        super(MODEL_ID);
    }
}
