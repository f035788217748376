/*
 * Builds cloud request URLs by joining a base address, a service's path segment and a relative
 * path.
 */
package com.mitenia.aylasdk.util;

/**
 * The cloud services the SDK talks to. Each one lives under its own first path segment of the
 * cloud base address (AylaSystemSettings.serviceBaseUrl), e.g. BASE/device/apiv1/devices.json, so
 * one host, such as the loopback stand-in, can serve all of them.
 */
public class ServiceUrls {

    /**
     * Each constant's segment becomes the first path component after the base, so changing one
     * moves every request for that service.
     */
    public enum CloudService {
        User("user"),
        Device("device"),
        Datastream("datastream"),
        Log("log"),
        Metrics("metrics"),
        Rules("rules"),
        Message("message"),
        GSS("gss"),
        Avs("avs"),
        AppLinking("applinking");

        private final String _pathSegment;

        CloudService(String pathSegment) {
            _pathSegment = pathSegment;
        }

        public String pathSegment() {
            return _pathSegment;
        }
    }

    /**
     * Joins base address, service segment and path with single slashes.
     */
    public static String getServiceUrl(String baseUrl, CloudService service, String path) {
        StringBuilder sb = new StringBuilder(baseUrl);
        while (sb.length() > 0 && sb.charAt(sb.length() - 1) == '/') {
            sb.setLength(sb.length() - 1);
        }
        sb.append('/').append(service.pathSegment()).append('/');
        if (path != null) {
            // Only one leading slash is removed, so "/apiv1/devices.json" with Device gives
            // BASE/device/apiv1/devices.json, while a null path leaves the trailing slash, as in
            // BASE/device/.
            sb.append(path.startsWith("/") ? path.substring(1) : path);
        }
        return sb.toString();
    }
}
