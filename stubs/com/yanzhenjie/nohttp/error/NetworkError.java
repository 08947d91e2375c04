// Replacement for NoHttp's NetworkError (com.yanzhenjie.nohttp.error): handed to onFailed when no network is connected.
package com.yanzhenjie.nohttp.error;

public class NetworkError extends Exception {

    public NetworkError(String message, Throwable cause) {
        super(message, cause);
    }
}
