// Replacement for NoHttp's Response (com.yanzhenjie.nohttp.rest): the outcome of one request.
package com.yanzhenjie.nohttp.rest;

public interface Response<T> {

    /** The parsed reply body. */
    T get();

    /** True when a 2xx reply arrived. */
    boolean isSucceed();

    /** The HTTP status code, 0 when no reply arrived. */
    int responseCode();

    /** Why no reply arrived, else null. */
    Exception getException();
}
