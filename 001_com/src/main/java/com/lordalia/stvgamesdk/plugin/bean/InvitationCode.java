/*
 * One invitation code string, which is null when absent.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 用户的邀请码
 */
public class InvitationCode {
    private String userInvitationCode;

    public String getUserInvitationCode() {
        return userInvitationCode;
    }
}
