// Stand-in for the AWS Kinesis Video signaling SDK (com.amazonaws:aws-android-sdk-kinesisvideo-signaling), which no registry here serves: only the members the app calls.
package com.amazonaws.services.kinesisvideosignaling.model;

import java.util.List;

/** A TURN server for a signaling channel: its URIs, credentials and their lifetime in seconds. */
public class IceServer {
    private List<String> uris;
    private String username;
    private String password;
    private Integer ttl;

    public List<String> getUris() { return uris; }
    public String getUsername() { return username; }
    public String getPassword() { return password; }
    public Integer getTtl() { return ttl; }

    public IceServer withUris(List<String> uris) {
        this.uris = uris;
        return this;
    }

    public IceServer withUsername(String username) {
        this.username = username;
        return this;
    }

    public IceServer withPassword(String password) {
        this.password = password;
        return this;
    }

    public IceServer withTtl(Integer ttl) {
        this.ttl = ttl;
        return this;
    }
}
