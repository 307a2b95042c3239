/*
 * Wraps a lower-level game SDK core behind a singleton facade that a game calls for init, launch,
 * login, pay, logout and exit, and routes the core's asynchronous results back to the game's
 * callbacks. Calls must come in order: init stores the application context and hooks activity
 * lifecycle events, and launch records the main activity, runs the update check, then starts the
 * core with an inner callback adapter. Requests such as login and pay store the caller's callback
 * in a field and fire an event. The adapter later reads those fields, so only the most recently
 * registered callback of each kind receives results.
 */
package com.lordalia.ysdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lordalia.ysdk.bridge.LaunchParameter;
import com.lordalia.ysdk.business.SDKCallback;
import com.lordalia.ysdk.business.SdkHelper;
import com.lordalia.ysdk.core.CheckUpdate;
import com.lordalia.ysdk.core.SDKCore;
import com.lordalia.stvgamesdk.plugin.bean.GameAccount;
import com.lordalia.ysdk.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.xy51.channel.DualFeedChannel;

import java.util.Map;

public class YTSSDKImpl extends YTSSDK {

    public static final String PLATFORM_BOX = "1";
    public static final String PLATFORM_TV = "2";
    /**
     * Defaults to the TV value until init replaces it with whatever ChannelUtils reads from the
     * app's assets.
     */
    protected String platform = PLATFORM_TV;
    private Application mApplication;
    private Context mApplicationContext;
    private Activity mMainActivity;
    private Intent mIntent;
    private ResultCallback mLoginCallback;
    private LaunchCallback mLaunchCallback;
    private ResultCallback mOnExitListener;
    private PayCallback mPayCallback;
    private OnPluginMessageCallback mOnPluginMessageCallback;
    private static final String TAG = "YTSSDK";
    /**
     * Lazily created once by getInstance; the private constructor blocks other instances.
     */
    private static YTSSDKImpl instance;

