/*
 * Gatekeeper that runs before the plugin starts. init first requires the player's consent and
 * calls itself again once they accept. It then initialises analytics and sends an asynchronous GET
 * carrying the app id, version code and channel. Both the failure and response callbacks lead into
 * onResult, which switches to the activity's UI thread and either shows the update dialog or calls
 * checkComplete directly.
 */
package com.lordalia.ysdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.ysdk.business.SdkHelper;
import com.lordalia.ysdk.constant.ApiConstant;
import com.lordalia.ysdk.model.UpdateInfo;
import com.lordalia.ysdk.utils.ChannelUtils;
import com.lordalia.ysdk.window.UpdateFromStore;
import com.lordalia.ysdk.window.privacy.UserInformationDialog;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 启动插件前的应用更新检查（玩家尚未同意用户协议和隐私政策时先弹出 UserInformationDialog，同意后初始化统计）：向服务器查询本应用（appId、versionCode、channel）是否有新版本。
 * 没有新版本或查询失败时直接回调；有新版本时显示 UpdateFromStore，非强制更新在用户确认后回调，
 * 强制更新由对话框结束程序。回调在主线程执行。
 */
public class CheckUpdate {

    private static final String TAG = "CheckUpdate";

    /**
     * Lazily created single instance shared by all callers.
     */
    private static CheckUpdate instance;

    /**
     * One client reused for every check.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient();

    public interface CheckUpdateCallback {
        void checkComplete();
    }

    private CheckUpdate() {
    }

    public static CheckUpdate getInstance() {
        if (instance == null) {
            instance = new CheckUpdate();
        }
        return instance;
    }

    public void init(final Activity activity, final CheckUpdateCallback callback) {
        // 用户协议和隐私政策未同意前先弹出提示，同意后再检查更新
        if (!UserInformationDialog.informationAgree(activity)) {
            final UserInformationDialog informationDialog = new UserInformationDialog(activity);
            informationDialog.setPositiveButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saved before the recursive call; otherwise informationAgree would still be
                    // false and the dialog would open again.
                    UserInformationDialog.saveUserInformation(activity, true);
                    informationDialog.dismiss();
                    init(activity, callback);
                }
            });
            informationDialog.show();
            return;
        }
        // 统计（友盟、TalkingData）在用户同意后初始化
        SdkHelper.init(activity);
        // Example: app id 123, version code 45 and channel "abc" add
        // appId=123&verInt=45&channel=abc to the update address.
        HttpUrl url = HttpUrl.parse(ApiConstant.netWorkConfig.updateUrl()).newBuilder()
                .addQueryParameter("appId", String.valueOf(ApiConstant.getAppid(activity)))
                .addQueryParameter("verInt", String.valueOf(getVersionCode(activity)))
                .addQueryParameter("channel", ChannelUtils.getXiaoYSDKChannel(activity))
                .build();
        okHttpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                LOG.i(TAG, "check update failed: " + e.getMessage());
                // A network failure is treated like "no update", so the flow still reaches
                // checkComplete.
                onResult(activity, null, callback);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read on the client's background thread; onResult moves the decision
                // to the UI thread.
                onResult(activity, GsonUtil.parseJsonToBean(response.body().string(), UpdateInfo.class), callback);
            }
        });
    }

    private void onResult(final Activity activity, final UpdateInfo info, final CheckUpdateCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the exact string "Y" opens the dialog. "N", any other value or a null
                // result goes straight to checkComplete.
                if (info != null && "Y".equals(info.getIsUpdate())) {
                    UpdateFromStore updateFromStore = new UpdateFromStore(activity, new UpdateFromStore.UpdateFormStoreCallback() {
                        @Override
                        public void ok() {
                            // For an optional update, the callback waits until the dialog reports
                            // ok.
                            callback.checkComplete();
                        }
                    });
                    updateFromStore.setUpdateInfo(info);
                    updateFromStore.show();
                } else {
                    callback.checkComplete();
                }
            }
        });
    }

    private static int getVersionCode(Context context) {
        try {
            // versionCode of the installed package; 0 if the package cannot be found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
