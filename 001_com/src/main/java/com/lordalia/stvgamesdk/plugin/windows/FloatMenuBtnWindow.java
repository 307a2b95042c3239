package com.lordalia.stvgamesdk.plugin.windows;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.NoticeMessageResult;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录后贴在屏幕左侧的悬浮菜单按钮：点击打开用户中心，3 秒不操作后半隐藏变淡，有未读消息时显示红点。
 */
public class FloatMenuBtnWindow extends PopupWindow {
    private static final String TAG = "FloatMenuBtnWindow";
    private static final int WEAKEN_DELAY = 3000;
    private static final int WEAKEN_DURATION = 300;
    private static final float ALPHA = 0.5f;

    /**
     * 用户中心条目 key -> 红点版本。条目点击后把版本存入同名偏好，版本不同的条目算作未读。
     */
    public static Map<String, Integer> map = new HashMap<>();

    private static FloatMenuBtnWindow floatMenuBtnWindow;
    private static boolean hasUnreadNotice;

    private Activity mActivity;
    private ImageView btn_menu;
    private ImageView iv_red_point;
    private boolean isWeaken;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable weakenRunnable = new Runnable() {
        @Override
        public void run() {
            weak();
        }
    };

    private FloatMenuBtnWindow(final Activity activity) {
        super(activity);
        mActivity = activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_float_menu_btn, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btn_menu = (ImageView) contentView.findViewById(R.id.btn_menu);
        iv_red_point = (ImageView) contentView.findViewById(R.id.iv_red_point);
        if (DensityUtil.isPhone(activity)) {
            btn_menu.setImageResource(SubjectManager.getInstance().getFloatIcon());
        } else {
            btn_menu.setImageResource(R.drawable.float_menu_btn_tv_img);
        }
        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
                UserCenterDialog.showUserCenter(mActivity);
            }
        });
    }

    private void showAtLeft() {
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0);
        iv_red_point.setVisibility(needRedPoint(mActivity) ? View.VISIBLE : View.GONE);
        handler.removeCallbacks(weakenRunnable);
        handler.postDelayed(weakenRunnable, WEAKEN_DELAY);
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(weakenRunnable);
        super.dismiss();
    }

    /**
     * 弱化：按钮一半移出屏幕并变淡
     */
    private void weak() {
        if (isWeaken || !isShowing()) {
            return;
        }
        isWeaken = true;
        float tran = btn_menu.getWidth() / 2;
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(btn_menu, "translationX", 0, -tran))
                .with(ObjectAnimator.ofFloat(btn_menu, "alpha", 1, ALPHA));
        set.setDuration(WEAKEN_DURATION);
        set.start();
    }

    /**
     * 恢复完整显示，3 秒后再次弱化
     */
    private void reset() {
        if (isWeaken) {
            isWeaken = false;
            btn_menu.setTranslationX(0);
            btn_menu.setAlpha(1f);
        }
        handler.removeCallbacks(weakenRunnable);
        handler.postDelayed(weakenRunnable, WEAKEN_DELAY);
    }

    /**
     * 悬浮框开关打开时显示悬浮按钮
     */
    public static void showFloatMenuBtn(Activity activity, boolean isFloatBoxOpen) {
        if (!isFloatBoxOpen || activity == null || activity.isFinishing()) {
            return;
        }
        try {
            if (floatMenuBtnWindow == null) {
                floatMenuBtnWindow = new FloatMenuBtnWindow(activity);
            }
            if (!floatMenuBtnWindow.isShowing()) {
                floatMenuBtnWindow.showAtLeft();
            }
            checkNoticeMessage(activity);
        } catch (Exception e) {
            LOG.i(TAG, "悬浮窗按钮启动异常" + e.getMessage());
        }
    }

    public static void dismissFloatMenuBtn() {
        if (floatMenuBtnWindow != null) {
            floatMenuBtnWindow.dismiss();
            floatMenuBtnWindow = null;
        }
    }

    /**
     * 把悬浮按钮重新放到最上层（例如在新弹出的窗口之上）
     */
    public static void priority() {
        if (floatMenuBtnWindow != null && floatMenuBtnWindow.isShowing()) {
            floatMenuBtnWindow.dismiss();
            floatMenuBtnWindow.showAtLeft();
        }
    }

    public static void resetFloatMenuBtn() {
        if (floatMenuBtnWindow != null) {
            floatMenuBtnWindow.reset();
        }
    }

    /**
     * 有未读消息或有未点击的条目时需要红点
     */
    private static boolean needRedPoint(Context context) {
        if (hasUnreadNotice) {
            return true;
        }
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            if (PreferenceUitl.getInstance(context).getInt(entry.getKey(), 0) != entry.getValue()) {
                return true;
            }
        }
        return false;
    }

    public static void updateRedPointUi(Context context) {
        if (floatMenuBtnWindow != null) {
            floatMenuBtnWindow.iv_red_point.setVisibility(needRedPoint(context) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 记录是否有未读消息并刷新红点
     */
    public static void showRedPoint(Context context, boolean show) {
        hasUnreadNotice = show;
        updateRedPointUi(context);
    }

    /**
     * 查询是否有未读消息
     */
    public static void checkNoticeMessage(final Context context) {
        UserLogin userLogin = Launcher.getInstance().getUserLogin();
        if (userLogin == null || userLogin.getInitInfo() == null) {
            return;
        }
        Api.checkNoticeMessageListStatus(String.valueOf(Launcher.mAppId),
                userLogin.getInitInfo().getXyCloudUserName(),
                new JsonCallback<NoticeMessageResult>() {
                    @Override
                    public void onError(Exception e) {
                        LOG.i(TAG, "checkNoticeMessage:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(NoticeMessageResult data) {
                        if (data != null) {
                            showRedPoint(context, data.haveUnRead >= 1);
                        }
                    }
                });
    }
}
