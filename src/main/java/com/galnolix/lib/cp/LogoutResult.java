/*
 * Immutable carrier for a logout outcome: the constructor fixes a numeric code and a message,
 * which are read back through getters or printed together by toString.
 */
package com.galnolix.lib.cp;

/**
 * A logout's answer: code 1 when the session has ended.
 */
public class LogoutResult {
    private final int code;
    private final String resultMsg;

    public LogoutResult(int code, String resultMsg) {
        this.code = code;
        this.resultMsg = resultMsg;
    }

    public int getCode() {
        return code;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    @Override
    public String toString() {
        return "LogoutResult{code=" + code + ", resultMsg='" + resultMsg + "'}";
    }
}
