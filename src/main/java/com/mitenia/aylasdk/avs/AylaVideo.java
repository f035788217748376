/*
 * Carries one camera's video provisioning record from the video service: its identifiers, name,
 * arn, region, retention period and credentials. Gson fills instances through the no-argument
 * constructor. Wrapper matches the response body, whose array key depends on the backend.
 */
package com.mitenia.aylasdk.avs;

import com.google.gson.annotations.Expose;

public class AylaVideo {
    @Expose String cameraId, name, arn, region;
    @Expose int retentionDays;
    @Expose AylaAWSCredentials credentials;

    // It is being used by Gson. Don't Remove.
    public AylaVideo(){

    }

    /**
     * retentionDays is not set here and stays 0.
     */
    public AylaVideo(String name, String arn, String region, String cameraId, AylaAWSCredentials credentials) {
        this.name = name;
        this.arn = arn;
        this.region = region;
        this.cameraId = cameraId;
        this.credentials = credentials;
    }

    public String getCameraId() {
        return cameraId;
    }

    public String getName() {
        return name;
    }

    public String getArn() {
        return arn;
    }

    public String getRegion() {
        return region;
    }

    public int getRetentionDays() {
        return retentionDays;
    }

    public AylaAWSCredentials getCredentials() {
        return credentials;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AylaVideo{");
        sb.append("cameraId='").append(cameraId).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append(", arn='").append(arn).append('\'');
        sb.append(", region='").append(region).append('\'');
        sb.append(", retentionDays=").append(retentionDays);
        sb.append(", credentials=").append(credentials);
        sb.append('}');
        return sb.toString();
    }

    // Wrapper for Response
    public static class Wrapper {
        // For KVS backend
        @Expose public AylaVideo[] kvs_streams;

        //For Webrtc backend
        @Expose public AylaVideo[] signaling_channels;

        /**
         * kvs_streams wins when present, even if signaling_channels is also set; with neither key
         * the result is null, which fetchAVSCredentialsforDsn passes on to its success listener.
         */
        public AylaVideo[] unWrap(){
            if(kvs_streams != null){
                return kvs_streams;
            } else if (signaling_channels != null){
                return signaling_channels;
            }
            return null;
        }
    }
}
