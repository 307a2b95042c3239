/*
 * Holds the logout reply flag, which is compared as the text "200".
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 退出登录的结果：flag "200" 表示成功
 */
public class UserExit {
    private String flag;

    public String getFlag() {
        return flag;
    }
}
