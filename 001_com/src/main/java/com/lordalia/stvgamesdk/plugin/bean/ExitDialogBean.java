/*
 * Reads the "exitDialog" online parameter on every construction and parses open, imgUrl and
 * describe from its JSON. A fresh instance therefore reflects the config at that moment.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.utils.OnlineConfigHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退出弹窗的推荐图，取自在线参数 "exitDialog"：{"open":true,"imgUrl":"...","describe":"..."}。
 * describe 为点击图片时打开的地址（TV 下载 apk，手机打开网页）。参数缺失或无法解析时为关闭。
 */
public class ExitDialogBean {
    private boolean open;
    private String imgUrl;
    private String describe;

    public ExitDialogBean() {
        String config = OnlineConfigHelper.getInstance().getOnlineConfigParams("exitDialog");
        // An empty or missing config keeps open false and both strings null.
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject json = new JSONObject(config);
                // The opt getters do not throw on absent keys: open reads false and the strings
                // read as empty.
                open = json.optBoolean("open");
                imgUrl = json.optString("imgUrl");
                describe = json.optString("describe");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isOpen() {
        return open;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDescribe() {
        return describe;
    }
}
