/*
 * Popup holding a score ball, placed at the right edge of the activity's decor view and centered
 * vertically. Showing it saves a preference flag marking the guide as shown. Tapping the ball
 * closes the popup and opens the score center, choosing the portrait or landscape dialog from the
 * activity's orientation at tap time.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.scoremoudle.ScoreCenterDialog;
import com.lordalia.stvgamesdk.plugin.scoremoudle.ScoreCenterPortraitDialog;
import com.lordalia.ysdk.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

/**
 * 积分引导球：贴在屏幕右侧，点击打开积分中心。引导只显示一次。
 */
public class ScoreGuideBallWindow extends PopupWindow {
    private static final String SHOW_SCORE_GUIDE = "showScoreGuide";
    /**
     * The activity both anchors the popup and hosts the score center dialog it opens.
     */
    private Activity mActivity;

    public ScoreGuideBallWindow(Activity activity) {
        super(activity);
        mActivity = activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_score_guide_ball, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        contentView.findViewById(R.id.btn_score_ball).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Orientation is read when the ball is tapped, not when the popup is built. Any
                // value other than portrait opens ScoreCenterDialog.
                if (DeviceState.getOrientation(mActivity) == Configuration.ORIENTATION_PORTRAIT) {
                    new ScoreCenterPortraitDialog(mActivity).show();
                } else {
                    new ScoreCenterDialog(mActivity).show();
                }
            }
        });
    }

    public void show() {
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);
        // The flag is saved right after the popup is placed on screen.
        setShowScoreGuide();
    }

    /**
     * 记录积分引导已显示
     */
    public static void setShowScoreGuide() {
        // Uses Launcher.activity rather than an instance field, so it can be called statically but
        // needs Launcher.activity to be set.
        PreferenceUitl.getInstance(Launcher.activity).saveBoolean(SHOW_SCORE_GUIDE, true);
    }
}
