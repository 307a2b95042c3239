/*
 * Offers a visitor several ways to bind an account (phone, registered account, QQ, WeChat) or to
 * keep playing. initView finds the views, first makes the items visible through setShowItem, then
 * may hide WeChat and shows or hides QQ from SubjectManager and DatConfigManager flags, and
 * finally sets icons and titles. onClick opens the matching bind dialog. The QQ, WeChat and
 * registration dialogs receive this dialog as their LoginCompleteListener, and onComplete
 * dismisses it. Choosing to keep playing notifies the optional BindOnClickListener and then
 * dismisses.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.login.LoginBindWeChatDialog;
import com.lordalia.stvgamesdk.plugin.login.portrait.RegisterBindPortraitDialog;
import com.lordalia.stvgamesdk.plugin.login.presenter.RegisterBindDialog;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.ysdk.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.QQLoginHelper;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItemView;

import java.util.ArrayList;

public class VisitorPayBindHintDialog extends BaseDialog implements View.OnClickListener, LoginTvDialog.LoginCompleteListener {
    private PercentLinearLayout visitor_bind_hint;
    private Button login_visitor_play;
    private LoadingView loadingView;
    private UserReBindDialog userReBindDialog;
    private LoginItemView login_xy_account, login_qq, login_phone, login_weichat;
    private ArrayList<View> itemList;
    private QQLoginHelper qqLoginHelper;
    /**
     * Read once in initView; it decides whether setShowItem includes the QQ item.
     */
    private boolean isExistQQSDK = false;
    private PreferenceUitl preferenceUitl;
    /**
     * Optional; when it is null, the keep-playing choice only dismisses the dialog.
     */
    private BindOnClickListener listener;

    public VisitorPayBindHintDialog(@NonNull Context context) {
        super(context);
        preferenceUitl = PreferenceUitl.getInstance(getContext());
    }

    @Override
    public int getLayout() {
        return DeviceState.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT ? R.layout.layout_login_visitor_bind_portrait_dialog : R.layout.layout_login_visitor_bind_dialog;
    }

    @Override
    public void initView(View v) {
        // Must run before setShowItem, which reads this flag.
        isExistQQSDK = RecordStatusUtil.getInstance().isExistQQSdk();

        login_visitor_play = (Button) v.findViewById(R.id.login_visitor_play);
        login_xy_account = (LoginItemView) v.findViewById(R.id.login_xy_account);
        login_qq = (LoginItemView) v.findViewById(R.id.login_qq);
        login_phone = (LoginItemView) v.findViewById(R.id.login_phone);
        login_weichat = (LoginItemView) v.findViewById(R.id.login_weichat);
        visitor_bind_hint = (PercentLinearLayout) v.findViewById(R.id.visitor_bind_hint);

        // Order matters: items are made visible here, and the checks below may then hide WeChat or
        // QQ. Running this call after them would undo those hides.
        setShowItem();

        // Only hides and never shows, so when the flag is false WeChat keeps the visibility
        // setShowItem gave it.
        if (SubjectManager.getInstance().isYouHao()) { //优好
            login_weichat.setVisibility(View.GONE);
        }

        // Sets QQ in both directions, whatever setShowItem did with it.
        if (DatConfigManager.getInstance().isQqLogin()) { //支持qq
            login_qq.setVisibility(View.VISIBLE);
        } else {
            login_qq.setVisibility(View.GONE);
        }

        login_visitor_play.setOnClickListener(this);
        login_xy_account.setOnClickListener(this);
        login_qq.setOnClickListener(this);
        login_phone.setOnClickListener(this);
        login_weichat.setOnClickListener(this);

        setBtn();
    }

    private void setBtn() {
        login_weichat.setIcon(R.drawable.login_menu_weichat);
        login_weichat.setTitle("微信");

        login_phone.setIcon(R.drawable.login_menu_phone);
        login_phone.setTitle("手机号");

        // Unlike the fixed titles of the other items, this title and icon come from
        // SubjectManager.
        login_xy_account.setTitle(SubjectManager.getInstance().getAccountDesc());
        login_xy_account.setIcon(SubjectManager.getInstance().getLoginIcon());

        login_qq.setIcon(R.drawable.icon_qq);
        login_qq.setTitle("QQ");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_qq:
                loginBindQQ();
                break;
            case R.id.login_phone:
                // One phone dialog is created lazily and reused; the isShowing check stops a
                // second show while it is open.
                if(userReBindDialog == null){
                    userReBindDialog = new UserReBindDialog(mContext);
                }
                if(!userReBindDialog.isShowing()){
                    userReBindDialog.show();
                }
                break;
            case R.id.login_weichat:
                // A new WeChat dialog is built on each click, with this dialog as its completion
                // listener.
                LoginBindWeChatDialog loginBindWeChatDialog = new LoginBindWeChatDialog(getContext(), this);
                loginBindWeChatDialog.show();
                break;
            case R.id.login_xy_account:
                // Uses the same orientation test as getLayout to choose the portrait or landscape
                // registration dialog.
                if (DeviceState.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {//竖屏
                    RegisterBindPortraitDialog registerPortraitDialog = new RegisterBindPortraitDialog(getContext(), this);
                    registerPortraitDialog.show();
                } else { //横屏
                    RegisterBindDialog registerDialog = new RegisterBindDialog(getContext(),this);
                    registerDialog.show();
                }
                break;
            case R.id.login_visitor_play:
                // The cancel callback runs before dismiss, and only when a listener was set.
                if(listener!=null){
                    listener.bindCancle();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    private void setShowItem() {
        // The list is rebuilt on each call. QQ joins only when the QQ SDK is present, though the
        // isQqLogin() check in initView can still change its visibility.
        itemList = new ArrayList<>();
        itemList.add(login_phone);
        itemList.add(login_xy_account);
        if (isExistQQSDK) {
            itemList.add(login_qq);
        }
        itemList.add(login_weichat);
        itemList.add(login_visitor_play);
        itemList.add(visitor_bind_hint);
        // Each view passes through showItem, which only turns GONE into VISIBLE.
        for (int i = 0; i < itemList.size(); i++) {
            View view = itemList.get(i);
            showItem(view);
        }
    }

    private void loginBindQQ() {
        LoginBindQQDialog loginQQDialog = new LoginBindQQDialog(getContext(), this);
        loginQQDialog.show();
    }


    @Override
    public void showLoadingView() {
        // Created once on first use and reused; the isShowing guard keeps repeated calls from
        // showing it twice.
        if (loadingView == null) {
            loadingView = new LoadingView(mContext);
        }
        if (!loadingView.isShowing()) {
            loadingView.show();
        }
    }

    @Override
    public void hideLoadingView() {
        // Does nothing if the loading view was never created or is already hidden.
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }

    public void showItem(View view) {
        // Null views are ignored and INVISIBLE views are left as they are.
        if (view != null && view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 登录完成
     */
    @Override
    public void onComplete() {
        // Closing after completion does not call listener.bindCancle; that runs only for the
        // keep-playing choice.
        dismiss();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public void setBindOnClickListener(BindOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only the keep-playing button in onClick uses this callback.
     */
    public interface  BindOnClickListener{
        void bindCancle();
    }
}
