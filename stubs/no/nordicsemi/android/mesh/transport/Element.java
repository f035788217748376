// Stands in for the Nordic Semiconductor Android nRF Mesh library (no.nordicsemi.android.mesh),
// which no package registry serves: only the members this app calls, as own code.
package no.nordicsemi.android.mesh.transport;

import java.util.LinkedHashMap;
import java.util.Map;

/** An element of a node: its unicast address and its models by id. */
public class Element implements Cloneable {
    private final int elementAddress;
    private Map<Integer, MeshModel> meshModels = new LinkedHashMap<>();

    public Element(int elementAddress) {
        this.elementAddress = elementAddress;
    }

    public int getElementAddress() {
        return elementAddress;
    }

    public Map<Integer, MeshModel> getMeshModels() {
        return meshModels;
    }

    @Override
    public Element clone() throws CloneNotSupportedException {
        Element copy = (Element) super.clone();
        copy.meshModels = new LinkedHashMap<>();
        for (Map.Entry<Integer, MeshModel> e : meshModels.entrySet()) {
            copy.meshModels.put(e.getKey(), e.getValue().clone());
        }
        return copy;
    }
}
