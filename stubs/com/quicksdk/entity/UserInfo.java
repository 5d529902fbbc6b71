/*
 * Stand-in for QuickSDK's UserInfo: the channel user handed to the game.
 */
package com.quicksdk.entity;

public class UserInfo {
    private String uid;
    /**
     * No getter for userName here, unlike QuickSDK's UserInfo, which has getUserName().
     */
    private String userName;
    private String token;
    private String realName;
    private String age;

    public String getUID() {
        return uid;
    }

    public void setUID(String uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }
}
