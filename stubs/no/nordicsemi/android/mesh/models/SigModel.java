// Stands in for the Nordic Semiconductor Android nRF Mesh library (no.nordicsemi.android.mesh),
// which no package registry serves: only the members this app calls, as own code.
package no.nordicsemi.android.mesh.models;

import no.nordicsemi.android.mesh.transport.MeshModel;

/** Any other Bluetooth SIG model, by its 16-bit id. */
public class SigModel extends MeshModel {
    public SigModel(int modelId) {
        super(modelId);
    }
}
