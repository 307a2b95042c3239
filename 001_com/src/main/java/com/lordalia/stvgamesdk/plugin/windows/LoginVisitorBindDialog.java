/*
 * Shows a dialog of account-binding options for a visitor, with rows for phone, account, QQ and
 * WeChat, in a portrait or landscape layout chosen from the device orientation. initView binds the
 * views, makes the option rows visible through setShowItem, sets their icons and titles, then
 * hides WeChat for the YouHao subject and shows QQ only when DatConfigManager enables QQ login.
 * Each row click opens its own bind dialog and passes this object as its completion listener.
 * onComplete dismisses this dialog, so a bind that finishes in any child dialog that calls it also
 * closes this one.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.login.LoginBindWeChatDialog;
import com.lordalia.stvgamesdk.plugin.login.portrait.RegisterBindPortraitDialog;
import com.lordalia.stvgamesdk.plugin.login.presenter.RegisterBindDialog;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.ysdk.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItemView;

import java.util.ArrayList;

/**
 * 游客账号绑定对话框
 */

public class LoginVisitorBindDialog extends BaseDialog implements View.OnClickListener, LoginTvDialog.LoginCompleteListener {
    private LoginItemView login_xy_account;
    private LoginItemView login_qq;
    private LoginItemView login_phone;
    private LoginItemView login_weichat;
    private PercentRelativeLayout visitor_bind_title;
    private ImageView visitor_bind_line;
    private PreferenceUitl preferenceUitl;
    private LoadingView loadingView;
    /**
     * Created on the first phone tap and kept, so later taps show the same dialog again instead of
     * building a new one.
     */
    private UserReBindDialog userReBindDialog;
    private TextView tv_qq_group_hint, tv_account_bind_hint;
    private ImageView xy_logo;
    private ArrayList<View> itemList;
    /**
     * Read once in initView; it decides whether setShowItem includes the QQ row.
     */
    private boolean isExistQQSDK = false;

    public LoginVisitorBindDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return DeviceState.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT ? R.layout.layout_login_visitor_bind_portrait_dialog : R.layout.layout_login_visitor_bind_dialog;
    }

    @Override
    public void initView(View rooView) {
        // This must be read before setShowItem runs, because that method uses it to build the item
        // list.
        isExistQQSDK = RecordStatusUtil.getInstance().isExistQQSdk();
        visitor_bind_title = (PercentRelativeLayout) rooView.findViewById(R.id.visitor_bind_title);
        visitor_bind_line = (ImageView) rooView.findViewById(R.id.visitor_bind_line);
        login_xy_account = (LoginItemView) rooView.findViewById(R.id.login_xy_account);
        login_qq = (LoginItemView) rooView.findViewById(R.id.login_qq);
        login_phone = (LoginItemView) rooView.findViewById(R.id.login_phone);
        login_weichat = (LoginItemView) rooView.findViewById(R.id.login_weichat);
        tv_qq_group_hint = (TextView) rooView.findViewById(R.id.tv_qq_group_hint);
        tv_account_bind_hint = (TextView) rooView.findViewById(R.id.tv_account_bind_hint);
        tv_account_bind_hint.setText(SubjectManager.getInstance().getLoginTips());
        xy_logo = (ImageView) rooView.findViewById(R.id.xy_logo);
        xy_logo.setImageResource(SubjectManager.getInstance().getXyLogo());
        login_xy_account.setOnClickListener(this);
        login_qq.setOnClickListener(this);
        login_phone.setOnClickListener(this);
        login_weichat.setOnClickListener(this);
        // Both hint views are set to GONE here, but they are also in setShowItem's list, which
        // runs next and makes them visible again.
        tv_qq_group_hint.setVisibility(View.GONE);
        tv_account_bind_hint.setVisibility(View.GONE);
        setShowItem();
        setBtn();
        //YouHaoSDK 去掉微信登录
        if (SubjectManager.getInstance().isYouHao()) {
            login_weichat.setVisibility(View.GONE);
        }
        // This runs last, so the QQ row's final visibility follows the QQ-login config even when
        // setShowItem has already shown it.
        if (DatConfigManager.getInstance().isQqLogin()) {
            login_qq.setVisibility(View.VISIBLE);
        } else {
            login_qq.setVisibility(View.GONE);
        }
    }

    private void setShowItem() {
        // A fresh list is built on each call; views already visible are left as they are, and only
        // GONE ones are changed.
        itemList = new ArrayList<>();
        itemList.add(login_phone);
        itemList.add(login_xy_account);
        // Without the QQ SDK the QQ row is not shown here, though the config check at the end of
        // initView can still show it.
        if (isExistQQSDK) {
            itemList.add(login_qq);
        }
        itemList.add(login_weichat);
        itemList.add(visitor_bind_title);
        itemList.add(visitor_bind_line);
        itemList.add(tv_qq_group_hint);
        itemList.add(tv_account_bind_hint);
        for (int i = 0; i < itemList.size(); i++) {
            showItem(itemList.get(i));
        }
    }

    
    private void setBtn() {
        login_weichat.setIcon(R.drawable.login_menu_weichat);
        login_weichat.setTitle("微信");
        login_phone.setIcon(R.drawable.login_menu_phone);
        login_phone.setTitle("手机号");
        // The account row's title and icon come from SubjectManager, while the other three rows
        // use fixed text and drawables.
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
                // Unlike the other rows, the phone row reuses one dialog, and the isShowing check
                // stops it from being shown twice.
                if (userReBindDialog == null) {
                    userReBindDialog = new UserReBindDialog(mContext, this);
                }
                if (!userReBindDialog.isShowing()) {
                    userReBindDialog.show();
                }
                break;
            case R.id.login_weichat:
                LoginBindWeChatDialog loginBindWeChatDialog = new LoginBindWeChatDialog(getContext(), this);
                loginBindWeChatDialog.show();
                break;
            case R.id.login_xy_account:
                // Portrait and landscape each use a matching register-bind dialog, and both report
                // back to this dialog.
                if (DeviceState.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
                    RegisterBindPortraitDialog registerPortraitDialog = new RegisterBindPortraitDialog(getContext(), this);
                    registerPortraitDialog.show();
                } else {
                    RegisterBindDialog registerDialog = new RegisterBindDialog(getContext(), this);
                    registerDialog.show();
                }
                break;
        }
    }

    private void loginBindQQ() {
        // The preferences instance is fetched into the field on each QQ tap.
        preferenceUitl = PreferenceUitl.getInstance(getContext());
        LoginBindQQDialog loginBindQQDialog = new LoginBindQQDialog(getContext(), this);
        loginBindQQDialog.show();
    }

    @Override
    public void showLoadingView() {
        // Created on first use and then reused; the isShowing checks make repeated show or hide
        // calls harmless.
        if (loadingView == null)
            loadingView = new LoadingView(mContext);
        if (!loadingView.isShowing())
            loadingView.show();
    }

    @Override
    public void hideLoadingView() {
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }

    public void showItem(View itemNewView) {
        // Only views that are GONE are changed; INVISIBLE views and null entries are left alone.
        if (itemNewView != null && itemNewView.getVisibility() == View.GONE) {
            itemNewView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onComplete() {
        // Called by the child bind dialogs given this object as listener, so a completed bind
        // closes this dialog too.
        dismiss();
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first, and then dismiss is called regardless.
        super.onBackPressed();

        dismiss();
    }
}
