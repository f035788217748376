/*
 * Adapts Retrofit's callback to RequestListener for every SDK request. The call factory makes the
 * call, the converter shapes a successful body, and CopilotError.fromHttpCode picks the error
 * constant.
 */
package com.cyvotia.core.network;

import com.cyvotia.core.network.interfaces.RequestListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs one Retrofit call and turns its outcome into the listener's success value or error enum.
 * A new call is made for each execute(), so a built request can be executed again.
 */
public final class CopilotRequest<R, T, E extends Enum<E> & CopilotError> implements Executable<T, E> {

    public interface CallFactory<R> {
        Call<R> create();
    }

    public interface Converter<R, T> {
        /**
         * May throw; any exception becomes the ANY error, which is the enum's GeneralError.
         */
        T convert(R body) throws Exception;
    }

    private final CallFactory<R> callFactory;
    private final Converter<R, T> converter;
    private final Class<E> errorType;

    public CopilotRequest(CallFactory<R> callFactory, Converter<R, T> converter, Class<E> errorType) {
        this.callFactory = callFactory;
        this.converter = converter;
        this.errorType = errorType;
    }

    @Override
    public void execute(RequestListener<T, E> listener) {
        callFactory.create().enqueue(new Callback<R>() {
            @Override
            public void onResponse(Call<R> call, Response<R> response) {
                if (!response.isSuccessful()) {
                    // Example: a 404 answer gives the constant whose getHttpCode() is 404, or
                    // GeneralError when none has it.
                    listener.error(CopilotError.fromHttpCode(errorType, response.code()));
                    return;
                }
                T value;
                try {
                    // A 2xx answer may still have a null body, as with Call<Void>; the converter
                    // receives it as it is.
                    value = converter.convert(response.body());
                } catch (Exception e) {
                    listener.error(CopilotError.fromHttpCode(errorType, CopilotError.ANY));
                    return;
                }
                listener.success(value);
            }

            @Override
            public void onFailure(Call<R> call, Throwable t) {
                // A call that got no answer at all, such as with no connection, maps to the
                // CONNECTIVITY constant.
                listener.error(CopilotError.fromHttpCode(errorType, CopilotError.CONNECTIVITY));
            }
        });
    }
}
