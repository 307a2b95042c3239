/*
 * Shows a QR code that leads to a web real-name form for the current account, then lets the user
 * ask the server whether certification went through. The view alternates between a QR panel and a
 * button panel: 8 seconds after setup, the buttons replace the QR panel. A positive check runs the
 * callback's ok, if a callback was given, and closes the dialog. A negative check shows a toast
 * and brings the QR panel back, which again gives way to the buttons 8 seconds later.
 */
package com.lordalia.stvgamesdk.plugin.addication;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.addication.bean.RealInfo;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.framework.utils.BitmapUtil;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;

public class H5AddictionDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Null when the one-argument constructor is used; a positive check then only closes the
     * dialog.
     */
    private CertificationDialog.CertificationDialogCallback callback;
    private PercentRelativeLayout rlQrcodeLayout;
    private PercentRelativeLayout rlBtuLayout;
    public H5AddictionDialog(@NonNull Context context, CertificationDialog.CertificationDialogCallback callback) {
        super(context);
        this.callback = callback;
    }
    public H5AddictionDialog(@NonNull Context context) {
        super(context);

    }

    @Override
    public int getLayout() {
        return R.layout.layout_h5_addiction;
    }

    @Override
    public void initView(View rootView) {
        PercentRelativeLayout rlRoot = (PercentRelativeLayout) rootView.findViewById(R.id.rl_root);
        rlQrcodeLayout = (PercentRelativeLayout) rootView.findViewById(R.id.rl_qr_code_layout);
        rlBtuLayout = (PercentRelativeLayout) rootView.findViewById(R.id.rl_btu_layout);
        Button btuCertificated = (Button) rootView.findViewById(R.id.btu_certificated);
        btuCertificated.setOnClickListener(this);
        Button btuBackcode = (Button) rootView.findViewById(R.id.btu_back_code);
        btuBackcode.setOnClickListener(this);
        Button btuBack = (Button) rootView.findViewById(R.id.btu_back);
        btuBack.setOnClickListener(this);
        setLayoutShape(rlRoot, 12, "#3B3C5A");

        String xyCloudUsername = InitInfo.getXyCloudUsername(mContext);
        // Only the account name is URL-encoded; the channel and app id are appended from Launcher
        // as they are.
        String url = "https://realname.example/h5/realN/?xyAccount=" + Uri.encode(xyCloudUsername) +
                "&channel=" + Launcher.mChannel +
                "&appId=" + Launcher.mAppId;
        ImageView ivCodeView = (ImageView) rootView.findViewById(R.id.iv_qr_code);
        // The center logo comes from the current subject's image resource and is drawn into the QR
        // bitmap.
        Bitmap logoBitmap = BitmapUtil.createBitmapFromResource(mContext, SubjectManager.getInstance().getQrCenterImg());
        Bitmap bitmap = QRCodeUtil.generateQrCodeBitmap(mContext, url, logoBitmap);
        ivCodeView.setImageBitmap(bitmap);
        // Schedules the switch from the QR panel to the button panel 8 seconds from now.
        changeLayout(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btu_certificated){
            checkCertificationResult();
        }else if(v.getId()==R.id.btu_back_code){
            changeLayout(true);
        }else if(v.getId()==R.id.btu_back){
            dismiss();
        }
    }

    private void changeLayout(boolean isChange) {
        // With isChange true, the QR panel shows at once and the reverse is scheduled for 8000 ms
        // later; with false, only the reverse runs after 8000 ms. Example: tapping back-to-code at
        // t=0 shows the QR, and at t=8s the buttons return.
        int delay = isChange?0:8000;
        // Posted to the main looper so the view changes run on the UI thread, whichever thread
        // calls this method.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isChange) {
                    rlBtuLayout.setVisibility(View.GONE);
                    rlQrcodeLayout.setVisibility(View.VISIBLE);
                    changeLayout(false);
                }else {
                    rlBtuLayout.setVisibility(View.VISIBLE);
                    rlQrcodeLayout.setVisibility(View.GONE);
                }
            }
        }, delay);
    }

    private void checkCertificationResult() {
        Api.getUsernameInfo(new JsonCallback<RealInfo>() {
            @Override
            public void onError(Exception e) {
                LOG.i("sjy","get id card has exception = "+e.getMessage());
                // A network failure shows the same toast as a negative result but leaves the
                // panels as they are.
                Toast.makeText(mContext, "暂未查询到认证结果，请重新认证！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(RealInfo response) {
                // The user counts as certified only when both the id card and the name in the
                // response are non-empty.
                if (response != null && !TextUtils.isEmpty(response.getIdcard()) &&
                        !TextUtils.isEmpty(response.getName())) {
                    if (callback != null) {
                        callback.ok();
                    }
                    dismiss();
                } else {
                    Toast.makeText(mContext, "暂未查询到认证结果，请重新认证！", Toast.LENGTH_SHORT).show();
                    changeLayout(true);
                }
            }
        });
    }
}
