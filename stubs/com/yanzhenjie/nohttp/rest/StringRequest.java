// Replacement for NoHttp's StringRequest (com.yanzhenjie.nohttp.rest): a request whose result is the reply
// body as text (charset from the Content-Type, else UTF-8).
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import java.nio.charset.Charset;

public class StringRequest extends Request<String> {

    public StringRequest(String url) {
        super(url);
    }

    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    public String parseResponse(byte[] body, String contentType) {
        String charset = "UTF-8";
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) charset = part.substring(8).replace("\"", "");
            }
        }
        try {
            // A null body throws here, whereas NoHttp returns an empty string.
            return new String(body, Charset.forName(charset));
        } catch (RuntimeException e) {
            return new String(body, Charset.forName("UTF-8"));
        }
    }
}
