/*
 * Stand-in for QuickSDK's IAdapterFactory: how QuickSDK reaches a channel adapter's parts.
 */
package com.quicksdk.apiadapter;

public interface IAdapterFactory {
    ISdkAdapter adtSdk();

    IUserAdapter adtUser();

    IPayAdapter adtPay();

    IActivityAdapter adtActivity();

    IExtendAdapter adtExtend();
}
