package com.torsatro.qcfx.sdk.net;

/** Every qcfx server answer: code 200 on success, else msg tells why; data is the call's entity. */
public class BaseHttpResult<T> {
    public static final int SUCCESS = 200;
    /** The token is missing or no longer valid: the user has to log in again. */
    public static final int TOKEN_INVALID = 401;

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
