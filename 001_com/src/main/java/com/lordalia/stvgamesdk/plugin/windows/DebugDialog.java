/*
 * Shows a read-only debug summary with a single close button.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.constant.PluginConstants;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;

/**
 * 调试信息：插件版本、应用、渠道、环境和当前账号。
 */
public class DebugDialog extends BaseDialog {
    private TextView tv_debug_info;

    public DebugDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_debug_dialog;
    }

    @Override
    public void initView(View rooView) {
        tv_debug_info = (TextView) rooView.findViewById(R.id.tv_debug_info);
        Button btn_ok = (Button) rooView.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // The text is rebuilt on every show(), so values that change between shows, such as the
        // account, are current; setting it once in initView would fix them at construction.
        tv_debug_info.setText("插件版本：" + PluginConstants.SDK_VERSION_NAME
                + "\n应用：" + Launcher.mAppId
                + "\n渠道：" + Launcher.mChannel
                + "\n环境：" + DatConfigManager.getInstance().getDomainType()
                + "\n账号：" + InitInfo.getXyCloudUsername(mContext));
        super.show();
    }
}
