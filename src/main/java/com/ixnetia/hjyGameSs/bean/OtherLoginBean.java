/*
 * Holds a login-style response: an int code and a message, two paging counters, and a DataBean of
 * account fields plus a token and an expiry. Setters store values as given and getters return them
 * unchanged. Nothing here reads code, so a caller must check it before relying on data, which
 * stays null until setData runs.
 */
package com.ixnetia.hjyGameSs.bean;

public class OtherLoginBean {

    /**
     * Defaults to 0 when never set, so an unset code cannot be told apart from a response that
     * really carried 0.
     */
    private int code;
    private String msg;
    private int countPage;
    private int prePage;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getCountPage() {
        return countPage;
    }

    public int getPrePage() {
        return prePage;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCountPage(int countPage) {
        this.countPage = countPage;
    }

    public void setPrePage(int prePage) {
        this.prePage = prePage;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Mirrors RegistResultBean.DataBean, except that loginNum is an int here rather than a String
     * and realName is an extra field. Values cannot be copied between the two without converting
     * loginNum.
     */
    public static class DataBean {

        private String uid;
        private String userName;
        private String nickname;
        private String birthDate;
        private String userSex;
        private String email;
        private String avatar;
        private String telphone;
        private int loginNum;
        /**
         * Plain int with no unit attached in this class. It reads 0 when never set, and no method
         * here compares it with the current time.
         */
        private int expiryTime;
        /**
         * Stored and returned as is. The accessors are named getUToken and setUToken with a
         * capital U, while the field keeps a lowercase u.
         */
        private String uToken;
        private String realName;

        public String getUid() {
            return uid;
        }

        public String getUserName() {
            return userName;
        }

        public String getNickname() {
            return nickname;
        }

        public String getBirthDate() {
            return birthDate;
        }

        public String getUserSex() {
            return userSex;
        }

        public String getEmail() {
            return email;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTelphone() {
            return telphone;
        }

        public int getLoginNum() {
            return loginNum;
        }

        public int getExpiryTime() {
            return expiryTime;
        }

        public String getUToken() {
            return uToken;
        }

        public String getRealName() {
            return realName;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setBirthDate(String birthDate) {
            this.birthDate = birthDate;
        }

        public void setUserSex(String userSex) {
            this.userSex = userSex;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setTelphone(String telphone) {
            this.telphone = telphone;
        }

        public void setLoginNum(int loginNum) {
            this.loginNum = loginNum;
        }

        public void setExpiryTime(int expiryTime) {
            this.expiryTime = expiryTime;
        }

        public void setUToken(String uToken) {
            this.uToken = uToken;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }
    }
}
