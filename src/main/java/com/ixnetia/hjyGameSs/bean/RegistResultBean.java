/*
 * Holds a registration-style response: an int code and a message, two paging counters, and a
 * DataBean of account fields with a token and an expiry. Getters return exactly what setters
 * stored. No method reads code, so checking it before using data is left to the caller, and data
 * reads null until setData runs.
 */
package com.ixnetia.hjyGameSs.bean;

public class RegistResultBean {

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
     * Shares most fields with OtherLoginBean.DataBean, but loginNum is a String here and there is
     * no realName. Code moving values between the two must convert loginNum and cannot fill
     * realName from this class.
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
        /**
         * Held as a String, so any text is accepted and no arithmetic is possible without parsing
         * it first; a value such as "3" stays "3".
         */
        private String loginNum;
        /**
         * An int that reads 0 when never set. No method here interprets it as a time or compares
         * it with the clock.
         */
        private int expiryTime;
        /**
         * The accessors are getUToken and setUToken with a capital U, while the field itself
         * starts lowercase.
         */
        private String uToken;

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

        public String getLoginNum() {
            return loginNum;
        }

        public int getExpiryTime() {
            return expiryTime;
        }

        public String getUToken() {
            return uToken;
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

        public void setLoginNum(String loginNum) {
            this.loginNum = loginNum;
        }

        public void setExpiryTime(int expiryTime) {
            this.expiryTime = expiryTime;
        }

        public void setUToken(String uToken) {
            this.uToken = uToken;
        }
    }
}
