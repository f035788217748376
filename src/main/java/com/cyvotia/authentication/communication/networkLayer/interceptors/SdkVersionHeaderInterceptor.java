/*
 * Stamps every outgoing request with the version string given at construction.
 */
package com.cyvotia.authentication.communication.networkLayer.interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Tells the service which SDK version sends the request.
 */
public class SdkVersionHeaderInterceptor implements Interceptor {
    public static final String HEADER = "X-Copilot-Sdk-Version";

    private final String sdkVersion;

    public SdkVersionHeaderInterceptor(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any value already set under this name, so each request carries exactly
        // one version header.
        return chain.proceed(chain.request().newBuilder().header(HEADER, sdkVersion).build());
    }
}
