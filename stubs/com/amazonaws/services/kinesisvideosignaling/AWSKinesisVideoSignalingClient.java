// Stand-in for the AWS Kinesis Video signaling SDK (com.amazonaws:aws-android-sdk-kinesisvideo-signaling), which no registry here serves: only the members the app calls.
// It asks the signaling endpoint it is given (POST /v1/get-ice-server-config, JSON) as the
// service's client does, naming its access key in the Authorization header.
package com.amazonaws.services.kinesisvideosignaling;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonWebServiceClient;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.services.kinesisvideosignaling.model.GetIceServerConfigRequest;
import com.amazonaws.services.kinesisvideosignaling.model.GetIceServerConfigResult;
import com.amazonaws.services.kinesisvideosignaling.model.IceServer;

import com.amazonaws.AmazonServiceException;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AWSKinesisVideoSignalingClient extends AmazonWebServiceClient {
    private final AWSCredentials credentials;

    public AWSKinesisVideoSignalingClient(AWSCredentials credentials) {
        super(new ClientConfiguration());
        this.credentials = credentials;
    }

    public GetIceServerConfigResult getIceServerConfig(GetIceServerConfigRequest request) {
        if (endpoint == null) {
            throw new AmazonClientException("No signaling endpoint set");
        }
        try {
            HttpURLConnection c = (HttpURLConnection) endpoint.resolve("/v1/get-ice-server-config").toURL().openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            // Only the access key id is sent, with no signature, where the SDK's client signs each
            // request with Signature Version 4.
            c.setRequestProperty("Authorization", "AWS4-HMAC-SHA256 Credential=" + credentials.getAWSAccessKeyId() + "/");
            JsonObject body = new JsonObject();
            // Only the channel ARN and client id go in the body; the request's service value is
            // never sent, though the SDK's client would send it.
            body.addProperty("ChannelARN", request.getChannelARN());
            body.addProperty("ClientId", request.getClientId());
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            boolean ok = c.getResponseCode() == 200;
            JsonObject answer;
            try (InputStream in = ok ? c.getInputStream() : c.getErrorStream()) {
                answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
            if (!ok) {
                AmazonServiceException e = new AmazonServiceException(answer.get("message").getAsString());
                e.setErrorCode(answer.get("__type").getAsString());
                e.setStatusCode(c.getResponseCode());
                throw e;
            }
            List<IceServer> servers = new ArrayList<>();
            for (JsonElement element : answer.getAsJsonArray("IceServerList")) {
                JsonObject o = element.getAsJsonObject();
                List<String> uris = new ArrayList<>();
                o.getAsJsonArray("Uris").forEach(u -> uris.add(u.getAsString()));
                servers.add(new IceServer().withUris(uris).withUsername(o.get("Username").getAsString())
                        .withPassword(o.get("Password").getAsString()).withTtl(o.get("Ttl").getAsInt()));
            }
            return new GetIceServerConfigResult().withIceServerList(servers);
        } catch (IOException e) {
            throw new AmazonClientException("Unable to execute HTTP request: " + e.getMessage(), e);
        }
    }
}
