package com.ixnetia.hjyGameSs.bean;

/**
 * A server reply's code (200 is success) and message.
 */
public class DataBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
