/*
 * Shows a full-window, top-aligned dialog holding an H5CloudQrView. The dialog closes when that
 * view reports it is finished, when back is pressed, or when a 40-second timer armed on each show
 * runs out. show() makes the content visible, and the show listener starts it and arms the timer.
 * The dismiss listener stops and hides it again, so each show and dismiss pair starts and stops
 * the view once.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CloudQRCallback;
import com.lordalia.stvgamesdk.plugin.widgets.H5CloudQrView;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

public class SyncCloudGame extends BaseDialog {
    private static final String TAG = "SyncCloudGame";
    private H5CloudQrView rl_content;
    private PercentRelativeLayout sync_cloud_topbar;
    private PercentRelativeLayout rl_cloud_bar;


    public SyncCloudGame(@NonNull Context context) {
        super(context);
        // Anchors the window to the top edge and stretches it to MATCH_PARENT both ways, so the
        // layout fills the screen instead of the default dialog size.
        getWindow().setGravity(Gravity.TOP);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_sync_cloud_game;
    }

    @Override
    public void initView(View rooView) {
        sync_cloud_topbar = (PercentRelativeLayout) rooView.findViewById(R.id.sync_cloud_topbar);
        rl_cloud_bar = (PercentRelativeLayout) rooView.findViewById(R.id.rl_cloud_bar);
        rl_content = (H5CloudQrView) rooView.findViewById(R.id.rl_content);
        // The content view's finish callback is one of three ways the dialog closes, alongside
        // back and the timer.
        rl_content.setCloudQRCallback(new CloudQRCallback() {
            @Override
            public void onFinish() {
                dismiss();
            }
        });
        rl_content.setShowPosition(View.GONE);

        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Close automatically after 40 seconds
                rl_content.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 40 * 1000);
                // The view is started only once the dialog is on screen, and the timer is armed
                // just before it, so a 40,000 ms countdown runs from each show.
                rl_content.start();
            }
        });
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Stopping and hiding here undoes what show() and onShow did, so the next show
                // begins from a hidden, stopped view.
                rl_content.stop();
                rl_content.setVisibility(View.GONE);
            }
        });

        // Corner radii are scaled by DisplayHelper from minimum width, 45 for the top bar and 12
        // for the content, and each is passed with a fill color to SelectorUtil.getDrawable.
        int topBarRadius = DisplayHelper.getInstance(rooView.getContext()).getSizeByMinWidth(45);
        int contentRadius = DisplayHelper.getInstance(rooView.getContext()).getSizeByMinWidth(12);
        sync_cloud_topbar.setBackgroundDrawable(SelectorUtil.getDrawable(topBarRadius, Color.parseColor("#e6FFE600")));
        rl_content.setBackgroundDrawable(SelectorUtil.getDrawable(contentRadius, Color.parseColor("#3A3C59")));
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        // Made visible after super.show(), which reverses the GONE set by the dismiss listener.
        rl_content.setVisibility(View.VISIBLE);
    }
}
