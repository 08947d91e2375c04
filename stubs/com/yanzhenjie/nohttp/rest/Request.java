// Replacement for NoHttp's Request (com.yanzhenjie.nohttp.rest): URL, method and the added parameters, sent
// as a query string (GET), a url-encoded form (POST) or multipart/form-data (POST with a file, or when enabled).
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class Request<T> {

    private final String url;
    private final RequestMethod method;
    private final List<Map.Entry<String, Object>> params = new ArrayList<Map.Entry<String, Object>>();
    private final String boundary = "----NoHttpFormBoundary" + System.nanoTime();
    private boolean multipart;
    private Object cancelSign;
    private volatile boolean canceled;

    public Request(String url) {
        this(url, RequestMethod.GET);
    }

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public void add(String key, String value) {
        params.add(new AbstractMap.SimpleEntry<String, Object>(key, value == null ? "" : value));
    }

    public void add(String key, int value) {
        add(key, String.valueOf(value));
    }

    public void add(String key, long value) {
        add(key, String.valueOf(value));
    }

    public void add(String key, float value) {
        add(key, String.valueOf(value));
    }

    public void add(String key, double value) {
        add(key, String.valueOf(value));
    }

    public void add(String key, boolean value) {
        add(key, String.valueOf(value));
    }

    public void add(String key, File file) {
        params.add(new AbstractMap.SimpleEntry<String, Object>(key, file));
    }

    public void setCancelSign(Object sign) {
        cancelSign = sign;
    }

    public Object getCancelSign() {
        return cancelSign;
    }

    public void setMultipartFormEnable(boolean enable) {
        multipart = enable;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    /** The URL to open: for GET with the parameters in the query string. */
    public String url() throws IOException {
        if (method != RequestMethod.GET || params.isEmpty()) return url;
        return url + (url.contains("?") ? "&" : "?") + formBody();
    }

    private boolean isMultipart() {
        if (multipart) return true;
        for (Map.Entry<String, Object> p : params) if (p.getValue() instanceof File) return true;
        return false;
    }

    public String getContentType() {
        return isMultipart() ? "multipart/form-data; boundary=" + boundary
                : "application/x-www-form-urlencoded; charset=utf-8";
    }

    private String formBody() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> p : params) {
            if (p.getValue() instanceof File) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode((String) p.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    /** Writes the POST body in the form {@link #getContentType()} names. */
    public void writeBody(OutputStream out) throws IOException {
        if (!isMultipart()) {
            out.write(formBody().getBytes("UTF-8"));
            return;
        }
        for (Map.Entry<String, Object> p : params) {
            StringBuilder head = new StringBuilder("--").append(boundary)
                    .append("\r\nContent-Disposition: form-data; name=\"").append(p.getKey()).append('"');
            if (p.getValue() instanceof File) {
                File f = (File) p.getValue();
                String type = URLConnection.guessContentTypeFromName(f.getName());
                head.append("; filename=\"").append(f.getName()).append("\"\r\nContent-Type: ")
                        .append(type == null ? "application/octet-stream" : type).append("\r\n\r\n");
                out.write(head.toString().getBytes("UTF-8"));
                InputStream in = new FileInputStream(f);
                try {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
                } finally {
                    in.close();
                }
            } else {
                head.append("\r\nContent-Type: text/plain; charset=utf-8\r\n\r\n").append(p.getValue());
                out.write(head.toString().getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
    }

    /** Turns the reply body into the result handed to the listener. */
    public abstract T parseResponse(byte[] body, String contentType);
}
