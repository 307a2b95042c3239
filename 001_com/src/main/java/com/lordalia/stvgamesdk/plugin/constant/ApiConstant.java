/*
 * Holds the HTTP endpoint URLs, app ids, package names and channel names that the SDK plugin uses.
 * The base hosts are chosen once per process from the domain type that DatConfigManager reports.
 * Java runs static initializers in textual order, which drives how the fields get their values.
 * Each host field first gets its production address. The static block may then swap those hosts
 * for the test set (domain type 1) or the UAT set (domain type 2). Only after that are the base
 * paths and endpoint strings further down concatenated from the chosen hosts.
 */
package com.lordalia.stvgamesdk.plugin.constant;

import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;

/**
 * api url 管理类
 */
public abstract class ApiConstant {
    /**
     * A compile-time constant, so its value is copied into every class that reads it, and reading
     * it does not by itself run this class's static initializer.
     */
    public static final boolean DEBUG = false;

    /**
     * 微信获取accesstoken 和 userinfo
     */
    public static final String ACCESS_TOKEN_WX = "https://api.weixin.qq.com/sns/oauth2/access_token";
    /**
     * Fixed third-party URLs like these two are literals declared before the static block and are
     * never reassigned, so they are the same under every domain type.
     */
    public static final String USERINFO_WX = "https://api.weixin.qq.com/sns/userinfo?access_token";
    /**
     * 接口版本号
     */
    public static final String API_VERSION_UPDATE = "100";

    /**
     * Non-final so that the static block can replace it. Reassigning it later from other code
     * would not change any URL already concatenated from it, because those URLs are computed only
     * once, during class initialization.
     */
    public static String USER_IP = "https://unified.gamehost.example/"; //统一入口

    /**
     * Like the other int constants, these are inlined at compile time, so changing one requires
     * recompiling every class that reads it.
     */
    public static final int APPID_HLW = 1006;
    public static final int APPID_HLSG = 1007;
    public static final int APPID_ZCRY = 1008;
    public static final int APPID_ATM = 1009;
    public static final int APPID_XJJBY = 1012;
    public static final int APPID_QBPKQ = 1020;
    public static final int APPID_CQZHS = 1021;
    public static final int APPID_DLDL3 = 1022;
    public static final int APPID_ZSJL = 1015;
    public static final int APPID_XLJX = 1025;
    public static final int APPID_CJHWY = 1024;
    public static final int APPID_MHJ = 1026;
    public static final int APPID_TSQY = 1028;
    public static final int APPID_TSSG = 1045;

    /**
     * Package names of one game and its variants, each formed by appending a suffix to the base
     * name.
     */
    public static final String HLW = "com.lordalia.calabash";
    public static final String HLW_LETV = "com.lordalia.calabash.letv";
    public static final String HLW_MITV = "com.lordalia.calabash.mitv";
    public static final String HLW_PH = "com.lordalia.calabash.ph";

    /**
     * Production defaults for the three split hosts. The static block may overwrite them before
     * any endpoint below is built from them.
     */
    public static String USER_LOGIN = "https://login.cloudplay.example/"; //正式环境  只限定登陆相关的接口
    public static String USER_PULSE = "https://pulse.cloudplay.example/"; //正式环境  只限定pulse相关的接口
    public static String USER_CLOUD = "https://cloud.cloudplay.example/"; //正式环境  只限定cloud相关的接口
    /**
     * 正式环境host
     */
    public static String HOST_XIAOY = "https://portal.gamehost.example/";
    public static String HOST_USER = "https://sdk.gamehost.example/";

    static {
        // Read once, on first use of this class. A later change in the configured domain type does
        // not move URLs already built, and an exception thrown here would surface as an
        // ExceptionInInitializerError and leave the class unusable.
        int domainType = DatConfigManager.getInstance().getDomainType();
        // Domain type 1 points the unified, login, pulse and cloud hosts at one test server on
        // port 8812, and the two older hosts at ports 8114 and 8115. Any value other than 1 or 2
        // keeps the production addresses.
        if (domainType == 1) {//测试环境
            USER_IP = "http://203.0.113.22:8812/"; //统一入口
            USER_LOGIN = "http://203.0.113.22:8812/";
            USER_PULSE = "http://203.0.113.22:8812/";
            USER_CLOUD = "http://203.0.113.22:8812/";
            HOST_USER = "http://203.0.113.22:8114/";
            HOST_XIAOY = "http://203.0.113.22:8115/";
        } else if (domainType == 2) {//UAT环境
            // Domain type 2 points all six hosts at the same UAT server, so login, pulse, cloud
            // and unified-entry calls differ only by the path suffix appended below.
            HOST_USER = "http://test.cloudplay.example/";
            USER_IP = "https://test.cloudplay.example/";
            USER_LOGIN = "https://test.cloudplay.example/";
            USER_PULSE = "https://test.cloudplay.example/";
            USER_CLOUD = "https://test.cloudplay.example/";
            HOST_XIAOY = "https://test.cloudplay.example/";
        }
    }

