package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 邀请记录的结果
 */
public class AddInvitationCode {
}
