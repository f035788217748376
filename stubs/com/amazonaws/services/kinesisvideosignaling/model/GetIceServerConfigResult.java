// Stand-in for the AWS Kinesis Video signaling SDK (com.amazonaws:aws-android-sdk-kinesisvideo-signaling), which no registry here serves: only the members the app calls.
package com.amazonaws.services.kinesisvideosignaling.model;

import java.util.List;

public class GetIceServerConfigResult {
    private List<IceServer> iceServerList;

    public List<IceServer> getIceServerList() { return iceServerList; }

    public GetIceServerConfigResult withIceServerList(List<IceServer> iceServerList) {
        this.iceServerList = iceServerList;
        return this;
    }
}
