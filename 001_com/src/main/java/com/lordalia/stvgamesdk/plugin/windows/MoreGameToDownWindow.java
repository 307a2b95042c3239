/*
 * Shows a config entry's title, description and a QR code of its download URL. The top bar starts
 * with the subject name from SubjectManager and its action closes the dialog. setOnlineSwitch
 * writes into views found in initView, so it can only run after initView.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.MainConfig;
import com.lordalia.stvgamesdk.plugin.framework.utils.BitmapUtil;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;

/**
 * 更多游戏（非手机或没有下载地址时）：显示该在线参数的标题、描述和下载地址二维码。
 */
public class MoreGameToDownWindow extends BaseDialog {
    private ScoreTopBarLayout topBarLayout;
    private TextView tv_desc;
    private ImageView iv_qr_pic;

    public MoreGameToDownWindow(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_config_qr_dialog;
    }

    @Override
    public void initView(View rooView) {
        topBarLayout = (ScoreTopBarLayout) rooView.findViewById(R.id.top_back);
        tv_desc = (TextView) rooView.findViewById(R.id.tv_desc);
        iv_qr_pic = (ImageView) rooView.findViewById(R.id.iv_qr_pic);
        topBarLayout.setTitleAndAction(SubjectManager.getInstance().getSubjectName(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnlineSwitch(MainConfig onlineSwitch) {
        // An empty or null title keeps the subject name set in initView.
        if (!TextUtils.isEmpty(onlineSwitch.getTitle())) {
            topBarLayout.setTitle(onlineSwitch.getTitle());
        }
        // The description is set without a check; a null value leaves the text empty.
        tv_desc.setText(onlineSwitch.getDescribe());
        // With no download URL the QR image is left unset. The URL is trimmed first so stray
        // spaces are not encoded into the QR code.
        if (!TextUtils.isEmpty(onlineSwitch.getDownloadUrl())) {
            // The logo bitmap comes from the subject's QR center image resource and is passed to
            // the QR generator together with the URL.
            Bitmap logo = BitmapUtil.createBitmapFromResource(mContext, SubjectManager.getInstance().getQrCenterImg());
            iv_qr_pic.setImageBitmap(QRCodeUtil.generateQrCodeBitmap(mContext, onlineSwitch.getDownloadUrl().trim(), logo));
        }
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }
}
