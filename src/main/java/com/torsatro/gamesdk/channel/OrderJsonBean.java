package com.torsatro.gamesdk.channel;

/** The game's order as GameSdk.pay hands it to ShengshiChannel (JSON); money is in fen. */
public class OrderJsonBean {
    private String serverId;
    private String serverName;
    private String roleName;
    private String productId;
    private String productName;
    /** In fen; a double so that getMoney()/100 keeps the fen (650 -> 6.5 yuan). */
    private double money;
    private String orderNumber;
    private String extInfo;

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public double getMoney() {
        return money;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getExtInfo() {
        return extInfo;
    }
}
