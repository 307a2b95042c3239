/*
 * Asks the user to confirm a name and ID card number supplied by the caller, and labels the holder
 * as adult, minor or unknown from the birth date inside the ID number. setRealName and
 * setUserIdCard must be called before show, because the show listener copies those fields into the
 * views and runs the check. The OK button reports ok() to the callback; the title bars, the cancel
 * button and the back key report cancel(); each then dismisses. Construction registers the dialog
 * with DialogManager and as an observer of user-info changes, which onChanged applies to the
 * account panel.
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
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;
import com.lordalia.stvgamesdk.plugin.minemoudle.MineLeftLayout;
import com.lordalia.ysdk.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DialogManager;
import com.lordalia.stvgamesdk.plugin.utils.InfoChange;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.UserInfoChangeObservable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**   认证信息弹窗
 * Uses separate layouts for portrait and landscape orientation
 */
public class CertificationConfirmDialog extends BaseDialog implements InfoChange{
    private static final String TAG = "CertificationDialog";

    private  MineLeftLayout leftLayout;
    /**
     * May be null; every use is null-checked, so without a callback the dialog still closes, just
     * without notifying anyone.
     */
    private CertificationDialog.CertificationDialogCallback callback;
    private TextView tv_name,tv_id_card, tv_check_result;
    private Button btn_ok,btn_cancel;
    private String userRealName;
    private String userIdCard;

    public CertificationConfirmDialog(@NonNull Context context, CertificationDialog.CertificationDialogCallback callback) {
        super(context);
        this.callback = callback;
        // Both registrations happen at construction, before show, so user-info changes are
        // delivered to onChanged from then on.
        DialogManager.getInstance().addDialog(this);
        UserInfoChangeObservable.getInstance().registerObserver(this);
    }

    @Override
    public int getLayout() {
        // Portrait uses the portrait layout and every other orientation the landscape one; both
        // must provide the ids looked up in initView.
        return DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT ?   R.layout.layout_certification_confirm_dialog_portrait: R.layout.layout_certification_confirm_dialog;
    }

    @Override
    public void initView(View rooView) {

        tv_name = (TextView) rooView.findViewById(R.id.tv_name);
        tv_id_card = (TextView)rooView.findViewById(R.id.tv_id_card);
        tv_check_result = (TextView)rooView.findViewById(R.id.tv_check_result);

        btn_ok = (Button)rooView.findViewById(R.id.btn_ok);
        btn_cancel = (Button)rooView.findViewById(R.id.btn_cancel);

        leftLayout = (MineLeftLayout)rooView.findViewById(R.id.rl_mine_left_layout);
        // Closing through either title bar counts as a cancel: the callback hears cancel() before
        // the dialog is dismissed.
        leftLayout.getTopBarLayout().setTitleAndAction("实名认证", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.cancel();
                }
                dismiss();
            }
        });
        ScoreTopBarLayout topBarLayout = (ScoreTopBarLayout) rooView.findViewById(R.id.top_back);
        topBarLayout.setTitleAndAction("实名认证信息", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.cancel();
                }
                dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the only path that reports ok().
                if(callback != null){
                    callback.ok();
                }
                dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.cancel();
                }
                dismiss();
            }
        });
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The account panel is filled only when the cached nickname is non-empty, but the
                // name, ID number and age check run on every show from the fields set before it.
                UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
                if(ucUserInfo!= null && !TextUtils.isEmpty(ucUserInfo.getNickName())){
                    //the user is logged in
                    leftLayout.setTvNickname(ucUserInfo.getNickName());
                    leftLayout.setIvUserIcon(ucUserInfo.getHeadPortrait());
                    String xyCloudUsername = InitInfo.getXyCloudUsername(mContext);
                    leftLayout.setTvUserId(String.format("ID:  %s", xyCloudUsername));
                }
                tv_name.setText(userRealName);
                tv_id_card.setText(userIdCard);
                checkUserIdCard(userIdCard);
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    @Override
    public int getBackGroundColor() {
        return  Color.parseColor("#00000000");
    }

    public void setRealName(String realName){
        this.userRealName = realName;
    }

    public void setUserIdCard(String userIdCard){
        this.userIdCard = userIdCard;
    }

    public void checkUserIdCard(String userIdCard){
        /**
         * 根据身份证中的出生日期做本地检验
         */
        if(!StringUtil.isEmpty(userIdCard)){
            String birthday = userIdCard.substring(6,14);
            int code = compareDate(birthday);
            // compareDate returns 0 for adult and 1 for minor, and every other result, in practice
            // 2, is shown as unknown.
            if(code==0){
                tv_check_result.setText("成年人");
            }else if(code==1){
                tv_check_result.setText("未成年人");
            }else{
                tv_check_result.setText("未知身份");
            }
        }
    }

    /**
     * 返回成人 0  返回未成年 1 返回未知 2
     *
     * @param birthDayString
     * @return
     */
    public int compareDate(String birthDayString)
    {
        // Starts as 1, so a year difference from 0 to 17 skips the block below and is returned as
        // a minor.
        int isMan = 1;
        // A string that fails to parse is caught below and returned as 2.
        SimpleDateFormat inputSdf=new SimpleDateFormat("yyyyMMdd");
        try {
            Date birthDay = inputSdf.parse(birthDayString);
            Date nowDate = new Date();
            // Only differences between Date fields are used, so the getYear and getMonth offsets
            // cancel out. Examples: a difference of 10 returns 1; 19 reaches isMan = 0; 18 with
            // the birth month still ahead returns 1, and with the birthday already past returns 0;
            // a negative difference returns 2.
            if( (nowDate.getYear() - birthDay.getYear()) >=18  || (nowDate.getYear() - birthDay.getYear() ) < 0){
                if((nowDate.getYear() - birthDay.getYear()) == 18){
                    //刚满18岁的年份，还没过生日则未成年
                    if(((nowDate.getMonth()-birthDay.getMonth())<0) || (((nowDate.getMonth() - birthDay.getMonth()) == 0) && ((nowDate.getDate() - birthDay.getDate()) <0))) {
                        return isMan;
                    }
                }else if((nowDate.getYear() - birthDay.getYear())<0){
                    return 2;
                }
                isMan = 0;
            }
        } catch (ParseException e) {
            // Any parse failure is reported as unknown.
            LOG.CC("日期转换错误");
            isMan = 2;
        }


        return isMan;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // The back key is treated like the cancel button: the callback hears cancel(),
                // then the dialog is dismissed.
                if(callback!= null){
                    callback.cancel();
                }
                this.dismiss();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onChanged(UCUserInfo ucUserInfo) {
        // Uses the same non-empty-nickname guard as the show listener, so updates without a
        // nickname are ignored; the ID line is still read from InitInfo, not from the pushed info.
        if(ucUserInfo!= null && !TextUtils.isEmpty(ucUserInfo.getNickName())){
            leftLayout.setTvNickname(ucUserInfo.getNickName());
            leftLayout.setIvUserIcon(ucUserInfo.getHeadPortrait());
            String xyCloudUsername = InitInfo.getXyCloudUsername(mContext);
            leftLayout.setTvUserId(String.format("ID:  %s", xyCloudUsername));
        }
    }
}
