/*
 * View contract that receives a switch state and the loaded HangUpInformation.
 */
package com.lordalia.stvgamesdk.plugin.v.Interface;

import com.lordalia.stvgamesdk.plugin.m.model.HangUpInformation;

/**
 * 副本挂机配置界面
 */
public interface IHangUpConfigView {
    void showStateSwitcher(int state);

    void onGetConfigData(HangUpInformation result);
}
