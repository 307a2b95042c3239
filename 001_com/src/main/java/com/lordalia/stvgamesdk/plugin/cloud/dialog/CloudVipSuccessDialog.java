/*
 * Shows a VIP purchase-success panel with a gift description and the VIP expiry time. The dialog
 * registers as a VIP-info listener with CloudVipManager when it is shown and unregisters when it
 * is dismissed, so onSuccess fills in the expiry line only while it is on screen. The date stays
 * hidden until then, or when the info is null. The OK button and the back key both just dismiss.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.DateUtil;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

import java.util.Date;

public class CloudVipSuccessDialog extends BaseDialog implements CloudVipManager.OnGetVipInfoListener {

    private static final String TAG="CloudVipSuccessDialog";
    private Button btn_ok;
    private PercentLinearLayout ll_vip_success;
    private TextView tv_vip_date;
    private TextView tv_gift_dec;

    public CloudVipSuccessDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_cloud_vip_success;
    }

    @Override
    public void initView(View rooView) {
        btn_ok = (Button) rooView.findViewById(R.id.btn_ok);
        ll_vip_success = (PercentLinearLayout) rooView.findViewById(R.id.ll_vip_success);
        // The rounded background for the panel is built in code rather than taken from the layout,
        // with its corner radius sized by DisplayHelper for this display.
        int ll_vip_success_radius = DisplayHelper.getInstance(rooView.getContext()).getSizeByMinWidth(20);

        Drawable background = SelectorUtil.getDrawable(ll_vip_success_radius,
                Color.parseColor("#3A3C59"));
        ll_vip_success.setBackgroundDrawable(background);

        tv_vip_date = (TextView) rooView.findViewById(R.id.tv_vip_date);
        // Hidden until onSuccess delivers a non-null VipInfo; INVISIBLE rather than GONE keeps its
        // space, so the layout does not shift when the date appears.
        tv_vip_date.setVisibility(View.INVISIBLE);
        tv_gift_dec = (TextView) rooView.findViewById(R.id.tv_gift_dec);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                //获取vip过期时间
                CloudVipManager.getInstance().registerOnGetVipInfoListener(CloudVipSuccessDialog.this);
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                CloudVipManager.getInstance().unregisterOnGetVipInfoListener(CloudVipSuccessDialog.this);
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    public void onSuccess(VipInfo vipInfo) {
        if (vipInfo == null) {
            tv_vip_date.setVisibility(View.INVISIBLE);
        } else {
            tv_vip_date.setVisibility(View.VISIBLE);
            // getExpireDate() is passed to new Date(long), so it is taken as milliseconds since
            // the epoch, and printed to the minute in yyyy-MM-dd HH:mm form.
            String date = DateUtil.formatDate(new Date(vipInfo.getExpireDate()), "yyyy-MM-dd HH:mm");
            tv_vip_date.setText("会员有效期：" + date + "到期");
        }
    }

    @Override
    public void onFailure() {

    }

    /**
     * Takes effect only after initView has found the text view; calls made before that are
     * silently ignored.
     */
    public void setGiftDesc(String giftDesc) {
        if (tv_gift_dec != null) {
            tv_gift_dec.setText(giftDesc);
        }
    }
}
