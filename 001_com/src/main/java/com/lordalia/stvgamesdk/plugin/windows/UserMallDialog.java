/*
 * Opens a web page from the current channel's mainConfig map in a WebView; subclasses change only
 * the default title and the config key. initView sets the default title. If an entry exists for
 * getConfigKey, its non-empty title replaces the default and its trimmed download URL is loaded;
 * with no entry or no URL, nothing is loaded. The back key first steps back through the web
 * history before the dialog handles it.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.MainConfig;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;

import java.util.Map;

/**
 * 两元拼宝：在网页中打开在线参数 "webActivity" 配置的活动页面。
 */
public class UserMallDialog extends BaseDialog {
    private WebView web_view;

    public UserMallDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_web_dialog;
    }

    /** 标题：在线参数没有配置标题时使用 */
    protected String getDefaultTitle() {
        return "两元拼宝";
    }

    /** 活动页面在在线参数 mainConfig 中的键 */
    protected String getConfigKey() {
        return "webActivity";
    }

    @Override
    public void initView(View rooView) {
        ScoreTopBarLayout topBarLayout = (ScoreTopBarLayout) rooView.findViewById(R.id.top_back);
        topBarLayout.setTitleAndAction(getDefaultTitle(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        web_view = (WebView) rooView.findViewById(R.id.web_view);
        // With a plain WebViewClient set, links open inside this WebView rather than in an
        // external browser.
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.setWebViewClient(new WebViewClient());
        // Either the map or the entry may be missing; in both cases the default title stays and
        // nothing is loaded.
        Map<String, MainConfig> configs = MainConfigManager.getIns().getCurrentChannelOpenConfig(mContext);
        MainConfig config = configs == null ? null : configs.get(getConfigKey());
        if (config != null) {
            if (!TextUtils.isEmpty(config.getTitle())) {
                topBarLayout.setTitle(config.getTitle());
            }
            if (!TextUtils.isEmpty(config.getDownloadUrl())) {
                // The URL is trimmed before loading, so spaces around the configured value do not
                // end up in the request.
                web_view.loadUrl(config.getDownloadUrl().trim());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键先在网页内后退
        if (keyCode == KeyEvent.KEYCODE_BACK && web_view.canGoBack()) {
            web_view.goBack();
            return true;
        }
        // With no web history left, back falls through to the dialog's normal key handling.
        return super.onKeyDown(keyCode, event);
    }
}
