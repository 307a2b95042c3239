/*
 * Shows the real-name record already stored for the logged-in account and lets the user start a
 * change through CertificationModifyDialog. The layout follows the device orientation. On each
 * show, the dialog requests the stored name and ID number from the server and, in the meantime,
 * fills the account panel from locally stored user info. Both title bars and the back key close
 * it, and a confirmed change in the modify dialog closes it too.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.addication.bean.RealInfo;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.minemoudle.MineLeftLayout;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.ysdk.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/** 已实名认证信息弹窗
 * Uses separate layouts for portrait and landscape orientation
 */
public class CertificatedDialog extends BaseDialog{
    private static final String TAG = "CertificatedDialog";
    private TextView tv_bind_dec,btn_not_myself;
    private TextView btn_name,btn_ID;
    private MineLeftLayout leftLayout;
    private RealInfo realInfo;

    /**
     * Plain accessors for values held on the dialog; the name and ID shown on screen come from the
     * server reply in the show listener, not from these fields.
     */
    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    private String realName;
    private  String userName;
    private String ID;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public CertificatedDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        // Portrait selects the portrait layout and every other orientation selects the landscape
        // one; initView looks up the same ids in either, so both layouts must contain them.
        return DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT ?   R.layout.layout_certificated_dialog_portrait: R.layout.layout_certificated_dialog;
    }

    @Override
    public void initView(View rooView) {
        tv_bind_dec = (TextView)rooView.findViewById(R.id.tv_bind_dec);
        btn_name = (TextView)rooView.findViewById(R.id.btn_name);
        btn_ID = (TextView)rooView.findViewById(R.id.btn_ID);
        btn_not_myself = (TextView)rooView.findViewById(R.id.btn_not_myself);
        leftLayout = (MineLeftLayout)rooView.findViewById(R.id.rl_mine_left_layout);
        // Both title bars, the one inside the left panel and the one with id top_back, get a close
        // action that just dismisses.
        leftLayout.getTopBarLayout().setTitleAndAction("实名认证", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ScoreTopBarLayout topBarLayout = (ScoreTopBarLayout) rooView.findViewById(R.id.top_back);
        topBarLayout.setTitleAndAction("实名认证", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_not_myself.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback's ok() also dismisses this dialog once the modify dialog confirms,
                // while cancel() leaves it open.
                CertificationModifyDialog modifyDialog = new CertificationModifyDialog(mContext,new CertificationDialog.CertificationDialogCallback() {
                    @Override
                    public void ok() {
                        dismiss();

                    }

                    @Override
                    public void cancel() {

                    }
                });
                modifyDialog.show();
            }
        });
        // Loading runs in the show listener, so it repeats on every show; the server request is
        // asynchronous, so the name and ID appear after the local account panel is already filled.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                //实名认证名字和 身份证号
                Api.getUsernameInfo(new JsonCallback<RealInfo>() {
                    @Override
                    public void onError(Exception e) {
                        LOG.i("dev_beta","get id card has exception = "+e.getMessage());
                    }

                    @Override
                    public void onResponse(RealInfo response) {
                        // A null reply leaves the name and ID views unchanged. isUpd of 0 hides
                        // the change button and any other value shows it, and in both cases it is
                        // made focusable, pressed and focused so key navigation starts there.
                        if(response!=null){
                           btn_name.setText( response.getName());
                           btn_ID.setText(response.getIdcard());
                           if(btn_not_myself!=null) {
                               btn_not_myself.setVisibility(response.getIsUpd() == 0 ? View.GONE : View.VISIBLE);
                               btn_not_myself.setFocusable(true);
                               btn_not_myself.setFocusableInTouchMode(true);
                               btn_not_myself.setPressed(true);
                               btn_not_myself.requestFocus();
                           }
                        }
                    }
                });
                UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
                // The panel and the description line are filled only when the cached user info has
                // a non-empty nickname; the displayed ID comes from InitInfo, not from that user
                // info.
                if(ucUserInfo!= null && !TextUtils.isEmpty(ucUserInfo.getNickName())){
                    //the user is logged in
                    leftLayout.setTvNickname(ucUserInfo.getNickName());
                    leftLayout.setIvUserIcon(ucUserInfo.getHeadPortrait());
                    String xyCloudUsername = InitInfo.getXyCloudUsername(mContext);
                    leftLayout.setTvUserId(String.format("ID:  %s", xyCloudUsername));
                    tv_bind_dec.setText(String.format("您的账号（%s）已实名制",xyCloudUsername));
                }
            }
        });

    }

    @Override
    public int getBackGroundColor() {
        // Alpha 00 makes the background fully transparent.
        return  Color.parseColor("#00000000");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key on key-down dismisses the dialog before the event goes on to the
        // superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
