package com.ixnetia.hjyGameSs;

/**
 * What the game hands to {@link SDKManager#init}. The SDK takes its settings from its config
 * asset, so nothing is set here.
 */
public class SDKInitInfo {
    public SDKInitInfo() {
    }
}