    public static String CLOUD_BASE_URL = USER_CLOUD + "syhd-cloud-game-api/";
    public static String PULSE_BASE_URL = USER_PULSE + "syhd-cloud-game-api/";

    public static final String SYHD_GAME = USER_LOGIN + "game-center/";

    /**
     * Holds exactly the same string as SYHD_GAME; DAT_CONFIG_PARAMS is built from this field.
     */
    public static final String HOST_DEV = USER_LOGIN + "game-center/";

    /**
     * Declared after the static block and never reassigned there, so it keeps this address under
     * every domain type. Being protected, it is visible only to subclasses and to classes in this
     * package.
     */
    protected static String HOST_WAN = "http://mobile.gamehost.example/";


    /**
     * 登录相关接口
     */
    public static final String XY_ACCOUNT_REG = SYHD_GAME + "login/xyAccountReg"; //新服务器地址

    /**
     * Every endpoint in this group is built on SYHD_GAME, so each one follows USER_LOGIN through
     * the test and UAT switch.
     */
    public static final String SEND_MESSAGE = SYHD_GAME + "login/sendMessage"; //新服务器地址

    public static final String MESSAGE_LOGIN = SYHD_GAME + "login/messageLogin"; //新服务器地址

    public static final String AUTO_LOGIN = SYHD_GAME + "login/autologin"; //新服务器地址

    public static final String XY_PASSWORD_LOGIN = SYHD_GAME + "login/xyPasswordLogin";//新服务器地址

    /**
     * Info, query and scan make up one QR login exchange under game-center. Similar paths exist on
     * HOST_USER (INFO_QRCODE, QUERY_SYNC_RESULT, SYNC_UPLOAD) and on the cloud base
     * (APP_QR_CODE_INFO), and each of those follows its own host.
     */
    public static final String APP_QR_CODE_SHOW = SYHD_GAME + "login/appQrcodeInfo";//新服务器地址

    public static final String APP_QR_CODE_QUERY = SYHD_GAME + "login/appQrcodeQuery";//新服务器地址

    public static final String APP_QR_CODE_SCAN = SYHD_GAME + "login/appQrcodeScan";//新服务器地址

    public static final String SET_NEW_PWD_BY_CODE = SYHD_GAME + "user/setNewPasswordByCode";//新服务器地址

    public static final String USER_EXIT_LOGIN = SYHD_GAME + "login/userExitLogin";//新服务器地址

    public static final String TRIPARTITE_LOGIN = SYHD_GAME + "login/tripartiteLogin";//新服务器地址

    public static final String GET_WX_QR = SYHD_GAME + "login/getWechatLoginQr"; //第三方登录阶段增加获取二维码的接口

    public static final String USER_WE_CHAT_LOGIN = SYHD_GAME + "login/userWeChatLogin";//新服务器地址


    public static final String WX_PHONE_LOGIN = SYHD_GAME + "login/wxPhoneLogin";//新服务器地址

    /**
     * 退出登录
     */
    public static final String loginOutUrl = HOST_USER + "syhd-login/usDeviceInfoAction_userExitLogin";

    /**
     * 检查设备id是否被封
     */
    public static final String checkDevicesIdUrl = HOST_USER + "syhd-login/usDeviceInfoAction_userBlackMac";

    /**
     * 获取初始化信息接口
     */
    public static final String getInitInfoUrl = HOST_USER + "syhd-login/usDeviceInfoAction_userinfo";
    /**
     * Endpoints on HOST_USER use the action-style path, where the action name and method are
     * joined in one segment by an underscore, rather than slash-separated paths.
     */
    public static final String fastLoginUrl = HOST_USER + "syhd-login/usDeviceInfoAction_userFastLogin";
    //上传第三方的登录信息
    public static final String URL_UPLOAD_THIRD_USER_INFO = HOST_USER + "syhd-login/usDeviceInfoAction_getNumForUserName";

