/*
 * Shows a fast phone-login dialog that offers the last phone account saved in preferences plus a
 * row for logging in with a new number, picking a portrait or landscape layout from the device
 * orientation. initView binds the views, fills the last-account row through lastPhoneAcctuont and
 * restores the agreement checkbox from preferences. Tapping the saved row, with the agreement
 * checked, shows a loading view and sends the saved user token to Api.autoLogin. The Menu key or a
 * long press opens a delete path that hides the saved row, marks the cache deleted in
 * RecordStatusUtil and overwrites the saved token. The listener from the constructor receives
 * onComplete after a successful auto login and is passed on to the new-number dialog.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.login.LoginByPhoneDialog;
import com.lordalia.stvgamesdk.plugin.login.portrait.LoginByPhonePortraitDialog;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.ysdk.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginPhoneItemView;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginStatusManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机直接登录对话框
 */

public class LoginPhoneFastDialog extends BaseDialog implements View.OnClickListener, View.OnLongClickListener {
    private LoginPhoneItemView login_phone_last_account;
    private LoginPhoneItemView login_phone_number;
    private CheckBox cb_agree_agreement;
    /**
     * Notified after a successful auto login and handed to the phone-login dialog; it may be null,
     * which onResponse checks.
     */
    private LoginTvDialog.LoginCompleteListener listener;
    private LoadingView loadingView;
    private TextView tv_account_desc;
    private DeletePhoneHintDialog deletePhoneHintDialog;
    private PopupWindow popupWindow;
    private TextView btn_phone_delete;
    private ScoreTopBarLayout tv_login_by_phone_tips;
    private TextView tv_user_agreement, tv_privacy;
    private ImageView xy_logo;
    private TextView tv_company_name;

