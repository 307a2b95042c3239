/*
 * Resolution picker dialog with three buttons that map to indices 0 (720p), 1 (480p) and 2 (320p)
 * against the shared Launcher.resolutionIndex. When it is shown, and whenever its window regains
 * focus, the button for the current index takes focus. A click on a different index stores it,
 * asks Launcher.presenter to switch and closes the dialog. Picking 720p while isCloudVip is false
 * first asks CloudVipManager for VIP info, and non-members get an upsell hint instead. isCloudVip
 * is driven by the recharge callbacks this dialog registers for in initView.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

/**
 * 分辨率选择界面
 */

public class ResolutionSelectDialog extends BaseDialog implements View.OnClickListener, CloudVipManager.OnVipChargeListener {
    private Button btu720p;
    private Button btu480p;
    private Button btu320p;
    private ImageView iv_vip_sign;

    /**
     * Last clicked choice; the asynchronous VIP callback reads it, so it must keep its value until
     * that response arrives.
     */
    int index = 0;

    /**
     * Set by the recharge callbacks; while true, choosing 720p skips the VIP lookup entirely.
     */
    boolean isCloudVip = false;

    public ResolutionSelectDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_resolution_select;
    }

    @Override
    public void initView(View rooView) {
        iv_vip_sign = rooView.findViewById(R.id.iv_vip_sign);
        btu720p = rooView.findViewById(R.id.btu_720p);
        btu480p = rooView.findViewById(R.id.btu_480p);
        btu320p = rooView.findViewById(R.id.btu_320p);
        btu720p.setOnClickListener(this);
        btu480p.setOnClickListener(this);
        btu320p.setOnClickListener(this);
        // The views exist before the dialog is shown, so focus is set once the dialog is on
        // screen.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                setFocusState();
            }
        });
        //注册支付监听
        CloudVipManager.getInstance().registerOnVipChargeListener(this);
    }


    /**
     * Focus moves to the button whose index equals Launcher.resolutionIndex; any value outside 0
     * to 2 leaves focus where it is.
     */
    public void setFocusState() {
        switch (Launcher.resolutionIndex) {
            case 0:
                btu720p.requestFocus();
                break;
            case 1:
                btu480p.requestFocus();
                break;
            case 2:
                btu320p.requestFocus();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // A click from an unexpected view id falls through with index 0, which is treated as a
        // 720p choice.
        index = 0;
        switch (v.getId()) {
            case R.id.btu_720p:
                index = 0;

                break;
            case R.id.btu_480p:
                index = 1;
                break;
            case R.id.btu_320p:
                index = 2;
                break;
            default:
                break;
        }
        // Choosing the resolution already in use does nothing and the dialog stays open.
        if (Launcher.resolutionIndex == index) {
            return;
        }
        // Example: resolutionIndex is 1, the user clicks 720p and isCloudVip is false, so the VIP
        // info is fetched. A null result or userType 0 shows the upsell and keeps index 1. Any
        // other userType switches to 0.
        if (index == 0 && !isCloudVip) {
            CloudVipManager.getInstance().getVipInfo(new CloudVipManager.OnGetVipInfoListener() {
                @Override
                public void onSuccess(VipInfo vipInfo) {
                    if (vipInfo == null || vipInfo.getUserType() == 0) {
                        nonVip720Select();
                    } else {
                        // Same store, switch and dismiss steps as the direct path below.
                        Launcher.resolutionIndex = index;
                        if (Launcher.presenter != null) {
                            Launcher.presenter.switchResolution(index);
                        }
                        dismiss();
                    }
                }

                @Override
                public void onFailure() {
                    // On lookup failure only a toast appears; the resolution and the dialog stay
                    // unchanged.
                    ToastUtil.getInstance(mContext).makeText("会员身份获取失败");
                }
            });
        } else {
            // Lower resolutions, or 720p for a known cloud VIP, switch at once; with no presenter,
            // only the stored index changes.
            Launcher.resolutionIndex = index;
            if (Launcher.presenter != null) {
                Launcher.presenter.switchResolution(index);
            }
            dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    /**
     * Builds a two-button hint on Launcher.activity. The left button closes it and opens the VIP
     * mall, and the right button only closes it. This dialog stays open underneath.
     */
    public void nonVip720Select() {
        final DurationHintSingleDialog alertDialog = new DurationHintSingleDialog(Launcher.activity);
        alertDialog.setHintText("高清画质为会员专享哦");
        alertDialog.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                CloudVipManager.getInstance().openVipMall();//开通会员

            }
        });
        alertDialog.setBtn_right_text("暂不开通");
        alertDialog.setBtn_left_text("开通会员");
        alertDialog.setLeftVisible(true);
        alertDialog.setRightVisible(true);
        alertDialog.show();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus is reapplied after, for example, the upsell hint closes.
        if (hasFocus) {
            setFocusState();
        }
    }

    /**
     * 云会员是否显示
     *
     * @param isShow
     */
    public void setVipSignShow(boolean isShow) {
        // iv_vip_sign is only assigned in initView, so calls made before that have no effect.
        if (iv_vip_sign != null) {
            iv_vip_sign.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 有会员回调
     */
    @Override
    public void onRechargeSuccess() {
        isCloudVip = true;
    }

    /**
     * 无会员回调
     */
    @Override
    public void onRechargeFailure(int code, String message) {
        isCloudVip = false;
    }
}
