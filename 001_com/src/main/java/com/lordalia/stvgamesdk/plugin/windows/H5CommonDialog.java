/*
 * Hosts a JavaScript-enabled WebView for a page loaded through setH5Url. Links to http or https
 * stay inside the WebView. Any other scheme is handed to the system as a VIEW intent and the
 * dialog then closes. setAlpha can make the whole window see-through when the page is only used to
 * redirect.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * 通用 H5 弹框：加载支付等网页，网页跳转到非 http(s) 地址（例如支付宝 App）时交给系统打开并关闭自己。
 */
public class H5CommonDialog extends BaseDialog {
    private static final String TAG = "H5CommonDialog";
    private WebView web_view;

    public H5CommonDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_h5_common_dialog;
    }

    @Override
    public void initView(View rooView) {
        web_view = (WebView) rooView.findViewById(R.id.web_view);
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load ordinary web links itself.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Starting an activity from a context that is not an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    LOG.e(TAG, "打开 " + url + " 失败：" + e.getMessage());
                }
                dismiss();
                // Returning true stops the WebView from trying to load the non-web URL itself.
                return true;
            }
        });
    }

    public void setH5Url(String url) {
        web_view.loadUrl(url);
    }

    /**
     * 窗口透明度，0 为完全透明（只用网页做跳转时）
     */
    public void setAlpha(float alpha) {
        // The alpha runs from 0 (fully transparent) to 1 (opaque) and applies to the whole dialog
        // window, not only the page.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }
}
