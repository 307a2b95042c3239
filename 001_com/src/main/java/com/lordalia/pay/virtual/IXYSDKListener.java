package com.lordalia.pay.virtual;

/**
 * 渠道虚拟层回调：初始化、登录、注销/退出、切换账号和支付的结果
 */
public interface IXYSDKListener {

    void onInitResult(int code, String msg);

    /**
     * 4 为渠道登录成功，data 为账号 JSON
     */
    void onLoginResult(int code, String data);

    /**
     * 8 为注销成功，14 为确认退出
     */
    void onLogout(int code, String msg);

    void onSwitchAccount(int code, String msg);

    /**
     * 10 成功，11 失败，12 取消，13 未知
     */
    void onPayResult(int code, String msg);
}
