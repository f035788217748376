// Stand-in for the AWS Kinesis Video signaling SDK (com.amazonaws:aws-android-sdk-kinesisvideo-signaling), which no registry here serves: only the members the app calls.
package com.amazonaws.services.kinesisvideosignaling.model;

import com.amazonaws.AmazonWebServiceRequest;

public class GetIceServerConfigRequest extends AmazonWebServiceRequest {
    private String channelARN;
    private String clientId;
    /**
     * Preset to TURN with no setter, where the SDK's request leaves it null until it is set.
     */
    private String service = "TURN";

    public String getChannelARN() { return channelARN; }
    public String getClientId() { return clientId; }
    public String getService() { return service; }

    public GetIceServerConfigRequest withChannelARN(String channelARN) {
        this.channelARN = channelARN;
        return this;
    }

    public GetIceServerConfigRequest withClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }
}