    public static final String WEI_CHAT_LOGIN = HOST_USER + "syhd-login/usDeviceInfoAction_wxPhoneLogin";

    public static final String getQrUrl = HOST_USER + "syhd-login/weiXinAction_webChatPublicQrCode";


    /**
     * 第三方微信登录接口
     */
    public static final String getWXLoginUrl = HOST_USER + "syhd-login/usDeviceInfoAction_userWXLogin";

    /**
     * Although it sits among the HOST_USER endpoints, this one is built on SYHD_GAME and so goes
     * to the login host.
     */
    public static final String appQrLoginInfo = SYHD_GAME + "wechat/getWechatAppQrLoginInfo";

    /**
     * Non-final, like the other endpoint strings declared without final; reassigning one changes
     * only that field and nothing derived from it.
     */
    public static String SMSINFO = HOST_USER + "syhd-login/usDeviceInfoAction_smsInfo";

    /**
     * Built on HOST_WAN, so unlike most endpoints here it ignores the domain type.
     */
    public static final String CUSTOM_LIST = HOST_WAN + "wshouyou-phone/customerAction_customList";

    public static final String GIFT_BAG = HOST_WAN + "wshouyou-phone/gameGiftCardAction_loginGiftCard";
    /**
     * Full literal URLs, independent of every host field and of the domain type.
     */
    public static final String videoAdUrl = "https://wx.gamehost.example/wshouyou-phone/smartVideoAction_advertisementVideo";
    public static final String video_statistics = "https://wx.gamehost.example/wshouyou-phone/smartVideoAction_advertisementVideoLog";
    /**
     * Uses HOST_XIAOY, which the static block swaps in both test (port 8115) and UAT.
     */
    public static final String GET_AD = HOST_XIAOY + "wshouyou/placardAction_getPlacardDetail";
    public static final String GET_NOTICE = USER_IP + "syhd-game-sdk/noticeDrainage/queryNoticeDrainage"; //游戏公告

    /**
     * These three parallel the game-center QR login endpoints but run on HOST_USER, so under
     * domain type 1 they go to port 8114 instead of 8812.
     */
    public static String INFO_QRCODE = HOST_USER + "syhd-login/gameSdkAction_appQrcodeInfo";//新服务器地址
    public static String QUERY_SYNC_RESULT = HOST_USER + "syhd-login/gameSdkAction_appQrcodeQuery";//新服务器地址
    public static String SYNC_UPLOAD = HOST_USER + "syhd-login/gameSdkAction_appQrcodeScan";//新服务器地址
    public static String FREEZE_FEEDBACK = HOST_USER + "syhd-login/usDeviceInfoAction_getFreezeFeedbackInfo";//新服务器地址
    public static String GET_USER_ID_CARD = HOST_USER + "syhd-login/usDeviceInfoAction_getUserIDCardInfo";//新服务器地址
    public static String CHECK_USER_ID_SUBMIT = HOST_USER + "syhd-login/usDeviceInfoAction_checkUserIDSubmit";//新服务器地址

    public static final String QR_QUERY_BY_EVENTID = HOST_USER + "syhd-login/gameSdkAction_appQrcodeEncryQuery"; //查询跨屏是否登录


    public static final String UPDATE_URL_HOST = HOST_XIAOY + "wshouyou/appUpdateAction_appUpdateProm"; //自动更新的接口url;

    public static final String GET_PHONE_CODE = HOST_USER + "syhd-login/usDeviceInfoAction_sendMessage.action"; //获取手机验证

    public static final String GET_PHNUMBER_LOGIN = HOST_USER + "syhd-login/usDeviceInfoAction_newSmsInfo.action"; //手机号登录


    public static final String GET_XY_LOGIN = HOST_USER + "syhd-login/usDeviceInfoAction_xyPasswordLogin.action"; //咸鱼账号密码登录


    public static final String GET_XY_REGISTER = HOST_USER + "syhd-login/usDeviceInfoAction_xyAccountReg.action"; //咸鱼用户注册

    public static final String GET_GENERATE_XYACCOUNT = HOST_USER + "syhd-login/usDeviceInfoAction_generateXyAccount.action"; //生成一个咸鱼账号

