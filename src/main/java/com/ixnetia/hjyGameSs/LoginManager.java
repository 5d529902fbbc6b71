package com.ixnetia.hjyGameSs;

/**
 * Holds whether a player is logged in to the SDK.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private boolean logined;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void setLogined(boolean logined) {
        this.logined = logined;
    }

    public boolean isLogined() {
        return logined;
    }
}
