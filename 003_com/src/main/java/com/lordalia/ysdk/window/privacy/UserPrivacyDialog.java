/*
 * Shows the user agreement (type 0) or privacy policy (any other type) in a WebView, with a back
 * arrow that dismisses the dialog. initView configures the WebView, and each time the dialog is
 * shown the title is set and the page is loaded from the getUserPrivacy template filled with type,
 * app id and channel.
 */
package com.lordalia.ysdk.window.privacy;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.ysdk.api.YTSSDKImpl;
import com.lordalia.ysdk.constant.ApiConstant;
import com.lordalia.ysdk.utils.ChannelUtils;
import com.lordalia.ysdk.utils.ResourceUtil;

/**
 * 用户协议和隐私政策
 */
public class UserPrivacyDialog extends BaseDialog {
    private TextView tv_title;
    private ImageView backView;
    /**
     * 0 selects the user agreement and any other value the privacy policy; the value is also sent
     * as the first query parameter.
     */
    int type;

    public UserPrivacyDialog(@NonNull Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    public View getLayout() {
        return View.inflate(getContext(), ResourceUtil.getLayoutId(getContext(), "layout_user_agreement"), null);
    }

    @Override
    public void initView(View v) {
        final String appId = String.valueOf(ApiConstant.getAppid(getContext()));
        final String channel = ChannelUtils.getXiaoYSDKChannel(getContext());
        backView = (ImageView) v.findViewById(ResourceUtil.getId(getContext(), "tv_score_arrow"));
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_title = (TextView) v.findViewById(ResourceUtil.getId(getContext(), "tv_title"));
        final WebView webview = (WebView) v.findViewById(ResourceUtil.getId(getContext(), "wb_agreement"));
        // Colour 0 is fully transparent, so the dialog background shows through the page.
        webview.setBackgroundColor(0);
        webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        //设置overcroll样式
        webview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Title and page are set on show rather than in initView, so every show reloads the page.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (type == 0) {
                    tv_title.setText("用户协议");
                } else {
                    tv_title.setText("隐私政策");
                }
                // The three %s placeholders receive type, appId and channel in that order, e.g.
                // type 1 yields s=1 in the query.
                String uriString = String.format(getUserPrivacy(), type, appId, channel);
                webview.loadUrl(uriString);
            }
        });
    }

    /**
     * Picks the base page by platform: the box platform has separate agreement and privacy pages
     * chosen by type, while other platforms share one page that is told apart only through the s
     * parameter. Returns an unfilled format template, not a ready address.
     */
    public String getUserPrivacy() {
        StringBuilder url = new StringBuilder();

        if (YTSSDKImpl.PLATFORM_BOX.equals(ChannelUtils.getPlatformWithAsset(getContext()))) {
            if (type == 0) {
                url.append("https://h5.gameportal.example/useragree.html");
            } else {
                url.append("https://h5.gameportal.example/privacy.html");
            }
        } else {
            url.append("https://www.gamesite.example/h5/realN/agress.html");
        }
        url.append("?s=%s&a=%s&cn=%s");
        return url.toString();
    }

    @Override
    public void onBackPressed() {
        // Dismisses explicitly after the default back handling.
        super.onBackPressed();
        dismiss();
    }
}
