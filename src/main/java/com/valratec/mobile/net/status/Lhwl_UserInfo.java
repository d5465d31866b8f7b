/*
 * Process-wide holder of the logged-in user's identity, created lazily by getInstance. Its fields
 * are plain values set from outside and read elsewhere; PayService, for example, reads uid for
 * each purchase report.
 */
package com.valratec.mobile.net.status;

/**
 * The logged-in user; type is "1" for an account, "2" for a guest.
 */
public class Lhwl_UserInfo {
    private static Lhwl_UserInfo instance;
    private String uid;
    private String userName;
    private String token;
    private String thirdUid;
    /**
     * Starts as empty text rather than null, so comparing it works before any login; uid, userName
     * and token start as null.
     */
    private String type = "";

    public static Lhwl_UserInfo getInstance() {
        if (instance == null) {
            instance = new Lhwl_UserInfo();
        }
        return instance;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setThirdUid(String thirdUid) {
        this.thirdUid = thirdUid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
