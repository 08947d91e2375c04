package com.mobile.widget.pd.common;

/**
 * Static and mutable, so every reader sees the latest assignment.
 */
public class TD_Values {
    /** Address of the RFID server, "http://{ip}:{port}"; set before the pd screens open. */
    public static String WEB_SERVICE_URL = "";
}
