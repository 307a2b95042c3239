/*
 * Shows a dialog with a background image, an optional QR code and a checkbox. A caller builds it
 * with a type label and may attach an AdControl. It must call setShowQr before setUrl, because
 * setUrl draws the QR only once showQr is true. setContainerBackground runs its callback once the
 * image loads, fails or is absent. On dismiss, which Back also triggers, a checked box stores a
 * flag and the current time in preferences, and a close event tagged with the type and the current
 * UI name is sent.
 */
package com.lordalia.stvgamesdk.plugin.ad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.utils.BitmapUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.ysdk.business.UMEvent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 引导到手机端的弹框：背景图（配置的图片地址）、手机端二维码和“今日不再提醒”。
 */
public class Guide2PhoneDialog extends BaseDialog {

    /**
     * Prefix of the close event value: type "exit" with UI name "main" gives "exit_main".
     */
    private final String type;
    private ImageView iv_guide_bg;
    private ImageView iv_guide_qr;
    private CheckBox cb_not_show_today;
    /**
     * Optional; when it is null the close event uses an empty UI name, so type "exit" gives
     * "exit_".
     */
    private AdControl adControl;
    /**
     * Gate read by setUrl; it stays false until setShowQr is called.
     */
    private boolean showQr;

    public Guide2PhoneDialog(Activity activity, String type) {
        super(activity);
        this.type = type;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_guide2phone;
    }

    @Override
    public void initView(View rooView) {
        iv_guide_bg = (ImageView) rooView.findViewById(R.id.iv_guide_bg);
        iv_guide_qr = (ImageView) rooView.findViewById(R.id.iv_guide_qr);
        cb_not_show_today = (CheckBox) rooView.findViewById(R.id.cb_not_show_today);
    }

    public void setAdControl(AdControl adControl) {
        this.adControl = adControl;
    }

    /**
     * 背景图加载完成（或加载失败、没有配置）后执行 onReady
     */
    public void setContainerBackground(String backgroundUrl, final Runnable onReady) {
        // With nothing to load the callback runs at once, so the caller still gets its signal.
        if (TextUtils.isEmpty(backgroundUrl)) {
            onReady.run();
            return;
        }
        Glide.with(getContext()).load(backgroundUrl).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                onReady.run();
                // Returning false lets Glide go on with its own handling of the failure after the
                // callback.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                onReady.run();
                // Returning false lets Glide still set the loaded image into iv_guide_bg after the
                // callback.
                return false;
            }
        }).into(iv_guide_bg);
    }

    public void setShowQr(boolean showQr) {
        this.showQr = showQr;
        iv_guide_qr.setVisibility(showQr ? View.VISIBLE : View.GONE);
    }

    /**
     * 二维码内容为 url 加上 params 作为查询参数
     */
    public void setUrl(String url, LinkedHashMap<String, String> params) {
        // Skipped when the QR is hidden or there is no URL; past this point params is iterated
        // directly, so it must not be null.
        if (!showQr || TextUtils.isEmpty(url)) {
            return;
        }
        // Example: url "base" with params {uid=7, ch=tv} yields "base?uid=7&ch=tv". The
        // LinkedHashMap keeps that insertion order, and appendQueryParameter percent-encodes keys
        // and values.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        Bitmap logo = BitmapUtil.createBitmapFromResource(getContext(), SubjectManager.getInstance().getQrCenterImg());
        iv_guide_qr.setImageBitmap(QRCodeUtil.generateQrCodeBitmap(getContext(), builder.build().toString(), logo));
    }

    @Override
    public void dismiss() {
        // Only a checked box writes; an unchecked box leaves any earlier flag and time untouched.
        if (cb_not_show_today.isChecked()) {
            PreferenceUitl.getInstance(getContext()).saveBoolean(AdControl.NO_SHOW_TODAY, true);
            PreferenceUitl.getInstance(getContext()).saveLong(AdControl.NO_SHOW_TODAY_TIME, System.currentTimeMillis());
        }
        UMEvent.onEvent(getContext(), "G2P_close", type + "_" + (adControl == null ? "" : adControl.getCurrentUIName()));
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Back goes through dismiss, so it also saves the checkbox state and logs the close event.
        dismiss();
    }
}
