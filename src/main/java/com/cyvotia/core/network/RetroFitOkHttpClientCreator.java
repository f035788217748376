/*
 * Builds OkHttp clients that share fixed 35-second connect, write and read timeouts. Each client
 * also gets a process-wide set of interceptors registered through the static add methods, and an
 * SDK version header interceptor is added to that set at class load. The two public factories
 * differ only in the executor handed to the client's Dispatcher. Per-call interceptors are added
 * before the global ones, so they run first in each chain.
 */
package com.cyvotia.core.network;

import com.cyvotia.authentication.communication.networkLayer.interceptors.SdkVersionHeaderInterceptor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class RetroFitOkHttpClientCreator {
    private static final int TIME_OUT_SECONDS = 35;
    private static List<Interceptor> msNetworkInterceptors = new ArrayList<>();
    private static List<Interceptor> msInterceptors = new ArrayList<>();

    static {
        addInterceptor(new SdkVersionHeaderInterceptor("6.0.6"));
    }

    /**
     * Only clients built after this call include the interceptor, since each build copies the
     * list's current contents into its own builder.
     */
    public static void addNetworkInterceptor(Interceptor interceptor) {
        msNetworkInterceptors.add(interceptor);
    }

    public static void addInterceptor(Interceptor interceptor) {
        msInterceptors.add(interceptor);
    }

    public static OkHttpClient createNewHttpClient(List<Interceptor> networkInterceptors, List<Interceptor> interceptorsPerSetup, Authenticator authenticator) {
        // Default variant: same settings, using the executor from
        // forSignleThreadNetworkExecutionCalls.
        return createNewHttpClient(networkInterceptors, interceptorsPerSetup, authenticator, TIME_OUT_SECONDS, DefaultExecutorSupplier.getInstance().forSignleThreadNetworkExecutionCalls());
    }

    public static OkHttpClient createNewGetOnlyHttpClient(List<Interceptor> networkInterceptors, List<Interceptor> interceptorsPerSetup, Authenticator authenticator) {
        return createNewHttpClient(networkInterceptors, interceptorsPerSetup, authenticator, TIME_OUT_SECONDS, DefaultExecutorSupplier.getInstance().forParallelNetworkExecutionCalls());
    }

    /**
     * A null authenticator or null interceptor list is skipped, so callers may pass null for any
     * of them.
     */
    private static OkHttpClient createNewHttpClient(List<Interceptor> networkInterceptors, List<Interceptor> interceptorsPerSetup, Authenticator authenticator, int timeOutSeconds, ExecutorService executorService) {
        Dispatcher dispatcher = new Dispatcher(executorService);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .dispatcher(dispatcher)
                .connectTimeout(timeOutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeOutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeOutSeconds, TimeUnit.SECONDS);

        if (authenticator != null) {
            clientBuilder.authenticator(authenticator);
        }

        // Application interceptors run in the order added: the per-setup ones first, then the
        // global list including the version header interceptor.
        if (interceptorsPerSetup != null) {
            for (Interceptor interceptor : interceptorsPerSetup) {
                clientBuilder.addInterceptor(interceptor);
            }
        }

        if (msInterceptors != null) {
            for (Interceptor interceptor : msInterceptors) {
                clientBuilder.addInterceptor(interceptor);
            }
        }

        // Network interceptors follow the same order: the caller's list, then the global ones.
        if (networkInterceptors != null) {
            for (Interceptor interceptor : networkInterceptors) {
                clientBuilder.addNetworkInterceptor(interceptor);
            }
        }

        if (msNetworkInterceptors != null) {
            for (Interceptor interceptor : msNetworkInterceptors) {
                clientBuilder.addNetworkInterceptor(interceptor);
            }
        }

        return clientBuilder.build();
    }


}
