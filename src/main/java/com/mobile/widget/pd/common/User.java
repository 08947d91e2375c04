/*
 * Login details of the RFID server user: name, password, user id and the auto-logon flag.
 */
package com.mobile.widget.pd.common;

/** The pd (RFID server) login user, stored by LoginUtils. */
public class User {
    /**
     * Gson writes these field names as the saved JSON keys, so renaming one stops older saved data
     * from filling it.
     */
    private String userName;
    private String password;
    private String userId;
    private boolean autoLogon;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAutoLogon(boolean autoLogon) {
        this.autoLogon = autoLogon;
    }
}
