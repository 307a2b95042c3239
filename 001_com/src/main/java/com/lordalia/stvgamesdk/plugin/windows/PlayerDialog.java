/*
 * Test dialog with a VideoView. Play reads the URL box and starts playback of that URI. The
 * dismiss listener stops playback so the video does not keep running after the dialog closes.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.VideoView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

/**
 * 测试视频播放：输入视频地址后播放，关闭时停止。
 */
public class PlayerDialog extends BaseDialog {
    private VideoView video_view;
    private EditText et_video_url;

    public PlayerDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_player_dialog;
    }

    @Override
    public void initView(View rooView) {
        video_view = (VideoView) rooView.findViewById(R.id.video_view);
        et_video_url = (EditText) rooView.findViewById(R.id.et_video_url);
        Button btn_play = (Button) rooView.findViewById(R.id.btn_play);
        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = et_video_url.getText().toString().trim();
                // An empty or all-space URL only shows a toast and plays nothing.
                if (TextUtils.isEmpty(url)) {
                    ToastUtil.show(mContext, "请输入视频地址");
                    return;
                }
                // Pressing Play again replaces the current source with the newly entered URI.
                video_view.setVideoURI(Uri.parse(url));
                video_view.start();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // stopPlayback releases the player, so playing again needs a fresh setVideoURI,
                // which the Play button always does.
                video_view.stopPlayback();
            }
        });
    }
}
