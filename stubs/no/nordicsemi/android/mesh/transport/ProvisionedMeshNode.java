// Stands in for the Nordic Semiconductor Android nRF Mesh library (no.nordicsemi.android.mesh),
// which no package registry serves: only the members this app calls, as own code.
package no.nordicsemi.android.mesh.transport;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A provisioned node: its UUID, name, primary unicast address, elements and added app keys. */
public class ProvisionedMeshNode {
    private final String uuid;
    private String nodeName;
    private final int unicastAddress;
    private final Map<Integer, Element> elements = new LinkedHashMap<>();
    private final List<Integer> addedAppKeyIndexes = new ArrayList<>();

    public ProvisionedMeshNode(String uuid, String nodeName, int unicastAddress) {
        this.uuid = uuid;
        this.nodeName = nodeName;
        this.unicastAddress = unicastAddress;
    }

    public String getUuid() {
        return uuid;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public int getUnicastAddress() {
        return unicastAddress;
    }

    public Map<Integer, Element> getElements() {
        return elements;
    }

    public List<Integer> getAddedAppKeyIndexes() {
        return addedAppKeyIndexes;
    }
}
