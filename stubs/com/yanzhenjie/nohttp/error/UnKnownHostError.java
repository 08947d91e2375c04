// Replacement for NoHttp's UnKnownHostError (com.yanzhenjie.nohttp.error): handed to onFailed when the host name could not be resolved.
package com.yanzhenjie.nohttp.error;

public class UnKnownHostError extends Exception {

    public UnKnownHostError(String message, Throwable cause) {
        super(message, cause);
    }
}
