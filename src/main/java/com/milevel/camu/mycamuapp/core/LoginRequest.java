package com.milevel.camu.mycamuapp.core;

/**
 * Sign-in request body, serialized by Gson: {"email","pwd","v","mobile"}.
 */
public class LoginRequest {
    private String email;
    private String pwd;
    private String v;
    private boolean mobile;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setV(String v) {
        this.v = v;
    }

    public void setMobile(boolean mobile) {
        this.mobile = mobile;
    }
}