    public static final String GET_XY_FASTLOGIN = HOST_USER + "syhd-login/usDeviceInfoAction_xyFastLogin.action"; //咸鱼快速登录


    /**
     * Gives the same string as SYHD_GAME + "login/visitorsLogin", written out from USER_LOGIN
     * directly.
     */
    public static String GET_VISITOR_LOGIN = USER_LOGIN + "game-center/login/visitorsLogin"; //游客登录

    /**
     * The visitor check and the visitor binding go through the unified entry host rather than the
     * login host.
     */
    public static String GET_VISITOR_CHECKING_STATUS = USER_IP + "syhd-user/user/checkingVisitorUser"; //查询游客用户与密码是否匹配

    public static String GET_VISITOR_ACCOUNT_BIND = USER_IP + "syhd-user/user/bindingUserName"; //游客绑定用户名与密码

    public static String GET_USER_NAME_VERIFICATION = USER_IP + "syhd-user/user/userNameVerification";//检查用户名是否合法

    /**
     * Fixed public QQ endpoint, not affected by the environment switch.
     */
    public static String GET_QQ_UIONID = "https://graph.qq.com/oauth2.0/me";//根据qq信息的access_token获取用户的qq 唯一标识

    public static String GET_QQ_DATA = USER_LOGIN + "game-center/login/qqAppLogin"; //QQ登录接口

    /**
     * Unlike the other QQ endpoints, binding is built on USER_IP, so in production it reaches the
     * game-center path of the unified host rather than the login host.
     */
    public static String GET_QQ_BIND_DATA = USER_IP + "game-center/user/bindingQQ"; //QQ绑定接口

    public static String GET_QQ_LOGIN_QR =  USER_LOGIN + "game-center/login/getQQCodeUrl"; //服务器获取QQ登录二维码接口

    public static String GET_QQ_LOGIN = USER_LOGIN + "game-center/login/qqQrCodeLogin"; //二维码QQ登录

    public static String GET_QQ_BIND = USER_LOGIN + "game-center/login/qqQrCodeBinding"; //二维码QQ绑定

    public static String GET_WEICHAT_BIND = USER_LOGIN + "game-center/login/queryWechatQrCodeBinding";//查询微信是否已经绑定

    public static String GET_WEICHAT_BIND_QR = USER_LOGIN + "game-center/login/getWechatBindingQr";//服务器获取微信绑定二维码

    public static String GET_MARQUEE =  SYHD_GAME + "banner/bannerList";// 获取跑马灯

    /*************************************频道*********************************************/
    /**
     * 乐视频道
     */
    public static String CHANNEL_LESHI = "leshi";
    /**
     * 小米频道
     */
    public static String CHANNEL_XIAOMI = "xiaomi";
    /**
     * 小米tv频道
     */
    public static String CHANNEL_XIAOMI_TV = "xiaomi_tv";
    /**
     * 乐融
     */
    public static String CHANNEL_LERONG = "lerong";
    /**
     * 时博云频道
     */
    public static String CHANNEL_SHIBOYUN = "shiboyun";
    /**
     * 时博云频道 --小y频道
     */
    public static String CHANNEL_SHIBOYUN_XIAOY = "shiboyun_xiaoy";
    /**
     * 易视腾频道
     */
    public static String CHANNEL_YISHITENG = "yishiteng";
    /**
     * 有号频道
     */
    public static String CHANNEL_YOUHAO = "youhao";
    /**
     * 酷开
     */
    public static String CHANNEL_KUKAI = "kukai";


    public static final String HOST_SYHD_USER = USER_IP + "syhd/";
    public static final String HOST_SYHD_FUND = USER_IP + "syhd/";
    public static final String HOST_SYHD_CAMPAIGN = USER_IP + "syhd/";

    public static final String HOST_SYHD_USER_NEW = USER_IP + "syhd-user/";
    public static final String HOST_SYHD_FUND_NEW = USER_IP + "syhd-fund/";
    public static final String HOST_SYHD_CAMPAIGN_NEW = USER_IP + "syhd-campaign/";

    /**
     * 设置新密码地址
     */
    public static final String SET_NEW_PWD_BYCODE = HOST_SYHD_USER_NEW + "/user/setNewPassworByCode";

    //个人中心接口
    public static final String UC_GET_USER_INFO = HOST_SYHD_USER + "user/getUserInfo";
    public static final String UC_UPDATE_USER_INFO = HOST_SYHD_USER + "user/upUserInfo";

