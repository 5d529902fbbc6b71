package com.ixnetia.hjyGameSs.bean;

/**
 * The reply to a password reset.
 */
public class ChangePwdBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
