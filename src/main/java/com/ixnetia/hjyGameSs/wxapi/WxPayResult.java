package com.ixnetia.hjyGameSs.wxapi;

/**
 * A WeChat pay result: errCode 0 paid, -1 failed, -2 cancelled.
 */
public class WxPayResult {
    private final int errCode;

    public WxPayResult(int errCode) {
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
