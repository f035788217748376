// Stands in for the Nordic Semiconductor Android nRF Mesh library (no.nordicsemi.android.mesh),
// which no package registry serves: only the members this app calls, as own code.
package no.nordicsemi.android.mesh.transport;

import no.nordicsemi.android.mesh.models.BlobTransferClient;
import no.nordicsemi.android.mesh.models.BlobTransferServer;
import no.nordicsemi.android.mesh.models.FirmwareUpdateClient;
import no.nordicsemi.android.mesh.models.FirmwareUpdateServer;
import no.nordicsemi.android.mesh.models.SigModel;
import no.nordicsemi.android.mesh.models.VendorModel;

import java.util.ArrayList;
import java.util.List;

/** A model of an element; 16-bit ids are SIG models, 32-bit ids (company id first) vendor models. */
public abstract class MeshModel implements Cloneable {
    protected final int modelId;
    private final List<Integer> boundAppKeyIndexes = new ArrayList<>();

    protected MeshModel(int modelId) {
        this.modelId = modelId;
    }

    public int getModelId() {
        return modelId;
    }

    /** The model's name, as its class names it. */
    public String getModelName() {
        // Here this is the Java class name, so any SIG id without its own class reads "SigModel".
        // The library's models return descriptive names instead.
        return getClass().getSimpleName();
    }

    public List<Integer> getBoundAppKeyIndexes() {
        return boundAppKeyIndexes;
    }

    /** The model class for this id. */
    public static MeshModel create(int modelId) {
        if ((modelId & 0xFFFF0000) != 0) return new VendorModel(modelId);
        switch (modelId) {
            case BlobTransferServer.MODEL_ID: return new BlobTransferServer();
            case BlobTransferClient.MODEL_ID: return new BlobTransferClient();
            case FirmwareUpdateServer.MODEL_ID: return new FirmwareUpdateServer();
            case FirmwareUpdateClient.MODEL_ID: return new FirmwareUpdateClient();
            default: return new SigModel(modelId);
        }
    }

    @Override
    public MeshModel clone() throws CloneNotSupportedException {
        return (MeshModel) super.clone();
    }
}
