// Stands in for the Nordic Semiconductor Android nRF Mesh library (no.nordicsemi.android.mesh),
// which no package registry serves: only the members this app calls, as own code.
package no.nordicsemi.android.mesh.models;

import no.nordicsemi.android.mesh.transport.MeshModel;

/** A vendor model: company id in the high 16 bits, model id in the low 16 bits. */
public class VendorModel extends MeshModel {
    public VendorModel(int modelId) {
        super(modelId);
    }

    public int getCompanyIdentifier() {
        return (modelId >> 16) & 0xFFFF;
    }
}
