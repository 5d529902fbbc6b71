/*
 * Stand-in for QuickSDK's BaseCallBack: what the game hands to callFunctionWithParamsCallBack.
 */
package com.quicksdk;

public interface BaseCallBack {
    void onSuccess(Object result);
}
