package com.galnolix.lib.cp;

/**
 * A login's answer: code 1 with the 007 user id and auth token, otherwise the server's code and
 * message.
 */
public class UserResult {
    private final int resultCode;
    private final String userId;
    private final String auth;
    private final String resultMsg;

    public UserResult(int resultCode, String userId, String auth, String resultMsg) {
        this.resultCode = resultCode;
        this.userId = userId;
        this.auth = auth;
        this.resultMsg = resultMsg;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getAuth() {
        return auth;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
