/*
 * Loads the SDK's per-app configuration from two sources and holds it for the rest of the SDK.
 * init first parses any JSON cached in preferences, then asks the server for fresh JSON through
 * Api.configParams, and both results go through parse. parse fills the ConfigBean, InitInfo, cloud
 * file config, online params and a set of string flags, writes analytics keys and the raw JSON to
 * preferences, and reports through ConfigCallback unless isUpdate marks the run as a silent
 * refresh. The getters then read that shared state, and most return an empty string or a default
 * when nothing has been parsed yet.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lordalia.paylib.PayType;
import com.lordalia.paylib.StvPay;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.ConfigBean;
import com.lordalia.stvgamesdk.plugin.cloud.CloudFileConfig;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.InitInfo;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DatConfigManager {

    public static final boolean USE_INSTRUMENTATION = true;

    public static final boolean USE_XY_ENTERBTN = false;

    private static final String DOMAIN_TYPE_KEY = "domainType";

    private static final String DAT_CONFIG = "dat_config";

    /**
     * Stays "cp" until a parsed response carries config_env.
     */
    private String configEnv = "cp";

    private String mAppId;

    private String pkgName;

    /**
     * True only when the cached config's real app id matches the id passed to init, which keeps
     * the server response from reporting success a second time.
     */
    private boolean isUpdate;

    private ConfigCallback mConfigCallback;

    private Context mContext;

    private CloudFileConfig cloudFileConfig;

    private ConfigBean mConfigBean;

    private String gameType;

    /**
     * The flags below hold raw yts_params strings. Each keeps its default until a parsed response
     * contains its key. For example, isCmbNativepay starts at "1", so isZhaoShangPayOpen is true
     * before any config arrives, while isSupportCloudGame starts at "0" and stays false until set.
     */
    private String cancelCloudGameTimeLimit = "0";

    private String ignoreKeyEvent = "0";

    private String isSupportCloudGame = "0";

    private String improveInfomation = "0";

    private String isRemoteInputOpened = "0";

    private String isQqLogin = "0";

    private String forceResUpgrade = "0";

    private String isCmbNativepay = "1";

    @SuppressLint("StaticFieldLeak")
    private static DatConfigManager instance;

    //init初始化成功标识
    private boolean initSuccess = false;

    /**
     * Creates the shared instance on the first call, so init, parse and every getter work on this
     * one object's fields.
     */
    public static DatConfigManager getInstance() {

        if (instance == null) {
            instance = new DatConfigManager();
        }

        return instance;

    }

    public void init(Context context, String appId, ConfigCallback configCallback) {

        mConfigCallback = configCallback;
        mAppId = appId;
        mContext = context;
        isUpdate = false;

        //1.先从本地获取
        getFromLocal();

        //2.如果本地已有，说明是更新数据，则静默拉取配置，不用回调
        if (mConfigBean != null) {
            // With a cached real app id of 1007 and init called with "1009", isUpdate stays false,
            // so onSuccess fires once for the cached config and again when the server response
            // parses.
            if (appId.equals(String.valueOf(mConfigBean.getRealAppid()))) {
                isUpdate = true;
            } else {
                isUpdate = false;
            }
            // The server is queried in both branches. Only the value of isUpdate differs, and it
            // decides whether that response calls back.
            getFromServer(appId);
        } else {
            //3.如果没有，则直接拉取配置，进行回调
            isUpdate = false;
            getFromServer(appId);
        }

    }

    /**
     * Runs after init resets isUpdate and before it is set for this call, so a cached config
     * reaches onSuccess.
     */
    private void getFromLocal() {
        String config = PreferenceUitl.getInstance(mContext).getString(DAT_CONFIG, "");
        parse(config);
    }

    /**
     * 从server拉取配置
     */
    private void getFromServer(String appId) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("channel", Launcher.mChannel);
        Api.configParams(params, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                // onError calls onFailed even during a silent refresh, unlike onResponse below.
                LOG.e("sjy", "config params has exception = " + e.getMessage());
                if (mConfigCallback != null) {
                    mConfigCallback.onFailed();
                }
            }

            @Override
            public void onResponse(String response) {
                Log.i("getConfigParams", "response:" + response);
                // A failed parse during a refresh stays silent because the cached config already
                // reported success. An empty response makes parse return true, so it reaches
                // neither callback.
                if (!parse(response) && !isUpdate && mConfigCallback != null) {
                    mConfigCallback.onFailed();
                }
            }
        });

    }

    private InitInfo initInfo;

    private int domainType = 0;

    /**
     * 一个api返回3个参数（config_param、config_env、online_param）
     */
    private boolean parse(String configJson) {
        // Returns false only when an exception escapes the parsing steps. Empty or null input
        // returns true after only resetting initInfo: nothing is saved and no callback fires.
        try {
            // A fresh InitInfo is made on every call, so getInitInfo reflects only the latest
            // parse, even one that fails or is empty.
            initInfo = new InitInfo();
            if (!TextUtils.isEmpty(configJson)) {
                // Input is persisted only after it parsed without throwing, so getFromLocal never
                // reads a response that failed.
                JSONObject jsonObject = new JSONObject(configJson);
                if (jsonObject.has("config_param")) {
                    String config_param = jsonObject.getString("config_param");
                    // config_param is a JSON string that is decoded twice: once by Gson into
                    // ConfigBean, and once as a JSONObject to pull out gameConfigFilePath, whose
                    // own string value is decoded into CloudFileConfig. When that key is absent,
                    // cloudFileConfig keeps its earlier value.
                    mConfigBean = GsonUtil.getInstance().json2Model(config_param, ConfigBean.class);
                    initInfo.setConfig_param(mConfigBean);

                    JSONObject fileJson = new JSONObject(config_param);
                    if (fileJson.has("gameConfigFilePath")) {
                        String gameConfigFilePath = fileJson.getString("gameConfigFilePath");
                        cloudFileConfig = GsonUtil.getInstance().json2Model(gameConfigFilePath, CloudFileConfig.class);
                    }
                }

                // These three run before app_id is read below, so their app-id checks use the
                // mAppId set by init or by an earlier parse.
                saveBuglylAppKey();

                saveTalkingdataAppId();

                saveAppUmengAppKey();
                if (jsonObject.has("online_param")) {
                    String online_param = jsonObject.getString("online_param");
                    OnlineConfigHelper.getInstance().init(online_param);
                }

                if (jsonObject.has("config_env")) {
                    configEnv = jsonObject.getString("config_env");
                }
                if (jsonObject.has("app_id")) {
                    int appId = jsonObject.getInt("app_id");
                    // If config_param was absent and no bean exists from an earlier parse, this
                    // call throws. parse then returns false before anything is saved or called
                    // back.
                    mConfigBean.setRealAppid(appId);
                    mAppId = String.valueOf(appId);
                    // getAppName runs after mAppId is updated, so the name is looked up for the id
                    // from this response.
                    Launcher.mAppId = appId;
                    Launcher.mAppName = getAppName();
                    initInfo.setApp_id(String.valueOf(appId));
                }
                if (jsonObject.has("pkg_name")) {
                    String pkg_name = jsonObject.getString("pkg_name");
                    pkgName = pkg_name;
                    initInfo.setPkg_name(pkg_name);
                }
                //yts_params配置
                JSONObject yts_params = getJSONObject(jsonObject, "yts_params");
                if (yts_params != null) {
                    if (yts_params.has("cancelCloudGameTimeLimit")) {
                        cancelCloudGameTimeLimit = yts_params.getString("cancelCloudGameTimeLimit");
                    }
                    if (yts_params.has("ignoreKeyEvent")) {
                        ignoreKeyEvent = yts_params.getString("ignoreKeyEvent");
                    }
                    if (yts_params.has("isSupportCloudGame")) {
                        isSupportCloudGame = yts_params.getString("isSupportCloudGame");
                    }
                    if (yts_params.has("improveinfomation")) {
                        improveInfomation = yts_params.getString("improveinfomation");
                    }
                    if (yts_params.has("isRemoteInputOpened")) {
                        isRemoteInputOpened = yts_params.getString("isRemoteInputOpened");
                    }
                    if (yts_params.has("isQqLogin")) {
                        isQqLogin = yts_params.getString("isQqLogin");
                    }
                    if (yts_params.has("forceResUpgrade")) {
                        forceResUpgrade = yts_params.getString("forceResUpgrade");
                    }
                    if (yts_params.has("isCmbNativepay")) {
                        isCmbNativepay = yts_params.getString("isCmbNativepay");
                    }
                }

                //切换用户判断是单机还是联网
                if (jsonObject.has("base_param")) {
                    JSONObject baseParam = jsonObject.getJSONObject("base_param");
                    if (baseParam.has("type")) {
                        // gameType decides ishidePayWithoutLogin.
                        gameType = baseParam.getString("type");
                    }
                }

                PreferenceUitl.getInstance(mContext).saveString(DAT_CONFIG, configJson);

                //如果已有本地配置文件,则静默拉取配置,不用进行callback回调
                if (!isUpdate) {
                    // During init's local parse isUpdate is still false, so a cached config always
                    // calls back. A server parse calls back only when the cached app id did not
                    // match.
                    callback();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns the named child object, or null when the parent is null, the key is missing, or the
     * value is not a JSON object.
     */
    private JSONObject getJSONObject(JSONObject jsonObject, String param) {
        if (jsonObject != null) {
            if (jsonObject.has(param)) {
                try {
                    return jsonObject.getJSONObject(param);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public InitInfo getInitInfo() {

        LOG.i("sjy", "打印 init info 信息 = " + initInfo);

        return initInfo;
    }

    public String getPkgName() {
        return pkgName;
    }

    private void callback() {
        if (mConfigCallback != null) {
            // initSuccess is set only when a callback is registered. The bundle passed on is
            // always empty.
            initSuccess = true;
            Bundle bundle = new Bundle();
            mConfigCallback.onSuccess(bundle);
        }
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public String getQqAppId() {
        String QqAppId = "";
        if (mConfigBean != null) {
            QqAppId = mConfigBean.getQqAppId();
        }
        return QqAppId;
    }

    public String getQQPayChannel() {
        String QQPayChannel = "";
        if (mConfigBean != null) {
            QQPayChannel = mConfigBean.getQqAppPayChannelId();
        }
        return QQPayChannel;
    }

    public boolean isQqLogin() {

        return "1".equals(isQqLogin);
    }

    public boolean isForceResUpgrade() {
        return "1".equals(forceResUpgrade);
    }

    public String getWxAppId() {
        String wxAppId = "";
        if (mConfigBean != null) {
            wxAppId = mConfigBean.getWxAppId();
        }
        return wxAppId;
    }

    /**
     * Looks for the class through the caller's loader, then the system loader, then the thread's
     * context loader. It returns false only when all three throw ClassNotFoundException.
     */
    public boolean hasWXLaunchMiniProgram() {
        boolean hasClazz = true;
        String className = "com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram";
        try {
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            try {
                ClassLoader.getSystemClassLoader().loadClass(className);
            } catch (ClassNotFoundException e2) {
                try {
                    Thread.currentThread().getContextClassLoader().loadClass(className);
                } catch (ClassNotFoundException e3) {
                    hasClazz = false;
                }
            }
        }
        return hasClazz;
    }

    public String getWxPayChannel() {
        String WxPayChannel = "";
        // In the isYouHao case the configured WeChat channel is always returned, and the
        // mini-program and Zhaoshang checks are skipped.
        if (SubjectManager.getInstance().isYouHao()) {
            if (mConfigBean != null) {
                WxPayChannel = mConfigBean.getWechatAppPayChannelId();
            }
            return WxPayChannel;
        }
        // The tenpay_zhaoshang code needs both the WeChat mini-program class on the classpath and
        // isCmbNativepay equal to "1". Otherwise it falls back to the configured channel, which is
        // empty when no ConfigBean exists.
        if (hasWXLaunchMiniProgram() && isZhaoShangPayOpen()) {
            WxPayChannel = PayType.tenpay_zhaoshang.getCode();
        } else {
            if (mConfigBean != null) {
                WxPayChannel = mConfigBean.getWechatAppPayChannelId();
            }
        }

        return WxPayChannel;
    }

    public String getAliQRPayChannel() {
        String AliQRPayChannel = PayType.alipay.getCode();
        // equalsIgnoreCase on a null mAppId returns false, so before init the default alipay code
        // is returned.
        if (String.valueOf(117025).equalsIgnoreCase(mAppId)) {
            AliQRPayChannel = PayType.alipay_youhao.getCode();
        }
        return AliQRPayChannel;
    }

    public String getTencentQRChannel() {
        String TencentQRChannel = PayType.tenpay.getCode();
        if (String.valueOf(117025).equalsIgnoreCase(mAppId)) {
            TencentQRChannel = PayType.tenpay_youhao.getCode();
        }
        return TencentQRChannel;
    }

    public String getAliPhonePayChannel() {
        String AliPhonePayChannel;
        if (String.valueOf(117025).equalsIgnoreCase(mAppId)) {
            AliPhonePayChannel = PayType.aliphpay_youhao.getCode();
        } else {
            // For other app ids the channel depends on whether StvPay detects Alipay on the
            // device: alipay_zhaoshang if it does, alipay_xy if not.
            AliPhonePayChannel = StvPay.isAliPayInstalled(mContext) ? PayType.alipay_zhaoshang.getCode() : PayType.alipay_xy.getCode();
        }
        return AliPhonePayChannel;
    }

    public String getHBPayChannel() {
        return PayType.huabeipay.getCode();
    }

    public String getHBQrPayChannel(){
        return PayType.huabeiqrpay.getCode();
    }

    public String getHBFQPayChannel() {
        return PayType.hbfqpay.getCode();
    }

    //支付AppId与游戏AppId映射
    private String getPayAppid(String appId) {
        // Only three game ids are remapped. For example, "1007" becomes "APP00001031", while
        // "1008" is returned unchanged.
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("1006", "APP00001030");
        mapParams.put("1007", "APP00001031");
        mapParams.put("1009", "APP00001033");
        // A null appId finds no entry, and TextUtils.isEmpty treats the null result as empty, so
        // null is returned.
        if (!TextUtils.isEmpty(mapParams.get(appId))) {
            return mapParams.get(appId);
        } else {
            return appId;
        }
    }

    public String getXYPayAppid() {
        String PayAppid = getPayAppid(mAppId);
        LOG.i("dat_config","PayAppid:"+PayAppid);
        return PayAppid;
    }

    public String getAppName() {
        // Falls back to Launcher.mAppId when init has not yet set mAppId. The name is upper-cased
        // before it is logged and returned.
        String result = CloudUtil.getAppNameByAppId((mAppId == null ? String.valueOf(Launcher.mAppId) : mAppId)).toUpperCase();
        LOG.i(DAT_CONFIG, "appName:" + result);
        return result;
    }

    public int getDomainType() {
        // Reads preferences only on the first call and caches the result. If Launcher.activity was
        // null then, 0 is cached and the preference is not read on later calls.
        if (hasInitDomainType) {
            return domainType;
        } else {
            if (Launcher.activity != null)
                domainType = PreferenceUitl.getInstance(Launcher.activity).getInt(DOMAIN_TYPE_KEY, 0);
            this.hasInitDomainType = true;
            return domainType;
        }
    }

    public void setDomainType(int domainType) {
        // Writes only the preference. A value already cached by getDomainType is not changed by
        // this call.
        PreferenceUitl.getInstance(Launcher.activity).saveInt(DOMAIN_TYPE_KEY, domainType);
    }

    private boolean hasInitDomainType = false;

    public String getAppid() {
        return mAppId;
    }

    public boolean isYtsFunctionOpen() {
        // Unlike the other flags, this reads as open when cancelCloudGameTimeLimit is "0" or
        // empty, and as closed for any other value.
        return "0".equals(cancelCloudGameTimeLimit) || "".equals(cancelCloudGameTimeLimit);
    }

    public boolean isZhaoShangPayOpen() {
        return "1".equals(isCmbNativepay);
    }

    public boolean isIgnoreKeyEvent() {
        return "1".equals(ignoreKeyEvent);
    }

    public boolean isSupportCloudGame() {
        // Any value other than "0" counts as supported, including "2" or an empty string.
        return !"0".equals(isSupportCloudGame);
    }

    public boolean improveInfomation() {
        return "1".equals(improveInfomation);
    }

    public boolean isRemoteInputOpened() {
        return "1".equals(isRemoteInputOpened);
    }

    public boolean isCouponOpen() {
        // Uses the context given to init, while isCloudVipOpen asks Launcher for its context.
        boolean couponOpen = MainConfigManager.getIns().isConfigOpen(mContext, "coupon");
        LOG.CC("HQH 代金券是否可用 couponOpen : " + couponOpen);
        return couponOpen;
    }

    public boolean isCloudVipOpen() {
        return MainConfigManager.getIns().isConfigOpen(Launcher.getInstance().getContext(), "cloud_gaming_membership");
    }

    public boolean ishidePayWithoutLogin() {

        // True only when base_param.type is exactly "单机". Any other value, or no base_param,
        // returns false.
        return !TextUtils.isEmpty(gameType) && "单机".equals(gameType);
    }

    //是否使用测试录制期间
    public boolean isUserInstrumentation() {
        return USE_INSTRUMENTATION;
    }

    //是否使用xy的进入按钮
    public boolean isUseXYEnterbtn() {
        return USE_XY_ENTERBTN;
    }

    public String getConfigEnv() {
        return configEnv;
    }

    public String getServicePhoneNumber() {
        String gameServicePhoneNumer = "";
        if (mConfigBean != null) {
            gameServicePhoneNumer = mConfigBean.getGameCustomerTel();
        }
        return gameServicePhoneNumer;
    }

    public String getGameCustomerQQ() {
        String gameCustomerQQ = "";
        if (mConfigBean != null) {
            gameCustomerQQ = mConfigBean.getGameCustomerQq();
        }
        return gameCustomerQQ;
    }

    public String getServiceQQ() {
        String customerQQ = "";
        if (mConfigBean != null) {
            customerQQ = mConfigBean.getCustomQq();
        }
        return customerQQ;
    }

    public String getServiceQQQr() {
        String customQqQr = "";
        if (mConfigBean != null) {
            customQqQr = mConfigBean.getCustomQqQr();
        }
        return customQqQr;
    }

    public String getServiceQQKey() {
        String customQqkey = "";
        if (mConfigBean != null) {
            customQqkey = mConfigBean.getCustomQqKey();
        }
        return customQqkey;
    }

    private String getStreamTalkingDataAppId() {
        // Callers invoke this only inside a non-null mConfigBean check. A null value is turned
        // into an empty string so TextUtils.isEmpty can test it.
        return mConfigBean.getStreamTalkingDataAppId() != null ? mConfigBean.getStreamTalkingDataAppId() : "";
    }

    public int getTokenVerifyDuration() {

        int tokenVerifyDuration = 0;

        try {
            // A null duration is read as "0". A non-numeric string such as "abc" throws
            // NumberFormatException, which is caught and leaves 0.
            tokenVerifyDuration = Integer.valueOf(mConfigBean.getTokenVerifyDuration() != null ? mConfigBean.getTokenVerifyDuration() : "0");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        LOG.i("StvPay", "getTokenVerifyDuration:" + tokenVerifyDuration);

        // Zero falls back to 600. So "300" gives 300, while null, "0" or "abc" all give 600.
        // Negative values are returned as they are.
        if (tokenVerifyDuration == 0) {
            tokenVerifyDuration = 600;
        }
        return tokenVerifyDuration;


    }

    //串流获取串流的友盟appkey
    private String getStreamUmengAppKey() {
        return mConfigBean.getStreamUmengAppKey() != null ? mConfigBean.getStreamUmengAppKey() : "";
    }


    private void saveBuglylAppKey() {
        if (mConfigBean != null) {
            PreferenceUitl.getInstance(mContext).saveString("BuglylAppKey", mConfigBean.getBuglyAppKey());
        }
    }

    /**
     * Picks the stored analytics id by app mode. Cloud mode uses fixed values, and app id "184894"
     * gets its own. Stream mode uses the config's stream id when it is non-empty, otherwise a
     * fixed value. Any other mode uses the config's id directly.
     */
    private void saveTalkingdataAppId() {
        if (mConfigBean != null) {
            String talkingDataAppId;
            if (CloudUtil.isCloud()) {
                if (!TextUtils.isEmpty(mAppId) && "184894".equals(mAppId)) {
                    talkingDataAppId = "YOUR_TALKINGDATA_APP_ID";
                } else {
                    talkingDataAppId = "123";
                }
            } else if (CloudUtil.isStreamApp()) {
                if (!TextUtils.isEmpty(mAppId) && "184894".equals(mAppId)) {
                    talkingDataAppId = "YOUR_TALKINGDATA_APP_ID";
                } else if (!TextUtils.isEmpty(getStreamTalkingDataAppId())){
                    LOG.CC("streamTalkingDataAppId : " + getStreamTalkingDataAppId());
                    talkingDataAppId = getStreamTalkingDataAppId();
                } else {
                    talkingDataAppId = "YOUR_STREAM_TALKINGDATA_APP_ID";
                }
            } else {
                talkingDataAppId = mConfigBean.getTalkingDataAppId();
            }
            PreferenceUitl.getInstance(mContext).saveString("TalkingdataAppId", talkingDataAppId);
        }
    }

    /**
     * Follows the same mode order as the TalkingData id. Cloud mode always stores a fixed key,
     * stream mode prefers the app-id match, then the config's stream key, then a fixed key, and
     * other modes store the config's key.
     */
    private void saveAppUmengAppKey() {
        if (mConfigBean != null) {
            String UmengAppKey;
            if (CloudUtil.isCloud()) {//游戏
                UmengAppKey = "123";
            } else if (CloudUtil.isStreamApp()) {// 串流
                if (!TextUtils.isEmpty(mAppId) && "184894".equals(mAppId)) {
                    UmengAppKey = "YOUR_UMENG_APP_KEY";
                } else if (!TextUtils.isEmpty(getStreamUmengAppKey())) {
                    LOG.CC("streamUmengAppKey : " + getStreamUmengAppKey());
                    UmengAppKey = getStreamUmengAppKey();
                } else {
                    UmengAppKey = "YOUR_STREAM_UMENG_APP_KEY";
                }
            } else {
                UmengAppKey = mConfigBean.getUmengAppKey();
            }
            PreferenceUitl.getInstance(mContext).saveString("UmengAppKey", UmengAppKey);
        }
    }

    public CloudFileConfig getCloudFileConfig() {

        return cloudFileConfig;
    }

    public ConfigBean getConfigBean() {

        return mConfigBean;
    }

    /**
     * Receives the outcome of init. onSuccess can fire more than once per init, once for the
     * cached config and once for the server response. onFailed comes from server errors, or from a
     * failed parse when the run is not a silent refresh.
     */
    public interface ConfigCallback {
        void onSuccess(Bundle bundle);

        void onFailed();
    }

}
