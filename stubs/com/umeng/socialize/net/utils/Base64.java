// Stand-in for Umeng share's Base64 (com.umeng.socialize.net.utils, not served): standard Base64 without line breaks.
package com.umeng.socialize.net.utils;

public class Base64 {

    public static String encodeBase64String(byte[] data) {
        return data == null ? null : android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
