// Replacement for NoHttp's URLConnectionNetworkExecutor (com.yanzhenjie.nohttp): runs one request over
// HttpURLConnection (called on a worker thread) and returns its Response.
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.RestResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

public class URLConnectionNetworkExecutor {

    /**
     * Runs the whole exchange here, from connecting to parsing the body into a Response, and puts
     * any failure into that Response instead of throwing. NoHttp's own executor only opens the
     * connection and returns a Network, leaving status, body and parsing to its caller.
     */
    public <T> Response<T> execute(Request<T> request) {
        NoHttp.Config config = NoHttp.getConfig();
        HttpURLConnection c = null;
        int code = 0;
        try {
            if (!NoHttp.isNetworkAvailable()) throw new NetworkError("The network is not available.", null);
            c = (HttpURLConnection) new URL(request.url()).openConnection();
            c.setConnectTimeout(config.connectTimeout);
            c.setReadTimeout(config.readTimeout);
            c.setRequestMethod(request.getRequestMethod().name());
            boolean post = request.getRequestMethod() == RequestMethod.POST;
            if (post) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", request.getContentType());
            }
            if (config.cookieStore != null) config.cookieStore.addCookies(c);
            try {
                c.connect();
            } catch (SocketTimeoutException e) {
                throw new TimeoutError("Connect to " + c.getURL() + " timed out.", e);
            } catch (UnknownHostException e) {
                throw new UnKnownHostError("Unknown host " + c.getURL().getHost() + ".", e);
            }
            if (post) {
                OutputStream out = c.getOutputStream();
                request.writeBody(out);
                out.close();
            }
            code = c.getResponseCode();
            if (config.cookieStore != null) config.cookieStore.saveCookies(c);
            byte[] body = read(code >= 400 ? c.getErrorStream() : c.getInputStream());
            Logger.d(request.getRequestMethod() + " " + c.getURL() + " -> " + code);
            return new RestResponse<T>(code, request.parseResponse(body, c.getContentType()), null);
        } catch (Exception e) {
            Logger.d("request failed: " + e);
            return new RestResponse<T>(code, null, e);
        } finally {
            if (c != null) c.disconnect();
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in == null) return bytes.toByteArray();
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) bytes.write(buf, 0, n);
        } finally {
            in.close();
        }
        return bytes.toByteArray();
    }
}
