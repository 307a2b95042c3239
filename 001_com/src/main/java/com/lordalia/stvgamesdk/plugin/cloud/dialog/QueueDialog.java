/*
 * Holds a player in a server queue for a cloud game and shows a queue position or message, an
 * animated image, a QR panel and two buttons. The left button opens the VIP mall, and the right
 * button asks for confirmation before either exiting or switching to the local version. Which of
 * the two it offers depends on runType, which is read from preferences in onStart. The dialog
 * registers as a VIP charge listener in initView and unregisters in dismiss. A successful recharge
 * cancels the server queue without exiting and tells the presenter to play. Position updates
 * arrive through setTvQueueNum, which animates the number, and setQueueFinishState closes the
 * dialog one second after switching to the finished panel.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.ysdk.business.UMEvent;
import com.lordalia.stvgamesdk.plugin.cloud.MQTTHelper;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.FpsCheckManager;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRotateAnimation;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.DurationHintSingleDialog;

import java.util.HashMap;
import java.util.Map;

public class QueueDialog extends BaseDialog implements CloudVipManager.OnVipChargeListener, CustomRotateAnimation.InterpolatedTimeListener {

    private QrCodeLayout qrCodeLayout;
    private Button btn_right;
    private Button btn_left;
    private View rl_queue;
    private View rl_queue_finish;
    private TextView tv_tips;
    private ImageView iv_queue_gif;
    private Context context;
    /**
     * The default of 1 holds only until onStart reloads it from the "startType" preference; 0
     * selects the switch-to-local flow, and any other value selects the plain quit flow.
     */
    private int runType = 1;

    public QueueDialog(@NonNull Context context) {
        super(context);
        getWindow().setWindowAnimations(R.style.dialog_exit_anim);
        this.context = context;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_queue;
    }

    private TextView tvQueueNum;
    private TextView tv_queue_str;
    private TextView tv_queue_prefix;
    private TextView tv_queue_suffix;
    private View pll_queue_num;

    @Override
    public void initView(View rooView) {
        pll_queue_num = rooView.findViewById(R.id.pll_queue_num);
        tvQueueNum = rooView.findViewById(R.id.tv_queue_num);
        tv_queue_str = rooView.findViewById(R.id.tv_queue_str);
        tv_queue_prefix = rooView.findViewById(R.id.tv_queue_prefix);
        tv_queue_suffix = rooView.findViewById(R.id.tv_queue_suffix);
        qrCodeLayout = rooView.findViewById(R.id.qr_code_layout);
        // The value 6 is only forwarded to QrView through QrCodeLayout.
        qrCodeLayout.setShowPosition(6);
        tv_tips = rooView.findViewById(R.id.tv_tips);

        btn_left = rooView.findViewById(R.id.btn_left);
        rl_queue = rooView.findViewById(R.id.rl_queue);
        rl_queue_finish = rooView.findViewById(R.id.rl_queue_finish);
        iv_queue_gif = rooView.findViewById(R.id.iv_queue_gif);
        // The frame animation is started as soon as the views are bound, so it runs from creation
        // and not from the show callback.
        AnimationDrawable animDrawable = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.queue_gif_anim);
        iv_queue_gif.setImageDrawable(animDrawable);
        animDrawable.start();
        // Setting even an empty listener makes the layout clickable, so clicks on it are taken by
        // the layout and do nothing.
        qrCodeLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        btn_left.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudVipManager.getInstance().openVipMall();
            }
        });
        btn_right = rooView.findViewById(R.id.btn_right);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitByRunType();
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                UMEvent.onEvent(getContext(), "queue_needed");
                qrCodeLayout.start();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                qrCodeLayout.stop();
            }
        });
        // This registration is undone in dismiss, so the dialog receives recharge callbacks only
        // between initView and dismiss.
        CloudVipManager.getInstance().registerOnVipChargeListener(this);
    }

    /**
     * Both confirm branches end in cancelServerNumQueue(true), which exits the launcher once the
     * cancel request completes. The runType 0 branch first clears the FPS keys, sets start reason
     * 5 and turns off the low-power cache before cancelling.
     */
    private void exitByRunType() {
        DurationHintSingleDialog alertDialog = new DurationHintSingleDialog(Launcher.activity);
        if (runType == 0) {
            alertDialog.setHintText(context.getResources().getString(R.string.tips_change_full_type));
            alertDialog.setRightClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UMEvent.onEvent(Launcher.activity, "queue_window_switch");
                    FpsCheckManager.getInstance().removeKeys();
                    Api.setStartReasion(5);
                    CloudUtil.setLowPowerCache(false);
                    cancelServerNumQueue(true);

                    alertDialog.dismiss();
                }
            });
        } else {
            alertDialog.setHintText(context.getResources().getString(R.string.quit_queue));
            alertDialog.setRightClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UMEvent.onEvent(Launcher.activity, "queue_window_out");
                    cancelServerNumQueue(true);

                    alertDialog.dismiss();
                }
            });
        }
        // The left button only closes the confirmation, leaving the queue dialog and its queue
        // untouched.
        alertDialog.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        alertDialog.setBtn_right_text("确认");
        alertDialog.setBtn_left_text("取消");
        alertDialog.setLeftVisible(true);
        alertDialog.setRightVisible(true);
        alertDialog.show();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        // Unregistering here stops recharge callbacks from reaching the dialog after it is closed.
        CloudVipManager.getInstance().unregisterOnVipChargeListener(this);
        super.dismiss();
    }

    protected void onStart() {
        super.onStart();
        // runType is reloaded each time the dialog starts, so the right-button label and the exit
        // flow follow the current "startType" preference.
        getErrorLauncherConfig();
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first, and then the same quit confirmation as the non-zero
        // runType path is shown, whatever runType is.
        super.onBackPressed();
        DurationHintSingleDialog alertDialog = new DurationHintSingleDialog(Launcher.activity);
        alertDialog.setHintText(context.getResources().getString(R.string.quit_queue));
        alertDialog.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMEvent.onEvent(Launcher.activity, "queue_window_out");
                cancelServerNumQueue(true);

                alertDialog.dismiss();

            }
        });
        alertDialog.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();
            }
        });
        alertDialog.setBtn_right_text("确认");
        alertDialog.setBtn_left_text("取消");
        alertDialog.setLeftVisible(true);
        alertDialog.setRightVisible(true);
        alertDialog.show();
    }

    private void getErrorLauncherConfig() {
        // With no stored value, the default of 1 gives the "退出游戏" label and the quit flow.
        runType = PreferenceUitl.getInstance(Launcher.activity).getInt("startType", 1);
        if (runType == 0) {
            setButtonRightText("切换本地版本\n免排队");
        } else {
            setButtonRightText("退出游戏");
        }
    }

    /**
     * Reports to the server that this device is leaving the queue, identified by the Android ID,
     * SDK type, app id, channel and cloud username. When isExit is true, the launcher exits on
     * both error and response, so leaving never waits for the server to succeed.
     */
    private void cancelServerNumQueue(boolean isExit) {
        String sdkType = PreferenceUitl.getInstance(Launcher.activity).getString("sdkType", "hmy");
        Map<String, String> params = new HashMap<>();
        params.put("uuid", MQTTHelper.getAndroidId());
        // The preference default covers a missing key, and this check also maps a stored empty
        // string to "hmy".
        params.put("thirdId", TextUtils.isEmpty(sdkType) ? "hmy" : sdkType);
        params.put("appId", String.valueOf(Launcher.mAppId));
        params.put("channel", Launcher.mChannel);
        String cloudUsername = com.lordalia.stvgamesdk.plugin.bean.InitInfo.getXyCloudUsername(Launcher.activity);
        params.put("xyAccount", cloudUsername);
        Api.cancelServerNumQueue(params, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                if (isExit) {
                    Launcher.getInstance().onExit();
                    Launcher.getInstance().exitSystem();
                }
            }

            @Override
            public void onResponse(String response) {
                if (isExit) {
                    Launcher.getInstance().onExit();
                    Launcher.getInstance().exitSystem();
                }
            }

        });
    }

    /**
     * Swaps the queue panel for the finished panel and posts a dismiss on that view after 1000 ms,
     * which also unregisters the VIP listener.
     */
    public void setQueueFinishState(boolean queueState) {
        rl_queue.setVisibility(View.GONE);
        rl_queue_finish.setVisibility(View.VISIBLE);
        rl_queue_finish.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 1000);
    }

    /**
     * A queueType of 0 shows the prefix, number and suffix views; any other value hides them and
     * shows only the free-text view.
     */
    public void setQueueShowType(int queueType) {

        pll_queue_num.setVisibility(View.VISIBLE);
        if (queueType == 0) {
            tv_queue_prefix.setVisibility(View.VISIBLE);
            tv_queue_suffix.setVisibility(View.VISIBLE);
            tvQueueNum.setVisibility(View.VISIBLE);
            tv_queue_str.setVisibility(View.GONE);
        } else {
            tv_queue_prefix.setVisibility(View.GONE);
            tv_queue_suffix.setVisibility(View.GONE);
            tvQueueNum.setVisibility(View.GONE);
            tv_queue_str.setVisibility(View.VISIBLE);
        }
    }

    public void setButtonRightText(String btnContent) {
        if (!TextUtils.isEmpty(btnContent)) {
            btn_right.setText(btnContent);
        }
    }

    /**
     * This is the lowest numeric position shown so far, with 0 meaning that none has been shown
     * yet.
     */
    private int queueNum;

    /**
     * Traces: "250" is over 200, so "200+" and the crowded tip are shown and queueNum stays as it
     * was. "30" with queueNum 0 stores 30 and starts the rotation. A later "35" is not smaller, so
     * the method returns and nothing changes. "abc" fails to parse and is shown as raw text in
     * text mode. Note that storing "0" makes the next value of 200 or less count as the first one.
     */
    public void setTvQueueNum(String msg) {
        try {
            int newQueueNum = Integer.parseInt(msg);
            if (newQueueNum > 200) {
                String queueNumStr = "200+";
                tv_tips.setText("游戏爆满，排队时间较长，建议开通会员免排队");
                tvQueueNum.setText(queueNumStr);
            } else {
                if (queueNum == 0 || queueNum > newQueueNum) {
                    queueNum = newQueueNum;
                    String queueNumStr = String.valueOf(queueNum);
                    tv_tips.setText("游戏服务器人数已满，正在排队");
                    // The number text is not set here; interpolatedTime writes queueNum once the
                    // rotation passes halfway.
                    widgetRotate(tvQueueNum);
                } else {
                    return;
                }
            }
            setQueueShowType(0);
        } catch (Exception e) {
            tv_tips.setText("游戏服务器人数已满，正在排队");
            setQueueShowType(1);
            tv_queue_str.setText(msg);
        }
    }

    /**
     * Colours, resizes (in dip) and sets a sans-serif face on only the first occurrence of keyword
     * in str, using indexOf for both ends of the span.
     */
    public static SpannableStringBuilder setTextColorAndSize(String str, String keyword, int color, int proportion) {
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        int start = str.indexOf(keyword);
        int end = str.indexOf(keyword) + keyword.length();
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        //设置颜色
        builder.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置字体大小 true表示前面的字体大小单位为dip
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(proportion, true);
        builder.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置字体
        TypefaceSpan typefaceSpan = new TypefaceSpan("sans-serif");
        builder.setSpan(typefaceSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * This is set when a rotation starts and cleared after the number is written, so each
     * animation updates the text only once.
     */
    private boolean enableRefresh;

    /**
     * The pivot is the centre of tvQueueNum, computed from its current size, and fill-after keeps
     * the final rotated state once the animation ends.
     */
    public void widgetRotate(View v) {
        enableRefresh = true;
        float cX = tvQueueNum.getWidth() / 2.0f;
        float cY = tvQueueNum.getHeight() / 2.0f;
        CustomRotateAnimation rotateAnim = new CustomRotateAnimation(cX, cY, true);
        if (rotateAnim != null) {
            rotateAnim.setInterpolatedTimeListener(this);
            rotateAnim.setFillAfter(true);
            tvQueueNum.startAnimation(rotateAnim);
        }
    }

    /**
     * The cancel request is sent without exiting, and any exception it throws is swallowed so the
     * presenter is still notified. A Bundle with type 4131 and the play command are sent only when
     * Launcher.presenter is non-null.
     */
    @Override
    public void onRechargeSuccess() {
        try {
            cancelServerNumQueue(false);
        } catch (Exception e) {
        }
        Bundle queueFinish = new Bundle();
        queueFinish.putInt("type", 4131);
        if (Launcher.presenter != null) {
            Launcher.presenter.sendMsg2Self(queueFinish);
            Launcher.presenter.sendPlayCMD();
        }
    }

    @Override
    public void onRechargeFailure(int code, String message) {

    }

    @Override
    public void interpolatedTime(float interpolatedTime) {
        // At, say, interpolatedTime 0.6 the stored number is written and the flag is cleared, so
        // later frames skip it and the new value appears mid-rotation.
        if (enableRefresh && interpolatedTime > 0.5f) {
            tvQueueNum.setText(String.valueOf(queueNum));
            enableRefresh = false;
        }
    }
}
