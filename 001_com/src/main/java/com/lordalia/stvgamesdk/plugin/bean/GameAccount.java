/*
 * Pairs role data with one static JSON string held for the whole process. saveAccountInfo stores
 * the latest text as it is, and getAccountInfo parses a new GameAccount from it on every call. Any
 * parse problem therefore surfaces only when the value is read.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;

import java.io.Serializable;

/**
 * 游戏角色信息，宿主与插件共用。saveAccountInfo 保存游戏最近上报的角色（JSON），getAccountInfo 读回，
 * 未上报时为 null。
 */
public class GameAccount implements Serializable {
    /**
     * Static, so there is one value for the process; each save replaces it.
     */
    private static String accountInfo;

    private String roleName;
    private String roleId;
    private String serverId;
    private String serverName;
    private String roleLevel;
    private String vipLevel;

    /**
     * roleLevel and vipLevel stay null until their setters are called.
     */
    public GameAccount(String roleName, String roleId, String serverId, String serverName) {
        this.roleName = roleName;
        this.roleId = roleId;
        this.serverId = serverId;
        this.serverName = serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public static void saveAccountInfo(String accountJson) {
        accountInfo = accountJson;
    }

    public static GameAccount getAccountInfo() {
        // A null store returns null without calling the parser; otherwise each call returns a new
        // object, so changing it does not alter the stored JSON.
        return accountInfo == null ? null : GsonUtil.parseJsonToBean(accountInfo, GameAccount.class);
    }

    @Override
    public String toString() {
        return "GameAccount{" +
                "roleName='" + roleName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", vipLevel='" + vipLevel + '\'' +
                '}';
    }
}
