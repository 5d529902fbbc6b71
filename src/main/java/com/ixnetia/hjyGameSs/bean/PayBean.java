/*
 * Carries one purchase request as eight strings: game, server, role, goods id and name, amount, an
 * order id and an extra field. It can be built empty and filled through setters, or built in one
 * step by the seven- or eight-argument constructor. toString renders every field as text.
 */
package com.ixnetia.hjyGameSs.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets the whole object be written out with Java serialization, which
 * works because every field is a String.
 */
public class PayBean implements Serializable {

    private String gameId;
    private String server;
    private String role;
    private String goodsId;
    private String goodsName;
    /**
     * Kept as text, so no rounding or range check happens here; an amount such as "6.00" comes
     * back exactly as "6.00".
     */
    private String money;
    private String cpOrderId;
    private String ext;

    public PayBean() {
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getExt() {
        return ext;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getMoney() {
        return money;
    }

    public String getRole() {
        return role;
    }

    public String getServer() {
        return server;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setServer(String server) {
        this.server = server;
    }

    @Override
    public String toString() {
        // Null fields print as the text null inside quotes, so a bean from the seven-argument
        // constructor ends with ext='null'.
        return "PayBean{" +
                "gameId='" + gameId + '\'' +
                ", server='" + server + '\'' +
                ", role='" + role + '\'' +
                ", goodsId='" + goodsId + '\'' +
                ", goodsName='" + goodsName + '\'' +
                ", money='" + money + '\'' +
                ", cpOrderId='" + cpOrderId + '\'' +
                ", ext='" + ext + '\'' +
                '}';
    }

    public PayBean(String gameId, String server, String role, String goodsId, String goodsName, String money, String cpOrderId, String ext) {

        this.gameId = gameId;
        this.server = server;
        this.role = role;
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.money = money;
        this.cpOrderId = cpOrderId;
        this.ext = ext;
    }

    /**
     * Same as the eight-argument form but leaves ext unset, so getExt returns null.
     */
    public PayBean(String gameId, String server, String role, String goodsId, String goodsName, String money, String cpOrderId) {

        this.gameId = gameId;
        this.server = server;
        this.role = role;
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.money = money;
        this.cpOrderId = cpOrderId;
    }
}
