// Replacement for NoHttp's TimeoutError (com.yanzhenjie.nohttp.error): handed to onFailed when connecting timed out.
package com.yanzhenjie.nohttp.error;

public class TimeoutError extends Exception {

    public TimeoutError(String message, Throwable cause) {
        super(message, cause);
    }
}
