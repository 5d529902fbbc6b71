package com.torsatro.gamesdk.channel;

/** The game's role as GameSdk.reportRoleInfo hands it to ShengshiChannel (JSON). */
public class RoleInfoJsonBean {
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String roleVip;
    /** The role's creation time. */
    private String roleCTime;
    private String partyName;
    private String balance;
    private String fightingCapacity;
    /** "CREATE" for a new role; any other value is an update. */
    private String uploadType;

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleVip() {
        return roleVip;
    }

    public String getRoleCTime() {
        return roleCTime;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getBalance() {
        return balance;
    }

    public String getFightingCapacity() {
        return fightingCapacity;
    }

    public String getUploadType() {
        return uploadType;
    }
}
