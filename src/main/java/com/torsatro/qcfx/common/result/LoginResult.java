package com.torsatro.qcfx.common.result;

import java.util.HashMap;
import java.util.Map;

/** A login's outcome: from a channel (its login JSON and real-name info) or for the game. */
public class LoginResult {
    public enum Type { SUCCESS, FAILED }

    private final Type type;
    private String platformLoginJson;
    private Map<String, String> platformRealNameUploadMap = new HashMap<>();
    private String msg;
    private String token;
    private String uid;

    /** A channel's successful login: what the qcfx server verifies, and its real-name info. */
    public LoginResult(String platformLoginJson, Map<String, String> platformRealNameUploadMap) {
        this.type = Type.SUCCESS;
        this.platformLoginJson = platformLoginJson;
        this.platformRealNameUploadMap = platformRealNameUploadMap;
    }

    /** A failed login with its reason. */
    public LoginResult(String error) {
        this.type = Type.FAILED;
        this.msg = error;
    }

    public LoginResult(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public String getPlatformLoginJson() {
        return platformLoginJson;
    }

    public Map<String, String> getPlatformRealNameUploadMap() {
        return platformRealNameUploadMap;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
