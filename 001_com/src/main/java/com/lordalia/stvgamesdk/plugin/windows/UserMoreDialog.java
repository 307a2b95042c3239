/*
 * Shows a QR code built from the download URL in the current channel's mainConfig entry, with a
 * logo from SubjectManager in the center, along with a title and a description. The defaults are
 * kept when the entry is missing or its fields are empty. Subclasses can change the defaults, the
 * config key and the displayed text through getDescText. Without a URL no QR image is set.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.MainConfig;
import com.lordalia.stvgamesdk.plugin.framework.utils.BitmapUtil;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;

import java.util.Map;

/**
 * 更多游戏：显示在线参数 "xiaoyGames" 的下载地址二维码，手机扫码打开。
 */
public class UserMoreDialog extends BaseDialog {

    public UserMoreDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_config_qr_dialog;
    }

    /** 标题：在线参数没有配置标题时使用 */
    protected String getDefaultTitle() {
        return "更多游戏";
    }

    /** 说明：在线参数没有配置说明时使用 */
    protected String getDefaultDesc() {
        return "扫码发现更多精彩游戏";
    }

    /** 下载地址在在线参数 mainConfig 中的键 */
    protected String getConfigKey() {
        return "xiaoyGames";
    }

    /** 显示在二维码下方的文字 */
    protected String getDescText(String desc) {
        // Hook for subclasses to change the text shown below the code; here the description is
        // returned as it is.
        return desc;
    }

    @Override
    public void initView(View rooView) {
        ScoreTopBarLayout topBarLayout = (ScoreTopBarLayout) rooView.findViewById(R.id.top_back);
        TextView tv_desc = (TextView) rooView.findViewById(R.id.tv_desc);
        ImageView iv_qr_pic = (ImageView) rooView.findViewById(R.id.iv_qr_pic);
        topBarLayout.setTitleAndAction(getDefaultTitle(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Starts from the defaults; config values replace them only when present and non-empty.
        String desc = getDefaultDesc();
        String url = null;
        Map<String, MainConfig> configs = MainConfigManager.getIns().getCurrentChannelOpenConfig(mContext);
        MainConfig config = configs == null ? null : configs.get(getConfigKey());
        if (config != null) {
            // The URL is taken even if it is empty; the check below skips the QR code for null or
            // empty values.
            url = config.getDownloadUrl();
            if (!TextUtils.isEmpty(config.getTitle())) {
                topBarLayout.setTitle(config.getTitle());
            }
            if (!TextUtils.isEmpty(config.getDescribe())) {
                desc = config.getDescribe();
            }
        }
        tv_desc.setText(getDescText(desc));
        if (!TextUtils.isEmpty(url)) {
            // The center logo is decoded from the subject's resource each time the view is built,
            // then passed to QRCodeUtil together with the URL.
            Bitmap logo = BitmapUtil.createBitmapFromResource(mContext, SubjectManager.getInstance().getQrCenterImg());
            iv_qr_pic.setImageBitmap(QRCodeUtil.generateQrCodeBitmap(mContext, url, logo));
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the dialog in the same way as the top bar back view.
        dismiss();
    }
}
