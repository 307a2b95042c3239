/*
 * Holds the endpoint URLs, each built once at class load by appending a path to the shared base
 * address, so changing the base moves every endpoint with it.
 */
package com.lordalia.net;

public class ApiConstant {
    //服务器地址
    private static String BASE_URL = "https://gameapi.example/cloud-game-api/";

    //云手机开机入口
    public static final String CLOUD_START = BASE_URL + "startGame/queryAvailableInstance";

    //初始化配置信息入口
    public static final String INIT_CONFIG = BASE_URL + "gameConfig/getInitConfig";



    /**
     * 排队相关接口
     */
    public static final String LOAD_GAME_QUEUE_URL =  BASE_URL + "serverNumConfig/getServerNum";
    public static final String EXIT_QUEUE =  BASE_URL + "startGame/cancelQueue";
    public static final String LOAD_NEW_GAME_USER_CONFIG = BASE_URL + "gameConfig/getNewUserConfig";
}
