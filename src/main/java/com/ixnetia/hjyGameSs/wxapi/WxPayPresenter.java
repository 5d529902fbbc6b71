package com.ixnetia.hjyGameSs.wxapi;

/**
 * Would start WeChat app payments; no WeChat SDK is part of this build, so it holds nothing.
 */
public class WxPayPresenter {
}
