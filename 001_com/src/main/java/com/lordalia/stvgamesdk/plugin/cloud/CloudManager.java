/*
 * Receives event messages from the cloud-play host and turns them into SDK callbacks and local
 * writes. The single CloudManager is created by init(), and it sets up messaging only when
 * CloudUtil.isCloud() holds. In that case IPCServer picks a transport and passes each received
 * string to manageResult, which decodes it with Gson into an ApiEventMsg and branches on its event
 * name. The branches report login and payment results through Launcher, end the session or warn on
 * logout, write SharedPreferences entries or base64 files sent over, and forward the device type
 * and package code as plugin messages.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.FileBackupHelper;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudManager {
    private final static String TAG = "CloudManager";
    /**
     * Written once, under the class lock in init(). It is volatile so that a thread seeing it
     * non-null also sees a fully constructed object, including the messaging the constructor
     * started.
     */
    private volatile static CloudManager mInstance;

    /**
     * Set and read through saveRoleId/getRoleId. In this file it is only printed when a file
     * arrives. It starts as an empty string.
     */
    private String roleId = "";

    private CloudManager() {
        // Runs from the private constructor, so messaging is started once, on the first init()
        // call.
        initCloudMessage();
    }

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two racing first callers from each building an instance and starting
     * messaging twice.
     */
    public static CloudManager init() {
        if (mInstance == null) {
            synchronized (CloudManager.class) {
                if (mInstance == null) {
                    mInstance = new CloudManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化云消息
     */
    private void initCloudMessage() {
        if (CloudUtil.isCloud()) {
            // IPCServer.init() chooses the channel receiver before the listener below is set. The
            // callbacks read the listener when a message comes in, so anything delivered before it
            // is set is logged and dropped.
            IPCServer.getInstance().init();
            IPCServer.getInstance().setOnMessageListener(new IPCServer.OnMessageListener() {
                @Override
                public void onReceiveMsg(final String msg) {
                    manageResult(msg);
                }
            });
            // connect
            TCPClient.getInstance().connect();
            FileBackupHelper.getInstance().init();
        }
    }

    @SuppressLint("CommitPrefEdits")
    private void manageResult(String msg) {
        // Any exception in parsing or in a branch lands in the final catch, which prints the stack
        // trace and drops the message with no callback. Examples are a missing field or text that
        // Integer.valueOf cannot parse.
        try {
            // The numbered logs 1 to 5 show how far the login path got before a failure.
            LOG.i(TAG, "1");
            ApiEventMsg apiEventMsg = GsonUtil.getInstance().json2Model(msg, ApiEventMsg.class);
            LOG.i(TAG, "2");
            // The events up to transmitFile are matched case-sensitively with equals, while
            // pushDeviceType and gamePackageCode use equalsIgnoreCase.
            if ("login".equals(apiEventMsg.getEvent())) {
                LOG.i(TAG, "3");
                Map<String, Object> values = apiEventMsg.getValue();
                // Every map value is cast to String, so numbers must arrive as strings:
                // "loginType":"2" gives 2, and a value that is not a String makes the cast throw.
                int loginType = Integer.valueOf((String) values.get("loginType"));
                String userName = (String) values.get("userName");
                String accessToken = (String) values.get("accessToken");

                int vMacNum = Integer.valueOf((String) values.get("vMacNum"));
                int uuidInt = Integer.valueOf((String) values.get("uuidInt"));

                // 回调登录成功
                LOG.i(TAG, "4");
                Launcher.getInstance().getSdkInterface().loginCompleted(loginType, userName, accessToken, vMacNum, uuidInt);
                LOG.i(TAG, "5");
            } else if ("paySuccess".equals(apiEventMsg.getEvent())) {
                Log.i(TAG, "paySuccess:" + apiEventMsg.getValue());
                Map<String, Object> values = apiEventMsg.getValue();
                // Success is reported as payCallBackToHost(0, 0, orderCode). The failure branch
                // passes the parsed code second and the message third.
                String orderCode = (String) values.get("orderCode");
                // 回调支付成功
                Launcher.getInstance().payCallBackToHost(0, 0, orderCode);
            } else if ("payFailure".equals(apiEventMsg.getEvent())) {
                Log.i(TAG, "payFailure:" + apiEventMsg.getValue());
                Map<String, Object> values = apiEventMsg.getValue();
                // The code arrives as text, so "1001" is passed on as 1001. A null or non-numeric
                // code throws, and the failure is never reported.
                String code = (String) values.get("code");
                String message = (String) values.get("message");
                // 回调支付失败
                Launcher.getInstance().payCallBackToHost(0, Integer.valueOf(code), message);
            } else if ("logoutSuccess".equals(apiEventMsg.getEvent())) {
                Launcher.getInstance().onExit();
            } else if ("logoutFailure".equals(apiEventMsg.getEvent())) {
                // Only a short toast on Launcher.activity is shown; no callback is made for a
                // failed logout.
                android.widget.Toast.makeText(Launcher.activity, "注销失败", android.widget.Toast.LENGTH_SHORT).show();
            } else if ("transmitFile".equals(apiEventMsg.getEvent())) {
                Map<String, Object> values = apiEventMsg.getValue();
                // parseBoolean is true only for "true" in any letter case, so a missing isSp
                // (null) takes the file branch.
                boolean isSp = Boolean.parseBoolean((String) values.get("isSp"));
                if (isSp) {
                    String name = (String) values.get("name");
                    String key = (String) values.get("key");
                    String value = (String) values.get("value");
                    String valueType = (String) values.get("valueType");
                    // Writes one key into the named preferences file, with valueType choosing the
                    // typed put. For example, valueType "Int" with value "7" stores the int 7, and
                    // an unknown or missing type stores the text as a String.
                    SharedPreferences sharedPreferences = Launcher.activity.getSharedPreferences(name, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    if ("boolean".equalsIgnoreCase(valueType)) {
                        editor.putBoolean(key, Boolean.parseBoolean(value));
                    } else if ("String".equalsIgnoreCase(valueType)) {
                        editor.putString(key, value);
                    } else if ("int".equalsIgnoreCase(valueType)) {
                        editor.putInt(key, Integer.parseInt(value));
                    } else if ("float".equalsIgnoreCase(valueType)) {
                        editor.putFloat(key, Float.parseFloat(value));
                    } else if ("long".equalsIgnoreCase(valueType)) {
                        editor.putLong(key, Long.parseLong(value));
                    } else {
                        editor.putString(key, value);
                    }
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background.
                    editor.apply();
                } else {
                    String fullPath = (String) values.get("fullPath");
                    String value = (String) values.get("value");
                    LOG.i("sjy", "print role id = " + roleId);
                    File newFile = new File(fullPath);
                    String fileName = newFile.getName();
                    // saveFile rebuilds the same path from the parent and name of fullPath, so the
                    // base64 content in value is written where the sender named it.
                    File saveFile = new File(newFile.getParent(), fileName);
                    FileUtil.base64ToFile(saveFile.getParent(), value, fileName, false);

                }
            } else if ("pushDeviceType".equalsIgnoreCase(apiEventMsg.getEvent())) {
                LOG.i("sjy", apiEventMsg.getValue() + "");

                Map<String, Object> value = apiEventMsg.getValue();
                // Anything other than "tv", including a missing deviceType, is reported as a
                // phone.
                if (value != null) {
                    String deviceType = (String) value.get("deviceType");
                    if ("tv".equalsIgnoreCase(deviceType)) {
                        PluginMessage.onDeviceTypeMessage(PluginMessage.OPTION_TV);
                    } else {
                        PluginMessage.onDeviceTypeMessage(PluginMessage.OPTION_PHONE);
                    }
                }
            } else if ("gamePackageCode".equalsIgnoreCase(apiEventMsg.getEvent())) {
                Map<String, Object> value = apiEventMsg.getValue();
                String code = (String) value.get("code");
                // A null or empty code sends nothing. Otherwise the code is wrapped as
                // {"gamePackageCode": code} and handed to Launcher as a JSON string.
                if (!TextUtils.isEmpty(code)) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("gamePackageCode", code);
                        Launcher.getInstance().onPluginMessage(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveRoleId(String id) {
        roleId = id;
    }

    public String getRoleId() {
        return roleId;
    }
}
