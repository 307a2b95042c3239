/*
 * Dialog that shows one cloud game's icon, name, description and play details, taken from a
 * CloudGameBannerItem. Callers set the item with setGameBannerItem before show(). onStart copies
 * the item into the views looked up in initView, so each start shows whatever item is current. If
 * no item is set, the views keep what the layout defines. The OK button and the back key both
 * dismiss the dialog.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.CloudGameBannerItem;
import com.lordalia.stvgamesdk.plugin.utils.GlideUtils;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

public class CloudGameDetailDialog extends BaseDialog {

    private ImageView iv_game_icon;
    private TextView tv_game_name;
    private TextView tv_game_desc;
    private TextView tv_game_play_desc;

    /**
     * Package-visible and may stay null; only onStart reads it.
     */
    CloudGameBannerItem gameBannerItem;

    public CloudGameBannerItem getGameBannerItem() {
        return gameBannerItem;
    }

    public void setGameBannerItem(CloudGameBannerItem gameBannerItem) {
        this.gameBannerItem = gameBannerItem;
    }

    public CloudGameDetailDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_cloud_game_detail;
    }

    @Override
    public void initView(View rooView) {
        // The OK listener is attached when the views are looked up, not in onStart, so it is set
        // once per inflated layout.
        rooView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        iv_game_icon = rooView.findViewById(R.id.iv_game_icon);
        tv_game_name = rooView.findViewById(R.id.tv_game_name);
        tv_game_desc = rooView.findViewById(R.id.tv_game_desc);
        tv_game_play_desc = rooView.findViewById(R.id.tv_game_play_desc);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (gameBannerItem != null) {
            GlideUtils.loadImage(mContext, gameBannerItem.icon, iv_game_icon);
            tv_game_name.setText(gameBannerItem.gameName);
            tv_game_desc.setText(gameBannerItem.descri);
            tv_game_play_desc.setText(gameBannerItem.detail);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }


}
