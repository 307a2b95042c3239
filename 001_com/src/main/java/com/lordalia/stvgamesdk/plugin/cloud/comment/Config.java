package com.lordalia.stvgamesdk.plugin.cloud.comment;

import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;

/**
 * 云游戏接口地址
 */
public class Config {
    /**
     * 拒绝安装整包时上报设备信息
     */
    public static final String UPLOAD_DEVICE_INFO = ApiConstant.CLOUD_BASE_URL + "uploadGameInfo/uploadDeviceInfo";
}