    /**
     * Integral endpoints spell out the syhd-integral path on USER_IP rather than using a shared
     * base field.
     */
    public static final String INTEGRAL_RULE_LIST = USER_IP + "syhd-integral/integral/getIntegralRuleList";
    public static final String INTEGRAL_EXCHANGE_YCOIN = USER_IP + "syhd-integral/integral/integralExchangeYcoin";
    //查询支付接口积分抵扣验证码
    public static final String QUERY_VERIFICATION_PAYMENT = USER_IP + "syhd-integral/integral/queryVerificationPayment";

    public static final String UC_ICON_LIST = HOST_SYHD_USER + "user/listImg";

    //充消钱包信息
    public static final String GET_WALLET_INFO = HOST_SYHD_FUND + "fund/getWalletInfo";
    public static final String ORDER = HOST_SYHD_FUND + "fund/order";
    public static final String ORDER_CALLBACK = HOST_SYHD_FUND + "fund/orderCallback";
    public static final String ORDER_NOTIFY_STREAM = HOST_SYHD_FUND + "fund/orderNotifyStream";
    public static final String GET_USER_CONSUME = HOST_SYHD_FUND + "fund/getUserConsume";
    public static final String ORDER_NOTIFY_JSON = HOST_SYHD_FUND + "fund/orderNotifyJson";

    public static final String GET_QUESTION_LIST = HOST_SYHD_USER + "user/getInfo";

    /**
     * 客户红点信息
     */
    public static final String GET_RED_POINT = HOST_SYHD_USER + "user/getTag";

    //用于获取优惠券列表
    public static final String GET_COUPON_LIST = HOST_SYHD_FUND + "fund/couponMall";

    //用于获取用户的优惠券列表
    public static final String GET_MINE_COUPON = HOST_SYHD_FUND + "fund/myCoupon";
    //获取可用的优惠券列表
    public static final String GET_AVAILABLE_COUPON = USER_IP + "syhd-fund/fund/availableCoupon";

    //云端 获取可用时长
    public static final String GET_AVAILABLE_TIME = CLOUD_BASE_URL + "durationLimit/queryRemainDuration";

    //重置时长限制
    public static final String RESET_DURATION_LIMIT = CLOUD_BASE_URL + "durationLimit/resetDurationLimit";

    /**
     * 系统消息列表
     */
    public static final String NOTICE_MESSAGE_LIST = USER_IP + "syhd-game-sdk/systemMessage/messageList";
    /**
     * 系统信息是否有未读
     */
    public static final String NOTICE_MESSAGE_HAVE_UNREAD = USER_IP + "syhd-game-sdk/systemMessage/haveUnReadMessage";

    /**
     * 系统消息已读上报
     */
    public static final String NOTICE_MESSAGE_REPORT = USER_IP + "syhd-game-sdk/systemMessage/readMessage";

    /**
     * 游戏指导信息
     */
    public static final String GAME_GUIDE_DESCRIPTION = USER_IP + "syhd-game-sdk/appGuidance/getAppGuidance";

    /**
     * 游戏中心心跳信息
     */
    public static final String GET_HEARTBEAT_APPEAR = PULSE_BASE_URL + "heartBeat/heartbeat";

    /**
     * 查询指定游戏的奖励领取记录
     */
    public static final String GET_GIFT_STATE = USER_IP + "syhd-user/completeTaskRewards/queryRewardsStatus";

    /**
     * 用户领取奖励
     */
    public static final String GET_GIFT_AWARD = USER_IP + "syhd-user/completeTaskRewards/receiveRewards";

    /**
     * 加入QQ群
     */
    public static final String GIFT_QQ_GROUP_APPEAR = USER_IP + "syhd-user/completeTaskRewards/joinQQGroup";

    /*****查询可领取的优惠券*****/
    public static final String GET_DISCOUNT_INFO=HOST_SYHD_FUND_NEW+"fund/usableCoupon";

    /*****优惠券领用*****/
    public static final String GET_COUPON_RECEIVE=HOST_SYHD_FUND+"fund/couponReceive";
    /**
     * 广播接口url
     */
    public static final String GET_COUPONMALL_BROADCAST = HOST_SYHD_USER + "user/getCouponMallBroadcast";