    public LoginPhoneFastDialog(@NonNull Context context, LoginTvDialog.LoginCompleteListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getLayout() {
        // Must agree with the orientation test in initView, because only the portrait layout's
        // logo is looked up there.
        return DeviceState.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT ? R.layout.layout_login_phone_fast_poetrait_dialog : R.layout.layout_login_phone_fast_dialog;
    }

    @Override
    public void initView(View rooView) {
        tv_login_by_phone_tips = (ScoreTopBarLayout) rooView.findViewById(R.id.tv_login_by_phone_tips);
        login_phone_last_account = (LoginPhoneItemView) rooView.findViewById(R.id.login_phone_last_account);
        login_phone_number = (LoginPhoneItemView) rooView.findViewById(R.id.login_phone_number);
        btn_phone_delete = (TextView) rooView.findViewById(R.id.btn_phone_delete);
        tv_user_agreement = (TextView) rooView.findViewById(R.id.tv_user_agreement);
        tv_account_desc = (TextView) rooView.findViewById(R.id.tv_account_desc);
        // Login tips and the logo below come from SubjectManager, so the text and image follow the
        // configured subject, not this layout.
        tv_account_desc.setText(SubjectManager.getInstance().getLoginTips());
        tv_privacy = (TextView) rooView.findViewById(R.id.tv_privacy);
        // The logo view is only looked up in portrait, so xy_logo stays null in landscape.
        if (DeviceState.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
            xy_logo = (ImageView) rooView.findViewById(R.id.xy_logo);
            xy_logo.setImageResource(SubjectManager.getInstance().getXyLogo());
        }
        tv_company_name = (TextView) rooView.findViewById(R.id.tv_company_name);
        tv_company_name.setText(String.format(rooView.getContext().getResources().getString(R.string.user_privacy), SubjectManager.getInstance().getSubjectName()));
        cb_agree_agreement = (CheckBox) rooView.findViewById(R.id.cb_agree_agreement);
        // This default is replaced at once by checkUserSelectedPrivacy at the end of initView.
        cb_agree_agreement.setChecked(true);
        ScoreTopBarLayout barLayout = (ScoreTopBarLayout) rooView.findViewById(R.id.tv_login_by_phone_tips);
        // The top bar's action closes this dialog.
        barLayout.setTitleAndAction("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_phone_delete.setOnClickListener(this);
        tv_user_agreement.setOnClickListener(this);
        tv_privacy.setOnClickListener(this);
        login_phone_last_account.setOnClickListener(this);
        login_phone_last_account.setOnLongClickListener(this);
        login_phone_number.setOnClickListener(this);
        login_phone_number.setTitle("登录新手机号");
        login_phone_number.setIcon(R.mipmap.icon_hint);
        login_phone_number.hideID();
        // Runs after the listeners are attached; it may hide the last-account row altogether.
        lastPhoneAcctuont();
        checkUserSelectedPrivacy(rooView.getContext());
    }

    /**
     * 服务协议与隐私协议勾选判断
     */
    private void checkUserSelectedPrivacy(Context context) {
        // The key defaults to false, so a user who never stored a choice starts unchecked, even
        // though initView checked the box first.
        boolean has_checked_privacy = PreferenceUitl.getInstance(context).getBoolean("has_checked_privacy", false);
        cb_agree_agreement.setChecked(has_checked_privacy);
    }

    private void lastPhoneAcctuont() {
        // Three stored values feed the row: the number for its title, the login name for its ID
        // line and the cached user JSON for its avatar.
        String loginSmsWindowNumber = PreferenceUitl.getInstance(getContext()).getString("LoginSmsWindowNumber", null);
        String aotuLoginName = PreferenceUitl.getInstance(getContext()).getString("aotuLoginName", null);
        String uc_cache_user_info = PreferenceUitl.getInstance(getContext()).getString("uc_cache_user_info", null);
        LOG.i("gxl", "lastPhoneAcctuont: " + uc_cache_user_info + "   loginSmsWindowNumber = " + loginSmsWindowNumber);
        String headPortrait = null;
        if (uc_cache_user_info != null) {
            // A malformed JSON string or a missing headPortrait key throws JSONException, which is
            // caught here, so the icon source stays null.
            try {
                JSONObject j = new JSONObject(uc_cache_user_info);
                headPortrait = (String) j.get("headPortrait");
            } catch (JSONException e) {

                e.printStackTrace();
            }
        }
        // The row is hidden only when no number is stored and the cache is marked deleted; in
        // every other case it is shown with whatever values were read, null ones included.
        if (loginSmsWindowNumber == null && RecordStatusUtil.getInstance().isDeleteCache()) {
            login_phone_last_account.setVisibility(View.GONE);
        } else {
            login_phone_last_account.setTitle(loginSmsWindowNumber);
            login_phone_last_account.setGameID("ID:" + aotuLoginName);
            login_phone_last_account.setIcon(headPortrait);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_privacy:
                UserPrivacyDialog userPrivacyDialog = new UserPrivacyDialog(getContext());
                userPrivacyDialog.show();
                break;
            case R.id.tv_user_agreement:
                UserAgreementDialog userAgreementDialog = new UserAgreementDialog(getContext());
                userAgreementDialog.show();
                break;
            case R.id.login_phone_last_account:
                // Auto login needs the agreement box checked; otherwise only a toast is shown and
                // no request is made.
                if (cb_agree_agreement.isChecked()) {
                    // The loading view is shown before the request so it covers the wait; both
                    // callback paths in autoPhoneLogin that finish hide it again.
                    showLoadingView();
                    autoPhoneLogin();
                } else {
                    ToastUtil.getInstance(mContext).makeText("请先同意用户协议");
                }
                break;
            case R.id.login_phone_number:
                // Both branches pass the same listener, so a finished login from the new dialog
                // reaches the same caller; this dialog is dismissed right after either one is
                // shown.
                if (DeviceState.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
                    LoginByPhonePortraitDialog loginByPhoneDialog = new LoginByPhonePortraitDialog(getContext(), listener);
                    loginByPhoneDialog.show();
                } else {
                    LoginByPhoneDialog loginByPhoneDialog = new LoginByPhoneDialog(getContext(), listener);
                    loginByPhoneDialog.show();
                }
                dismiss();
                break;
            case R.id.btn_phone_delete:
                // The button is hidden as soon as the confirm dialog opens, so the Menu key has to
                // be pressed again to bring it back.
                deletePhoneHintDialog = new DeletePhoneHintDialog(getContext());
                deletePhoneHintDialog.show();
                btn_phone_delete.setVisibility(View.GONE);
                deletePhoneHintDialog.setDeleteOnClickListener(new DeletePhoneHintDialog.DeleteOnClickListener() {
                    @Override
                    public void onCliclk() {
                        // On confirm, focus moves to the new-number row because the saved row it
                        // could have held is now gone.
                        login_phone_last_account.setVisibility(View.GONE);
                        login_phone_number.setFocusable(true);
                        login_phone_number.requestFocus();
                        // Setting the delete flag lets lastPhoneAcctuont hide the row next time if
                        // no number is stored.
                        RecordStatusUtil.getInstance().setDeleteCache(true);
                        InitInfo.saveUserTk(LoginPhoneFastDialog.this.getContext(), "");

                    }
                });
                break;
        }
    }

    @Override
    public void showLoadingView() {
        // The loading view is created on first use and reused after that; the isShowing check
        // stops a second show on repeated taps.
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

    private void autoPhoneLogin() {
        // Whatever token is stored is sent as is, including the empty string written by the delete
        // paths.
        String userTk = InitInfo.getUserTk(mContext);
        LOG.i("gxl", "autoPhoneLogin");
        Api.autoLogin(userTk, new JsonCallback<LoginResult>() {
            @Override
            public void onError(Exception e) {
                // On failure the dialog stays open with the loading view hidden, so the user can
                // tap the row again.
                LOG.i("JsonCallback", "onError: " + e.getMessage());
                hideLoadingView();
                ToastUtil.getInstance(mContext).makeText("登录失败，请重试");
            }

            @Override
            public void onResponse(LoginResult response) {
                // A null response skips every step, so neither the loading view nor this dialog is
                // closed on that path.
                if (response != null) {
                    // Success order: hand the result to the Launcher, notify the registered login
                    // status if there is one, notify the listener, then hide the loading view, set
                    // the visitor flag and dismiss.
                    Launcher.getInstance().callNativeLogin(response);
                    if (LoginStatusManager.getInstance().getLoginStatus() != null) {
                        LoginStatusManager.getInstance().getLoginStatus().onComplete(true);
                    }
                    if (listener != null) {
                        listener.onComplete();
                    }
                    hideLoadingView();
                    RecordStatusUtil.getInstance().setVisitor(true);//自动登录成功
                    dismiss();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Menu shows the delete button and moves focus to it; both rows are made unfocusable so
        // directional keys stay on the button.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            login_phone_last_account.setFocusable(false);
            btn_phone_delete.setVisibility(View.VISIBLE);
            btn_phone_delete.requestFocus();
            btn_phone_delete.setFocusable(true);
            btn_phone_delete.setEnabled(true);
            btn_phone_delete.setClickable(true);
            btn_phone_delete.setTextColor(getContext().getResources().getColor(R.color.Black));
            login_phone_number.setFocusable(false);
        }
        // Every key, Menu included, is still passed to the base class.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // When the window regains focus (for example after a child dialog closes), the saved row
        // takes focus again and both rows become focusable.
        if (hasFocus) {
            login_phone_last_account.setFocusable(true);
            login_phone_last_account.requestFocus();
            login_phone_number.setFocusable(true);
        }
    }

    @Override
    public void onBackPressed() {
        // The base handler runs first; the branches below then undo the Menu state, close the
        // popup, or dismiss, in that order of priority.
        super.onBackPressed();
        // Undoes what the Menu key set up: hides the delete button and gives focus back to the
        // rows.
        if (btn_phone_delete != null && btn_phone_delete.getVisibility() == View.VISIBLE) {
            btn_phone_delete.setVisibility(View.GONE);
            login_phone_last_account.setFocusable(true);
            login_phone_last_account.requestFocus();
            login_phone_number.setFocusable(true);
        } else if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            dismiss();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.login_phone_last_account:
                deleteCacheNamber();
                break;
        }
        // Returning true consumes the long press, so no click follows it on the same row.
        return true;
    }

    private void deleteCacheNamber() {
        // A new popup is built on each long press and replaces the popupWindow field, which
        // onBackPressed checks.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.delete_popup_layout, null);
        popupWindow = new PopupWindow(getContext());
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView btn_delete = (TextView) contentView.findViewById(R.id.btn_delete);
        // Outside touches close the popup without deleting anything.
        popupWindow.setOutsideTouchable(true);
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePhoneHintDialog = new DeletePhoneHintDialog(getContext());
                deletePhoneHintDialog.show();
                deletePhoneHintDialog.setDeleteOnClickListener(new DeletePhoneHintDialog.DeleteOnClickListener() {
                    @Override
                    public void onCliclk() {
                        // Same effect as the Menu-key delete path, except that it also calls
                        // getInitInfo on the user login, and focus is not moved to the new-number
                        // row.
                        login_phone_last_account.setVisibility(View.GONE);
                        login_phone_last_account.setFocusable(true);
                        RecordStatusUtil.getInstance().setDeleteCache(true);
                        Launcher.getInstance().getUserLogin().getInitInfo();
                        InitInfo.saveUserTk(LoginPhoneFastDialog.this.getContext(), "");
                    }
                });

                // The popup closes as soon as the confirm dialog opens, whether or not the user
                // then confirms.
                popupWindow.dismiss();
            }
        });
        // Shown just below the saved row, shifted 10 pixels right and 132 pixels up so it overlaps
        // the row.
        popupWindow.showAsDropDown(login_phone_last_account, 10, -132);
    }
}
