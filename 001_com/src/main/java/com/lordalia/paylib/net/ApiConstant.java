/*
 * Holds the parameter key names used in request maps and the endpoint URLs the network layer
 * calls. The gateway URLs are built from BASE_URL, which a static initializer switches according
 * to the domain type from DatConfigManager before any gateway constant is computed. The remaining
 * endpoints are fixed absolute URLs that do not depend on that setting.
 */
package com.lordalia.paylib.net;

import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;

/**
 * 定义一些网络请求需要的参数字段名称和常量
 *
 */
public abstract class ApiConstant {

    public static final String PARAM_KEY_OUT_TRADE_NO = "outTradeNo";
    public static final String PARAM_KEY_CP_ID = "corpId";
    public static final String PARAM_KEY_SIGN = "sign";
    public static final String PARAM_KEY_TOTAL_Fee = "totalFee";
    public static final String PARAM_KEY_APP_ID = "appId";
    public static final String PARAM_KEY_NOTIFY_URL = "notifyUrl";
    public static final String PARAM_KEY_ATTACH = "attach";
    public static final String PARAM_KEY_BODY = "body";
    public static final String PARAM_KEY_OUT_TYPE = "outType";
    public static final String PARAM_KEY_PAY_CHANNEL = "payChannel";
    public static final String PARAM_KEY_TRADE_TYPE = "tradeType";
    public static final String PARAM_KEY_SHORT_ORDER = "shortOrderNo";
    public static final String PARAM_KEY_LONG_ORDER = "longOrderNo";
    public static final String PARAM_KEY_APP_CHANNEL="appChannel";
    public static final String PARAM_KEY_APP_NO="appNo";
    public static final String PARAM_KEY_XIAOY_TRADE_NO="xiaoyTradeNo";
    public static final String PARAM_CASH_FEE = "cashFee";
    public static final String PARAM_TRANS_ID = "transID";
    public static final String PARAM_DISCOUNT_FEE = "discountFee";
    public static final String PARAM_PAY_TYPE = "payType"; //标识支付类型
    public static final String PARAM_STAGES_NUM = "stagesNum";//分期数
    public static final String PARAM_STAGES_PREPRODUCT = "preProduct";//预加入商品


    /**
     * 基础网址，按域名类型切换为线上或测试服
     */
    public static String BASE_URL = "http://pay.vendor.example/";


    static {
        // Domain types 1 and 2 each select another host, and any other value keeps the default.
        // This runs on first use of the class, so DatConfigManager must already hold its setting
        // at that point.
        int type = DatConfigManager.getInstance().getDomainType();
        if (type == 1) {
            BASE_URL = "http://203.0.113.22:8084/";
        } else if (type == 2) {
            BASE_URL = "http://test.vendor.example/";
        }
    }

    /**
     * These finals are initialized after the static block because they appear below it, so they
     * capture the switched BASE_URL; a later assignment to BASE_URL does not change them.
     */
    public static final String CHECK_PAY_LIMIT = BASE_URL + "syhd-pay-gateway/backupAction_payLimitQuery";
    /**
     * 支付列表接口地址
     */
    public static final String URL_GET_PAY_CONFIGS = BASE_URL
            + "syhd-pay-gateway/gatewayAction_config.action";
    /**
     * 创建预充值地址
     */
    public static final String URL_CREATE_PRE_ORDER = BASE_URL
            + "syhd-pay-gateway/gatewayAction_prePay.action";
    /**
     * 查询订单结果地址
     */
    public static final String URL_QUERY_ORDER_RESULT = BASE_URL
            + "syhd-pay-gateway/gatewayAction_query.action";

    /**
     * 乐视授权地址
     */
    public static final String LESHI_LOGIN_AUTH_TV = "https://gc.cp21.ott.cibntv.net/oauth/userbasic/TV";
    public static final String LESHI_LOGIN_AUTH_PHONE = "https://gc.cp21.ott.cibntv.net/oauth/userbasic/mobile";
    
    /**
     * 迅玩下单接口
     */
    public static final String XMW_PREPAY_ORDER_URL = "http://open.xmwan.com/v2/purchases";
    public static final String XMW_GET_LOGIN_TOKEN = "http://open.xmwan.com/v2/oauth2/access_token";
    public static final String XMW_GET_USERINFO = "http://open.xmwan.com/v2/users/me";
    
    
    /**
     * Api appends its parameters to this URL's query string instead of sending them in a request
     * body.
     */
    public static final String BACKUP_ORDER_CODE = BASE_URL + "syhd-pay-gateway/backupAction_exchange";

}
