package com.lordalia.stvgamesdk.plugin.cloud;

/**
 * 游戏默认分辨率接口（gameConfig/getInitInfo）的返回
 */
public class DefaultResolituon {
}
