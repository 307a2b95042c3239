/*
 * Shows a VIP-expired prompt whose left button opens the VIP mall through CloudVipManager and
 * whose right button closes it. While the view is set up, the dialog registers itself as a charge
 * listener, so a successful recharge closes it, and every dismissal unregisters it again.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

public class CloudVipExpiredDialog extends BaseDialog implements CloudVipManager.OnVipChargeListener {
    /**
     * Stored and returned as is; nothing else in this class reads it.
     */
    String gameId;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public CloudVipExpiredDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_cloud_vip_expired;
    }

    @Override
    public void initView(View rooView) {
        rooView.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开通vip
                CloudVipManager.getInstance().openVipMall();
            }
        });
        rooView.findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Pairs with the unregister in dismiss(), which runs both for the close button and after a
        // successful recharge.
        CloudVipManager.getInstance().registerOnVipChargeListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        CloudVipManager.getInstance().unregisterOnVipChargeListener(this);
    }

    @Override
    public void onRechargeSuccess() {
        dismiss();
    }

    @Override
    public void onRechargeFailure(int code, String msg) {

    }
}
