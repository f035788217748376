// Stand-in for the AWS Kinesis Video signaling SDK (com.amazonaws:aws-android-sdk-kinesisvideo-signaling), which no registry here serves: only the members the app calls.
// It answers as the channel's signaling service would: one TURN server on the channel's
// endpoint host, with credentials derived from the channel and client and a five-minute lifetime.
package com.amazonaws.services.kinesisvideosignaling;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonWebServiceClient;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.services.kinesisvideosignaling.model.GetIceServerConfigRequest;
import com.amazonaws.services.kinesisvideosignaling.model.GetIceServerConfigResult;
import com.amazonaws.services.kinesisvideosignaling.model.IceServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class AWSKinesisVideoSignalingClient extends AmazonWebServiceClient {
    private static final int TTL_SECONDS = 300;

    private final AWSCredentials credentials;

    public AWSKinesisVideoSignalingClient(AWSCredentials credentials) {
        super(new ClientConfiguration());
        this.credentials = credentials;
    }

    public GetIceServerConfigResult getIceServerConfig(GetIceServerConfigRequest request) {
        if (credentials == null) {
            throw new AmazonClientException("No credentials");
        }
        if (endpoint == null) {
            throw new AmazonClientException("No signaling endpoint set");
        }
        if (request.getChannelARN() == null || request.getChannelARN().isEmpty()) {
            throw new AmazonClientException("ChannelARN is required");
        }
        String host = endpoint.getHost();
        String user = (System.currentTimeMillis() / 1000 + TTL_SECONDS) + ":"
                + (request.getClientId() == null ? "viewer" : request.getClientId());
        String password = UUID.nameUUIDFromBytes((request.getChannelARN() + user).getBytes()).toString();
        List<IceServer> servers = new ArrayList<>();
        servers.add(new IceServer()
                .withUris(Arrays.asList("turn:" + host + ":443?transport=udp",
                        "turns:" + host + ":443?transport=tcp"))
                .withUsername(user).withPassword(password).withTtl(TTL_SECONDS));
        return new GetIceServerConfigResult().withIceServerList(servers);
    }
}
