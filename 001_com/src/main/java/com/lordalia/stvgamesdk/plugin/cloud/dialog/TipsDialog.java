/*
 * Small dialog whose single text view shows download progress, completion or a failure message in
 * place. Each setter overwrites the previous text, so the last call wins.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

import java.text.MessageFormat;

/**
 * 功  能：整包下载状态提示（进度、完成、失败）
 */
public class TipsDialog extends BaseDialog {
    private TextView tvTips;

    public TipsDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_download_tips_cloud;
    }

    @Override
    public void initView(View rooView) {
        // The setters below all write to tvTips, so they work only after this view lookup has run.
        tvTips = (TextView) rooView.findViewById(R.id.tv_tips);
    }

    /**
     * progress 为百分比，speed 单位 KB/s
     */
    public void setDownloadInfo(long progress, double speed) {
        // MessageFormat applies locale number formatting, so progress 42 and speed 128.25 give
        // "正在下载 42%  128.25KB/s", while 1234.5 KB/s shows with a grouping separator.
        tvTips.setText(MessageFormat.format("正在下载 {0}%  {1}KB/s", progress, speed));
    }

    public void downloadSuccess() {
        tvTips.setText("下载完成");
    }

    public void downloadFailed(String message) {
        tvTips.setText(message);
    }
}