    /**
     * 查询咸鱼账号的手机绑定信息
     */
    public static final String IS_XY_ACCOUNT_EXIT = HOST_SYHD_USER + "user/getPhoneBindByXYAccount";

    /**
     * 手机验证码校验
     */
    public static final String CHECK_SMS_CODE = HOST_SYHD_USER_NEW + "user/checkSmsCode";

    /**
     * 手机绑定
     */
    public static final String PHONE_BIND = HOST_SYHD_USER_NEW + "user/phoneBind";

    /**
     * Built on the syhd/ base, while CHECK_SMS_CODE and PHONE_BIND above use the syhd-user/ base.
     */
    public static final String UPDATE_PWD_BY_XYACCOUNT = HOST_SYHD_USER + "user/updatePasswordByXYAccount";//用于重置咸鱼密码

    /**
     * 消息列表
     */
    public static final String GET_MESSAGE_LIST = HOST_SYHD_CAMPAIGN + "campaign/messageList";

    /*******************调查问卷接口*******************/
    public static final String GET_QUESTION_INFO = USER_IP + "syhd-user-system/api/getQuestionInfo";
    /**
     * The questionnaire endpoints all share the syhd-user-system/api/ path on the unified host.
     */
    public static final String SUBMIT_QUESTIONNAIRE = USER_IP + "syhd-user-system/api/submitQuestionnaire";
    public static final String GET_VERIFY_CODE = USER_IP + "syhd-user-system/api/sendMessageQuestion";
    public static final String RECEIVE_YCOIN = USER_IP + "syhd-user-system/api/receiveYCoin";

    /****************消息接口*****************/
    public static final String MESSAGE_BACK = HOST_SYHD_CAMPAIGN + "campaign/messageBack";//消息回执
    public static final String MESSAGE_QUERY = HOST_SYHD_CAMPAIGN + "campaign/messageQuery";//消息查询
    public static final String MEG_GET_COUPON = HOST_SYHD_CAMPAIGN + "campaign/messageRuleCheck";//领取优惠券


    /**********************积分商场******************/
    public static final String GET_SCORE_TASK = USER_IP + "syhd-integral/integral/integralRecommend";
    public static final String GET_MY_SCORE = USER_IP + "syhd-integral/integral/getByIntegralToken";
    public static final String GET_SCORE_DETAIL = USER_IP + "syhd-integral/integral/querySyhdIntegrallDetail";
    public static final String INTEGRAL_ADDSYHDINTEGRALLDETAIL = USER_IP + "syhd-integral/integral/addSyhdIntegrallDetail";
    public static final String GET_GIFT_PACKAGE_LIST = USER_IP + "syhd-integral/packageAction/queryPackageDetaileList";
    public static final String EXCHANGE_GIFT_PACKAGE = USER_IP + "syhd-integral/packageAction/exchange";
    public static final String MY_GIFT_PACKAGE_LIST = USER_IP + "syhd-integral/integralGift/getIntegGiftList";
    public static final String GIFT_PACKAGE_DETAIL = USER_IP + "syhd-integral/integralGift/getIntegGiftDetail";
    public static final String GET_DOWNLOAD_URI_V2 = USER_IP + "syhd-integral/integralGift/downloadUrl";

    public static final String GET_UPORT_BY_XY_ACCOUNT = USER_IP + "syhd-user/user/getUPortByXyAccount";
    public static final String SUBMIT_USER_INFO = USER_IP + "syhd-user/user/saveAndUpdate";
    public static final String GET_INVIATION_CODE = USER_IP + "syhd-user/invitation/getInvitationCode";
    public static final String ADD_USER_INVITATION_RECORD = USER_IP + "syhd-user/invitation/addUserInvitationRecord";

    /***防沉迷/实名认证***/
    public static final String ADDICTION_USER_IP = USER_IP + "syhd-anti-addiction/";
    public static final String CERTIFICATION_STATE = ADDICTION_USER_IP + "certification/findByXyAccount";
    public static final String CERTIFICATION_REAL_NAME = ADDICTION_USER_IP + "certification/realNameAuth";

    //登录状态上报
    public static final String POST_LOGIN_STATE = USER_PULSE + "syhd-anti-addiction/reported/activeReported";

