/*
 * Callback for a user-info change, given the new UCUserInfo.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;

/**
 * 用户信息变化的观察者（UserInfoChangeObservable）
 */
public interface InfoChange {
    void onChanged(UCUserInfo ucUserInfo);
}
