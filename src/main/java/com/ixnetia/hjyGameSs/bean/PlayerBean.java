/*
 * Describes one player's game role as twenty-two strings covering game, account, server, role,
 * guild, profession and a sign value. The only constructor takes all twenty-two in a fixed order,
 * and every field also has a setter and a getter. Each getter returns its field unchanged except
 * getUserRoleId, which shortens ids longer than 32 characters through MD5Util.getMD5 when the id
 * is read.
 */
package com.ixnetia.hjyGameSs.bean;

import com.ixnetia.hjyGameSs.utils.MD5Util;

public class PlayerBean {
    /**
     * Kept as a String rather than a boolean, so any text is accepted and nothing here interprets
     * it.
     */
    private String isCreateRole;
    /**
     * 游戏id
     */
    private String gameId;
    /**
     * 角色创建时间
     */
    private String roleCreateTime;
    /**
     * 玩家id
     */
    private String uid;
    /**
     * 玩家昵称
     */
    private String username;
    /**
     * 服务器编号
     */
    private String serverId;
    /**
     * 服务器名称
     */
    private String serverName;
    /**
     * 游戏角色id
     */
    private String userRoleId;
    /**
     * 游戏角色名称
     */
    private String userRoleName;
    /**
     * 其中角色余额
     */
    private String userRoleBalance;
    /**
     * vip等级
     */
    private String vipLevel;
    /**
     * 角色等级
     */
    private String userRoleLevel;

    /**
     * These ten fields carry no per-field notes. Like the rest, they are free text with no format
     * or range checks.
     */
    private String gameRoleMoney;
    private String partyId;
    private String partyName;
    private String gameRoleGender;
    private String gameRolePower;
    /**
     * Holds whatever the constructor or setSign supplied. No method in this class computes or
     * verifies it, and it is not updated when other fields change.
     */
    private String sign;
    private String partyRoleId;
    private String partyRoleName;
    private String professionId;
    private String profession;


    /**
     * There is no no-argument constructor, so every instance starts here. All twenty-two
     * parameters are Strings, so passing two in swapped order still compiles and silently fills
     * the wrong fields. The parameter order matches the field order, with isCreateRole first and
     * profession last. Nulls are stored without complaint, but a null userRoleId makes
     * getUserRoleId throw later.
     */
    public PlayerBean(String isCreateRole, String gameId, String roleCreateTime, String uid, String username, String serverId, String serverName, String userRoleId, String userRoleName, String userRoleBalance, String vipLevel, String userRoleLevel, String gameRoleMoney, String partyId, String partyName, String gameRoleGender, String gameRolePower, String sign, String partyRoleId, String partyRoleName, String professionId, String profession) {
        this.isCreateRole = isCreateRole;
        this.gameId = gameId;
        this.roleCreateTime = roleCreateTime;
        this.uid = uid;
        this.username = username;
        this.serverId = serverId;
        this.serverName = serverName;
        // The raw id is stored unchanged; any hashing happens only when getUserRoleId is read.
        this.userRoleId = userRoleId;
        this.userRoleName = userRoleName;
        this.userRoleBalance = userRoleBalance;
        this.vipLevel = vipLevel;
        this.userRoleLevel = userRoleLevel;
        this.gameRoleMoney = gameRoleMoney;
        this.partyId = partyId;
        this.partyName = partyName;
        this.gameRoleGender = gameRoleGender;
        this.gameRolePower = gameRolePower;
        this.sign = sign;
        this.partyRoleId = partyRoleId;
        this.partyRoleName = partyRoleName;
        this.professionId = professionId;
        this.profession = profession;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameRoleGender() {
        return gameRoleGender;
    }

    public String getGameRoleMoney() {
        return gameRoleMoney;
    }

    public String getGameRolePower() {
        return gameRolePower;
    }

    public String getIsCreateRole() {
        return isCreateRole;
    }

    public String getPartyId() {
        return partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getPartyRoleId() {
        return partyRoleId;
    }

    public String getPartyRoleName() {
        return partyRoleName;
    }

    public String getProfession() {
        return profession;
    }

    public String getProfessionId() {
        return professionId;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getSign() {
        return sign;
    }

    public String getUid() {
        return uid;
    }

    public String getUserRoleBalance() {
        return userRoleBalance;
    }

    /**
     * An id of at most 32 characters is returned unchanged, so a 32-character id passes as is,
     * while a 33-character one is replaced by MD5Util.getMD5 of it. The check runs on every call, and a
     * null id throws NullPointerException from length().
     */
    public String getUserRoleId() {
        // Because the field keeps the raw value, the constructor and setUserRoleId never hash. As
        // a result, an id longer than 32 characters read back from this getter does not equal the
        // string that was passed in.
        return userRoleId.length() <= 32 ? userRoleId : MD5Util.getMD5(userRoleId);
    }

    public String getUserRoleLevel() {
        return userRoleLevel;
    }

    public String getUserRoleName() {
        return userRoleName;
    }

    public String getUsername() {
        return username;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGameRoleGender(String gameRoleGender) {
        this.gameRoleGender = gameRoleGender;
    }

    public void setGameRoleMoney(String gameRoleMoney) {
        this.gameRoleMoney = gameRoleMoney;
    }

    public void setGameRolePower(String gameRolePower) {
        this.gameRolePower = gameRolePower;
    }

    public void setIsCreateRole(String isCreateRole) {
        this.isCreateRole = isCreateRole;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setServerId(String serverId) {

        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserRoleBalance(String userRoleBalance) {
        this.userRoleBalance = userRoleBalance;
    }

    /**
     * Stores the id as given with no length check. A long id is shortened only when read back
     * through getUserRoleId.
     */
    public void setUserRoleId(String userRoleId) {
        this.userRoleId = userRoleId;
    }

    public void setUserRoleLevel(String userRoleLevel) {
        this.userRoleLevel = userRoleLevel;
    }

    public void setUserRoleName(String userRoleName) {
        this.userRoleName = userRoleName;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }
}
