/*
 * Holds signalling-channel endpoints and ICE servers in two lists that are created once and never
 * replaced. Set methods clear a list and refill it. Add methods append to it. A null argument
 * leaves the list empty after a set, or unchanged after an add.
 */
package com.mitenia.aylasdk.webrtc;

import com.amazonaws.services.kinesisvideo.model.ResourceEndpointListItem;
import com.amazonaws.services.kinesisvideosignaling.model.IceServer;

import java.util.ArrayList;
import java.util.List;

public class SignallingChannelEndPoint {
    final List<ResourceEndpointListItem> mEndpointList = new ArrayList<>();
    final List<IceServer> mIceServerList = new ArrayList<>();

    /**
     * Returns the internal list itself, so changes a caller makes to it change this object
     * directly.
     */
    public List<ResourceEndpointListItem> getResourceEndpointList() {
        return mEndpointList;
    }

    public void setResourceEndpointList(List<ResourceEndpointListItem> endpointList) {
        mEndpointList.clear();
        if (endpointList != null) {
            mEndpointList.addAll(endpointList);
        }
    }

    /**
     * Appends without removing duplicates, so passing the same two-item list twice leaves four
     * entries.
     */
    public void addResourceEndpointList(List<ResourceEndpointListItem> endpointList) {
        if (endpointList != null) {
            mEndpointList.addAll(endpointList);
        }
    }

    public List<IceServer> getIceServerList() {
        return mIceServerList;
    }

    public void setIceServerList(List<IceServer> iceServerList) {
        mIceServerList.clear();
        if (iceServerList != null) {
            mIceServerList.addAll(iceServerList);
        }
    }

    public void addIceServerList(List<IceServer> iceServerList) {
        if (iceServerList != null) {
            mIceServerList.addAll(iceServerList);
        }
    }
}
