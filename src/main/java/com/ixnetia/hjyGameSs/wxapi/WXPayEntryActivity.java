package com.ixnetia.hjyGameSs.wxapi;

/**
 * Where WeChat pay results arrive. No WeChat SDK is part of this build, so only the listener that
 * pay screens implement is here.
 */
public final class WXPayEntryActivity {
    private WXPayEntryActivity() {
    }

    public interface WxPayListener {
        void WxPayEvent(WxPayResult wxPayResult);
    }
}
