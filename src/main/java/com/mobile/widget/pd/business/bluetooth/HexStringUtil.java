package com.mobile.widget.pd.business.bluetooth;

public class HexStringUtil {

    /** "FFC1" (any case, even length) -> {0xFF, 0xC1}; null or empty gives an empty array. */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null) {
            return new byte[0];
        }
        // An odd length drops the last digit: "ABC" gives {0xAB}.
        byte[] result = new byte[hexString.length() / 2];
        for (int i = 0; i < result.length; i++) {
            // A pair that is not hex throws NumberFormatException.
            result[i] = (byte) Integer.parseInt(hexString.substring(2 * i, 2 * i + 2), 16);
        }
        return result;
    }

    /** Two zero-padded lower-case hex digits per byte. */
    public static String bytesToHexString(byte[] src) {
        StringBuilder builder = new StringBuilder();
        if (src == null) {
            return builder.toString();
        }
        for (byte b : src) {
            // & 0xFF maps negative bytes into 0..255, so -1 gives "ff", not "ffffffff".
            String hv = Integer.toHexString(b & 0xFF);
            if (hv.length() < 2) {
                builder.append('0');
            }
            builder.append(hv);
        }
        return builder.toString();
    }
}
