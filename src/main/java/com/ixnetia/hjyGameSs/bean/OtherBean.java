/*
 * Wraps a single AuthResultBean holding an openid and an access token. getAuthResult returns null
 * until setAuthResult is called, and neither class checks or alters the strings it stores.
 */
package com.ixnetia.hjyGameSs.bean;

public class OtherBean {

    private AuthResultBean authResult;

    public AuthResultBean getAuthResult() {
        return authResult;
    }

    public void setAuthResult(AuthResultBean authResult) {
        this.authResult = authResult;
    }

    public static class AuthResultBean {

        private String openid;
        private String access_token;

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }
    }
}
