/*
 * Describes which video resources to request for a device and turns that into a request path and
 * query. The resource type picks one of two path templates, each with a %s slot the caller fills
 * with the DSN, and the camera ids become one comma separated query value.
 */
package com.mitenia.aylasdk.avs;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AylaVideoFilterBuilder {

    /**
     * Enum {@link AylaVideoResourceType} specifies AVS resource values using it's string value.
     */
    public enum AylaVideoResourceType {

        Stream("STREAM"),
        SignalingChannel("SIGNALING_CHANNEL");

        private final String _stringValue;

        private AylaVideoResourceType(String s) {
            _stringValue = s;
        }

        public final String stringValue() {
            return _stringValue;
        }

        /**
         * Matches the exact, case-sensitive string, e.g. "STREAM" gives Stream; any other value,
         * including null, yields null.
         */
        public static AylaVideoResourceType fromStringValue(String value) {
            for (AylaVideoResourceType abstraction : AylaVideoResourceType.values()) {
                if (abstraction.stringValue().equals(value))
                    return abstraction;
            }

            return null;
        }
    }

    private final String avsUriStreams = "videoservice/apiv1/dsns/%s/streams.json";
    private final String avsUriSignal = "videoservice/apiv1/dsns/%s/signaling_channels.json";
    private final String KEY_CAMERA_IDS = "camera_ids";


    private AylaVideoResourceType _type;
    @Expose private String[] cameraIds; // sent as a comma separated query parameter under KEY_CAMERA_IDS

    /**
     * The ids are copied into an array, so later changes to the caller's list do not affect the
     * filter; a null list leaves cameraIds null.
     */
    public AylaVideoFilterBuilder(AylaVideoResourceType type, List<String> cameraIds) {
        this._type = type;
        if(cameraIds != null) {
            this.cameraIds = cameraIds
                    .toArray(new String[0]);
        }
    }

    public AylaVideoResourceType getAylaVideoResourceType() {
        return _type;
    }

    public List<String> getCameraIds() {
        if (cameraIds == null) {
            return new ArrayList<String>();
        }
        // The returned list is fixed-size and backed by the internal array, so set writes through
        // and add or remove throws.
        return Arrays.asList(cameraIds);
    }

    public String getAvsUriPath() {
            // Null here makes fetchAVSCredentialsforDsn fail with an invalid URI path error.
            if (_type == null) {
                return null;
            }
            switch (_type) {
                case Stream:
                    return avsUriStreams;
                case SignalingChannel:
                    return avsUriSignal;
                default:
                    return null;
            }
    }

    public Map<String, String> getQueryParams() {
        final String CAMERA_IDS = KEY_CAMERA_IDS;
        Map<String, String> queryParams = new HashMap<String, String>();
        // For ids a and b the loop builds a,b and then drops the last comma; an empty or null
        // array adds no entry, so the map is empty.
        if (cameraIds != null && cameraIds.length > 0) {
            StringBuilder cameras = new StringBuilder();
            for (String cam : cameraIds) {
                cameras.append(cam).append(",");
            }
            cameras.deleteCharAt(cameras.length()-1); // remove trailing comma
            queryParams.put(CAMERA_IDS,cameras.toString());
        }
        return queryParams;
    }
}