    private YTSSDKImpl() {
    }
    /**
     * Double-checked locking: the outer null test skips the lock on later calls, and the inner
     * test stops two threads that both passed the first test from each creating an instance.
     */
    public static YTSSDK getInstance() {
        if(instance == null) {
            synchronized (YTSSDKImpl.class) {
                if(instance == null) {
                    instance = new YTSSDKImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(Application applicationContext) {
        mApplicationContext = applicationContext.getApplicationContext();
        // mApplication must be set before activityLifecycleCallback runs, because that method
        // registers nothing while it is null.
        mApplication = applicationContext;

        DualFeedChannel.getInstance();

        // 注册全局生命周期回调
        activityLifecycleCallback();

        // 获取当前平台
        platform = ChannelUtils.getPlatformWithAsset(mApplication);

        // 初始化domain
        initDomain(mApplication);
    }

    @Override
    public void launch(Activity activity, LaunchCallback callback) {
        // 保存主activity
        mMainActivity = activity;

        // 保存callback
        mLaunchCallback = callback;

        // 检查更新
        CheckUpdate.getInstance().init(activity, new CheckUpdate.CheckUpdateCallback() {
            @Override
            public void checkComplete() {
                // 构建SDK所需要的参数
                LaunchParameter lp = new LaunchParameter(activity);
                // The adapter built here is the only path by which login, logout, exit, pay and
                // plugin results reach the callbacks stored in this object's fields.
                lp.setSdkInterface(new XYSDKCallback(activity));

                // 初始化核心模块
                SDKCore.main(lp, new SDKCore.LaunchListener() {
                    @Override
                    public void onComplete() {
                        // The caller's callback may be null; success is reported as true and
                        // failure as false through the same onComplete method.
                        if(callback != null) callback.onComplete(true);
                    }

                    @Override
                    public void onFail() {
                        if(callback != null) callback.onComplete(false);
                    }
                });
            }
        });
    }

    @Override
    public void login(ResultCallback callback) {
        // Stored before the event is sent so that loginCompleted or loginFailed on the adapter
        // finds it; a later login call replaces it.
        mLoginCallback = callback;
        SdkHelper.doLogin();
    }

    @Override
    public void logout() {
        // Logout is sent as the same exit event as exit(), told apart only by the code, 1 here
        // versus 0 in exit().
        SdkHelper.exit(1);
    }

    @Override
    public void pay(Map<String, String> args, PayCallback callback) {
        mPayCallback = callback;
        // A missing key passes null; a missing or non-numeric money value makes xiaoyPay throw
        // while parsing it as a double, so the event is never sent.
        SdkHelper.xiaoyPay(args.get("orderId"), args.get("goodsId"), args.get("money"), args.get("notifyUrl"), args.get("payDesc"), args.get("attach"));
    }

    @Override
    public void setOnExitListener(ResultCallback callback) {
        mOnExitListener = callback;
    }

    @Override
    public void exit() {
        SdkHelper.exit(0);
    }

    @Override
    public void onSceneChange(String sceneName) {
        SdkHelper.onSceneChange(sceneName);
    }

    @Override
    public void setGameAccount(GameAccount gameAccount) {
        SdkHelper.setGameAccount(gameAccount);
    }

    @Override
    public void roleCreate(GameAccount gameAccount) {
        SdkHelper.setRoleCreateInfo(mApplicationContext, gameAccount);
    }

    @Override
    public void setOnPluginMessageCallback(OnPluginMessageCallback callback) {
        mOnPluginMessageCallback = callback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SdkHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setCPMainActivity(Class<?> cls) {
        // Uses mApplicationContext, so init must run first; the new-task flag lets the intent be
        // started from a non-activity context.
        this.mIntent = new Intent(mApplicationContext, cls);
        this.mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    public void setCPMainActivity(String activityName) {
        this.mIntent = new Intent();
        // Resolves activityName inside this app's own package, so it must be a fully qualified
        // class name there.
        this.mIntent.setClassName(mApplicationContext.getPackageName(), activityName);
        this.mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    public Intent getCPMainActivity() {
        // Returns null until one of the setCPMainActivity overloads has run.
        return mIntent;
    }

    /**
     * 给予application 监听全局activity生命周期
     */
    private void activityLifecycleCallback() {
        if(mApplication != null) {
            // Only start, resume, pause, stop and destroy are acted on, and each only for the
            // activity that launch recorded as main.
            mApplication.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityStarted(Activity activity) {
                    if(isGameMainActivity(activity)) SdkHelper.onStart(activity);
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    if(isGameMainActivity(activity)) SdkHelper.onResume(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if(isGameMainActivity(activity)) SdkHelper.onPause(activity);
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    if(isGameMainActivity(activity)) SdkHelper.onStop(activity);
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if(isGameMainActivity(activity)) {
                        SdkHelper.onDestroy(activity);
                        // 统一释放SDK
                        SDKCore.releaseSDK();
                    }
                }
            });
        }
    }

    /**
     * 根据传入的activity 判断是不是游戏主activity
     * @param activity acivity instance
     */
    private boolean isGameMainActivity(Activity activity) {
        // Reference identity, not class: a new instance of the same activity class after
        // recreation does not match until launch records it.
        return mMainActivity != null && mMainActivity == activity;
    }

    private class XYSDKCallback extends SDKCallback {

        public XYSDKCallback(Context context) {
            super(context);
        }

        /**
         * 官方登录成功回调
         */
        @Override
        public void loginCompleted(int loginType, String userName, String accessToken, int vMacNum, int uuidInt) {
            // Results are dropped when no login callback is set; the bundle keys are the ones the
            // game reads on success.
            if(mLoginCallback != null) {
                Bundle result = new Bundle();
                result.putInt("loginType", loginType);
                result.putString("userName", userName);
                result.putString("accessToken", accessToken);
                result.putInt("vMacNum", vMacNum);
                result.putInt("uuidInt", uuidInt);
                mLoginCallback.onSuccess(result);
            }
        }

        /**
         * 官方登录失败回调
         * @param errCode 错误码
         * @param msg 错误描述
         */
        @Override
        public void loginFailed(int errCode, String msg) {
            if(mLoginCallback != null) {
                mLoginCallback.onFailure(errCode, msg);
            }
        }
        @Override
        public void logoutSuccess() {
            LOG.i(TAG , "logoutSuccess impl:" + mLaunchCallback);

            if(mLaunchCallback != null) {
                Bundle result = new Bundle();
                result.putInt("code", 0);
                mLaunchCallback.onLogoutSuccess(result);
            }
        }

        @Override
        public void logoutFailed() {
            if(mLaunchCallback != null) {
                // Failure is always reported as code -1 with a fixed message, since the core
                // supplies no detail here.
                mLaunchCallback.onLogoutFailure(-1, "注销失败");
            }
        }

        @Override
        public void onExit() {
            LOG.i(TAG ,"onExit" );
            if(mOnExitListener != null) {
                Bundle result = new Bundle();
                mOnExitListener.onSuccess(result);
            }
        }

        @Override
        public void payCallBack(int index, int result, String message) {
            if(mPayCallback != null) {
                // Only index values 0 and 2 are reported; any other index is ignored and the pay
                // callback is not called.
                if(index == 0 || index == 2) {
                    // result 为0时视为支付成功
                    if(result == 0) {
                        Bundle result_ = new Bundle();
                        result_.putString("orderCode", message);
                        mPayCallback.onSuccess(result_);
                    } else {
                        mPayCallback.onFailure(result, message);
                    }
                }
            }
        }

        @Override
        public void onPluginMessage(String message) {
            super.onPluginMessage(message);
            LOG.e("SDK" , "sjy---"+message);
            if (mOnPluginMessageCallback != null){
                mOnPluginMessageCallback.onPluginMessage(message);
            }
        }

    }

    public String getPlatform() {
        return this.platform;
    }

    /**
     * Stays 0 until initDomain runs, so getDomainType before init returns 0.
     */
    private int domainType = 0;
    private boolean hasInitDomainType = false; //是否已经初始化过Domain了

    /**
     * 初始化Domain，初始化完成后，会缓存到内存中，并且返回Domain值
     */
    public int initDomain(Context context) {
        if (hasInitDomainType) {
            return domainType;
        }
        // The stored preference wins, and 0 is used when none is saved; after this the value is
        // not re-read even if the preference changes.
        domainType = PreferenceUitl.getInstance(context).getInt("domainType", domainType);
        hasInitDomainType = true;
        return domainType;
    }

    public int getDomainType() {
        return domainType;
    }
}
