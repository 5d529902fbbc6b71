/*
 * Gson-mapped record of a player's role, with one field per JSON key. Getters return the stored
 * values, and each setter returns the same object so calls can be chained when building a message
 * to serialize.
 */
package com.torritor.h5.core.bean;

import com.google.gson.annotations.SerializedName;

public class WebRoleMessage {

    @SerializedName("roleId")
    private String roleId;

    @SerializedName("roleName")
    private String roleName;

    /**
     * Integer rather than int, so a key missing from the JSON leaves null instead of 0; callers
     * must check before unboxing.
     */
    @SerializedName("roleLevel")
    private Integer roleLevel;

    @SerializedName("serverId")
    private String serverId;

    @SerializedName("serverName")
    private String serverName;

    /**
     * Kept as text; Gson's string adapter also accepts a JSON number here and stores its digits,
     * so a balance of 1200 reads as "1200".
     */
    @SerializedName("balance")
    private String balance;

    /**
     * Same null-when-absent rule as roleLevel.
     */
    @SerializedName("vipLevel")
    private Integer vipLevel;

    @SerializedName("partyName")
    private String partyName;

    @SerializedName("power")
    private String power;

    @SerializedName("roleTime")
    private String roleTime;

    @SerializedName("currency")
    private String currency;

    /**
     * A string, not a boolean, so whatever text the sender used is kept as it is.
     */
    @SerializedName("roleIsNew")
    private String roleIsNew;

    @SerializedName("lastUpTime")
    private String lastUpTime;

    @SerializedName("processId")
    private String processId;

    /**
     * Serialized under exactly the key "xxUid".
     */
    @SerializedName("xxUid")
    private String xxUid;

    @SerializedName("serverCreatedAt")
    private String serverCreatedAt;

    public String getRoleId() {
        return roleId;
    }

    /**
     * Returns this so setters chain, e.g. new
     * WebRoleMessage().setRoleId("1").setRoleLevel(10).setServerId("s1").
     */
    public WebRoleMessage setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    public WebRoleMessage setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public Integer getRoleLevel() {
        return roleLevel;
    }

    /**
     * Accepts null, which Gson leaves out of its output by default.
     */
    public WebRoleMessage setRoleLevel(Integer roleLevel) {
        this.roleLevel = roleLevel;
        return this;
    }

    public String getServerId() {
        return serverId;
    }

    public WebRoleMessage setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public String getServerName() {
        return serverName;
    }

    public WebRoleMessage setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public String getBalance() {
        return balance;
    }

    public WebRoleMessage setBalance(String balance) {
        this.balance = balance;
        return this;
    }

    public Integer getVipLevel() {
        return vipLevel;
    }

    public WebRoleMessage setVipLevel(Integer vipLevel) {
        this.vipLevel = vipLevel;
        return this;
    }

    public String getPartyName() {
        return partyName;
    }

    public WebRoleMessage setPartyName(String partyName) {
        this.partyName = partyName;
        return this;
    }

    public String getPower() {
        return power;
    }

    public WebRoleMessage setPower(String power) {
        this.power = power;
        return this;
    }

    public String getRoleTime() {
        return roleTime;
    }

    public WebRoleMessage setRoleTime(String roleTime) {
        this.roleTime = roleTime;
        return this;
    }

    public String getCurrency() {
        return currency;
    }

    public WebRoleMessage setCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public String getRoleIsNew() {
        return roleIsNew;
    }

    public WebRoleMessage setRoleIsNew(String roleIsNew) {
        this.roleIsNew = roleIsNew;
        return this;
    }

    public String getLastUpTime() {
        return lastUpTime;
    }

    public WebRoleMessage setLastUpTime(String lastUpTime) {
        this.lastUpTime = lastUpTime;
        return this;
    }

    public String getProcessId() {
        return processId;
    }

    public WebRoleMessage setProcessId(String processId) {
        this.processId = processId;
        return this;
    }

    public String getXxUid() {
        return xxUid;
    }

    public WebRoleMessage setXxUid(String xxUid) {
        this.xxUid = xxUid;
        return this;
    }

    public String getServerCreatedAt() {
        return serverCreatedAt;
    }

    public WebRoleMessage setServerCreatedAt(String serverCreatedAt) {
        this.serverCreatedAt = serverCreatedAt;
        return this;
    }
}
