/*
 * Carries the payment outcome code that ZfbUtils sets: 1 when the Alipay status is "9000", 2
 * otherwise.
 */
package com.ixnetia.hjyGameSs.utils;

public class ZfbPayEvent {
    private int Code;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }
}