    /**
     * POST_LOGIN_STATE just above is the only anti-addiction path built on USER_PULSE instead of
     * ADDICTION_USER_IP, so in production it reaches the pulse host while this one reaches the
     * unified host.
     */
    public static final String GET_USER_REAL_NAME_INFO = ADDICTION_USER_IP + "certification/getUserRealNameInfo";


    /*******************跨屏扫一扫接口******************/
    public static final String APP_QR_CODE_INFO = CLOUD_BASE_URL + "gameSdk/appQrcodeInfo";

    /**
     * Most endpoints below are built on CLOUD_BASE_URL. The heartbeat report uses PULSE_BASE_URL,
     * and the token check and the cross-screen input query sit directly on USER_PULSE. A few
     * others use the unified, login or anti-addiction bases, so check each prefix before moving an
     * endpoint between groups.
     */
    public static final String MACHINE_TYPE_LOG = CLOUD_BASE_URL + "fusionPackage/logMachineType";

    //查询fps
    public static final String CHECK_FPS = CLOUD_BASE_URL + "fusionPackage/checkFps";

    //查询启动失败开关和输入法切换开关
    public static final String LAUNCH_FAIL_CONFIG_GET = CLOUD_BASE_URL + "fusionPackage/config";

    //上报用户选择器启动方式接口
    public static final String LAUNCH_RUN_TYPE_REPORT = CLOUD_BASE_URL + "fusionPackage/report";

    /***支付检测***/
    public static final String PAY_CHECK = ADDICTION_USER_IP + "pay/payCheck";

    /***防沉迷开关***/
    public static final String GET_SWITCH = ADDICTION_USER_IP + "switch/getSwitch";

    /***获取初始化参数***/
    public static final String DAT_CONFIG_PARAMS = HOST_DEV + "param/init";

    /*****游戏关闭检查******/
    public static final String OFFLINE_GAME =USER_IP+"sdk/gameCloseAction/checkGameAppClose";

    /**
     * 心跳上报
     */
    public static final String HEARTBEAT_REPORT = PULSE_BASE_URL + "uploadGameInfo/heartbeatReport";

    /**
     * 心跳上报开关
     */
    public static final String HERTBEAT_REPORT_SWITCH = CLOUD_BASE_URL + "uploadGameInfo/heartbeatReportSwitch";

    /**
     * 云端 开关接口
     */
    public static final String DEFAULT_RESOLUTION = CLOUD_BASE_URL + "gameConfig/getInitInfo";

    /**
     * 获取新的用户配置  新版 v2
     */
    public static final String GET_NEW_USER_CONFIG_V2 = CLOUD_BASE_URL + "gameConfig/getNewUserConfig_v2";

    /**
     * 获取排队接口V3版本
     */
    public static final String GET_SERVER_NUM_V3 = CLOUD_BASE_URL + "serverNumConfig/v3/getServerNum";
    //取消排队接口
    public static final String CANCEL_SERVER_NUM_QUEUE = CLOUD_BASE_URL + "serverNumConfig/cancelServerNumQueue";

    /**
     * 获取ini文件中hmy相关参数
     */
    public static final String GET_HMY_INIT_PARAMS = CLOUD_BASE_URL + "gameConfig/getHmyInitParam";

    /**
     * 商品列表，获取vip商品列表接口 获取时长点列表接口
     */
    public static final String GOODS_LIST = CLOUD_BASE_URL + "product/goodsList";

    /**
     * 下单接口
     */
    public static final String PLACE_ORDER = CLOUD_BASE_URL + "order/placeOrder";
    /**
     * 下单信息接口
     */
    public static final String GET_ORDER_INFO = CLOUD_BASE_URL + "order/getOrderInfo";

    /**
     * VIP用户信息
     */
    public static final String VIP_USER_INFO = CLOUD_BASE_URL + "vipUser/userInfo";

    /**
     * 游戏指导图
     */
    public static final String GAME_GUIDE_LIST = CLOUD_BASE_URL + "gameGuide/list";

    /**
     * 验证token可用
     */
    public static final String CHECK_TOKEN = USER_PULSE + "syhd-pulse/pulse/check_token";

    /**
     * 跨屏手机输入信息
     */
    public static final String GET_INPUT_INFO = USER_PULSE + "syhd-game-sdk/crossScreen/appQrcodeQuery";

    /**
     * 手机号是否已经绑定过咸鱼账号
     */
    public static final String PHONE_NUM_IS_BIND = USER_IP + "syhd-user/user/verifyPhoneInBind";
}
