/*
 * Declares a permission name string as a constant for code to use.
 */
package com.mobile.scps;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.mobile.scps.permission.JPUSH_MESSAGE";
    }
}
