/*
 * Builds a guide dialog for the current game that appears only after its content loads, and only
 * for the first three showings on this device. Construction starts a network request. On a
 * response with a non-empty title, the dialog fills in the name, description and image and shows
 * itself; on an error it is never shown. Each showing increments a stored counter and schedules an
 * automatic dismiss after 15 seconds, and the back key or an OK-style key closes it earlier.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.GameGuideResult;
import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.GlideUtils;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;

/**
 * 引导 Window
 */

public class GameHandbookWindow extends BaseDialog {
    private PercentLinearLayout ll_box;
    private TextView tv_game_name;
    private TextView tv_desc;
    private ImageView iv_image;

    /**
     * Checks the stored count before constructing, so once three showings are recorded no request
     * is made. Example: a count of 2 builds the dialog, its showing raises the count to 3, and
     * later calls stop here.
     */
    public static void showHandbook(Context context) {
        if(getShowTimes(context) < 3) {
            new GameHandbookWindow(context);
        }
    }

    private static final String SHOW_TIMES = "showTimes";
    private static String[] channels = new String[]{"migu_xiaoy", "migu"};

    public GameHandbookWindow(@NonNull Context context) {
        super(context);
        gameGuideDescription();
    }

    @Override
    public int getLayout() {
        return R.layout.layout_game_handbook;
    }

    @Override
    public void initView(View rooView) {
        ll_box = (PercentLinearLayout) rooView.findViewById(R.id.ll_box);
        // The corner radius is derived from a base of 20 through DisplayHelper, then used for a
        // rounded background in the fixed color.
        int radius = DisplayHelper.getInstance(rooView.getContext()).getSizeByMinWidth(20);
        ll_box.setBackgroundDrawable(SelectorUtil.getDrawable(radius, Color.parseColor("#3A3C59")));

        tv_game_name = (TextView) rooView.findViewById(R.id.tv_game_name);
        tv_desc = (TextView) rooView.findViewById(R.id.tv_desc);
        iv_image = (ImageView) rooView.findViewById(R.id.iv_image);

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Counting here rather than at construction means a request that fails or returns
                // no title does not use up one of the three showings.
                setShowTimes(getContext());
                // Posting on a view inside the dialog runs the dismiss on the UI thread 15 000 ms
                // after showing.
                ll_box.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 15 * 1000);
            }
        });

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    /**
     * Reads, increments and writes back the stored preference, so two calls in a row raise it by
     * two.
     */
    public static void setShowTimes(Context context) {
        int currentTimes = getShowTimes(context);
        currentTimes++;
        PreferenceUitl.getInstance(context).saveInt(SHOW_TIMES, currentTimes);
    }

    public static int getShowTimes(Context context) {
        return PreferenceUitl.getInstance(context).getInt(SHOW_TIMES, 0);
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        LOG.i("GameHandbookWindow", "onKeyUp:" + keyCode);
        // Every key-up is consumed, so none reach the game while the dialog handles keys; only A,
        // D-pad center and Enter close it.
        if (isOkCode(keyCode) && event.getAction() == KeyEvent.ACTION_UP) {
            dismiss();
        }
        return true;
    }

    @Override
    protected boolean isOkCode(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_BUTTON_A
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_ENTER;
    }

    /**
     * 游戏指导攻略
     */
    private void gameGuideDescription() {

        // Sends the app id and channel held by Launcher; the callback fills views only when they
        // are set, which the null checks guard.
        Api.gameGuideDescription(String.valueOf(Launcher.mAppId), Launcher.mChannel, new JsonCallback<GameGuideResult>() {
            @Override
            public void onError(Exception e) {
                LOG.i("JsonCallback", "获取引导失败，显示默认:" + e.toString());
            }

            @Override
            public void onResponse(GameGuideResult response) {
                LOG.i("JsonCallback", "获取引导成功");
                // 有内容 才显示
                if (response.appGuidance != null && !StringUtil.isEmpty(response.appGuidance.title)) {
                    // 游戏名称
                    if (tv_game_name != null && response.appGuidance.title != null) {
                        tv_game_name.setText(response.appGuidance.title);
                    }
                    // 游戏对应内容
                    if (tv_desc != null && response.appGuidance.description != null) {
                        tv_desc.setText(response.appGuidance.description);
                    }
                    // 游戏图片
                    if (iv_image != null && response.appGuidance.imageUrl != null) {
                        GlideUtils.loadImage(mContext, response.appGuidance.imageUrl, iv_image);
                    }
                    // show() is reached only inside this branch, so a missing guidance object or
                    // an empty title leaves the dialog hidden.
                    show();
                }
            }
        });
    }

}
