// Replacement for NoHttp's RestResponse (com.yanzhenjie.nohttp.rest): the Response the replacement hands out.
package com.yanzhenjie.nohttp.rest;

public class RestResponse<T> implements Response<T> {

    private final int code;
    private final T result;
    private final Exception exception;

    public RestResponse(int code, T result, Exception exception) {
        this.code = code;
        this.result = result;
        this.exception = exception;
    }

    @Override
    public T get() {
        return result;
    }

    @Override
    public boolean isSucceed() {
        return exception == null && code >= 200 && code < 300;
    }

    @Override
    public int responseCode() {
        return code;
    }

    @Override
    public Exception getException() {
        return exception;
    }
}
