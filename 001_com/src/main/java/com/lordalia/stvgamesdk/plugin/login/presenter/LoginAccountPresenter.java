/*
 * Drives the password-login dialog and its drop-down of saved accounts. The constructor loads the
 * saved map once. initData then shows or hides the switch-account control and may prefill the
 * form. login validates the input, calls the server and, on success, moves the account to the
 * newest place and saves it. initPopWindow must run before showPopWindow does anything; the
 * popup's adapter reads the same map live, and its rows call deleteAccount.
 */
package com.lordalia.stvgamesdk.plugin.login.presenter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.base.BasePresenter;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.login.contract.LoginAccountContract;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginStatusManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 账号密码登录: logs in through Api.xyPasswordLogin and keeps the accounts that logged in (with
 * the password typed) so the drop-down list can fill the form again. The last one is the newest.
 */
public class LoginAccountPresenter extends BasePresenter<LoginAccountContract.View> implements LoginAccountContract.Presenter {
    private static final String TAG = "LoginAccountPresenter";
    private static final String ACCOUNTS_KEY = "loginAccountHistory";
    private final Context mContext;
    /**
     * Insertion order is login order, oldest first; AccountAdapter reverses it so the newest
     * account is listed at the top.
     */
    private LinkedHashMap<String, String> accounts;
    private PopupWindow popupWindow;
    private AccountAdapter adapter;

    public LoginAccountPresenter(BaseMvpDialog mvpDialog) {
        super(mvpDialog);
        mContext = mvpDialog.getContext();
        accounts = readAccounts();
    }

    @Override
    public void initData() {
        // With no history there is nothing to switch to or prefill, so the control is hidden and
        // the form left as is.
        if (accounts.isEmpty()) {
            getView().goneChangeAccountView();
            return;
        }
        getView().showChangeAccountView();
        if (getView().loginInfoNull()) {
            // Runs only when the view reports loginInfoNull; the last key is the latest login, so
            // keys [a, b, c] give index 2 and c with its password fills the form.
            String last = new ArrayList<>(accounts.keySet()).get(accounts.size() - 1);
            getView().setAccount(last);
            getView().setPassword(accounts.get(last));
        }
    }

    @Override
    public void initPopWindow(int width) {
        // The window and adapter are made once and reused; the last constructor argument makes the
        // window focusable, and with a background and the outside-touchable flag a touch outside
        // closes it.
        if (popupWindow == null) {
            ListView listView = new ListView(mContext);
            adapter = new AccountAdapter();
            listView.setAdapter(adapter);
            popupWindow = new PopupWindow(listView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.login_account_pop_bg)));
            popupWindow.setOutsideTouchable(true);
        } else if (popupWindow.getWidth() != width) {
            popupWindow.setWidth(width);
        }
    }

    @Override
    public void showPopWindow(View anchor) {
        // Does nothing before initPopWindow has run or when the history is empty; the refresh
        // shows logins and deletions made since the popup was last open.
        if (popupWindow != null && !accounts.isEmpty()) {
            adapter.notifyDataSetChanged();
            popupWindow.showAsDropDown(anchor);
        }
    }

    @Override
    public void login(final String account, final String password) {
        if (TextUtils.isEmpty(account)) {
            getView().loginFailed("账号不能为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            getView().loginFailed("密码不能为空");
            return;
        }
        String mac = "" + Launcher.getInstance().getInitInfo().getVMacNum();
        // The server receives Util.md5 of the password while the history keeps the typed text for
        // refilling; concatenation turns the mac value into a String.
        Api.xyPasswordLogin(account, Util.md5(password), mac, "username", new JsonCallback<LoginResult>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "xyPasswordLogin onError:" + e.getMessage());
                getView().loginFailed(e.getMessage());
            }

            @Override
            public void onResponse(LoginResult response) {
                // JsonCallback hands null for a code-200 answer with no data, so that case counts
                // as a failure here.
                if (response == null) {
                    getView().loginFailed("返回结果异常");
                    return;
                }
                // put on an existing key keeps its old position, so the remove is what moves it to
                // the end: [a, b] after logging in as a becomes [b, a].
                accounts.remove(account);
                accounts.put(account, password);
                saveAccounts();
                Launcher.getInstance().callNativeLogin(response);
                if (LoginStatusManager.getInstance().getLoginStatus() != null) {
                    LoginStatusManager.getInstance().getLoginStatus().onComplete(true);
                }
                RecordStatusUtil.getInstance().setVisitorStatus(true);
                RecordStatusUtil.getInstance().setVisitor(true);
                getView().loginSuccess();
            }
        });
    }

    private LinkedHashMap<String, String> readAccounts() {
        String json = PreferenceUitl.getInstance(mContext).getString(ACCOUNTS_KEY, "");
        LinkedHashMap<String, String> map = null;
        // A missing or empty entry gives an empty map, and so does JSON that Gson reads as null;
        // malformed JSON makes Gson throw out of the constructor.
        if (!TextUtils.isEmpty(json)) {
            map = new Gson().fromJson(json, new TypeToken<LinkedHashMap<String, String>>() {
            }.getType());
        }
        return map != null ? map : new LinkedHashMap<String, String>();
    }

    private void saveAccounts() {
        PreferenceUitl.getInstance(mContext).saveString(ACCOUNTS_KEY, new Gson().toJson(accounts));
    }

    /**
     * Takes an account off the list; when it is the one in the form, the form is emptied.
     */
    private void deleteAccount(String account) {
        accounts.remove(account);
        saveAccounts();
        // The form is emptied only when it shows the deleted account, compared with the typed name
        // trimmed.
        if (account.equals(getView().getUsername().trim())) {
            getView().setAccount("");
            getView().setPassword("");
        }
        // popupWindow and adapter exist here because deletion is only reached from a popup row;
        // removing the last entry closes the popup and hides the control.
        if (accounts.isEmpty()) {
            popupWindow.dismiss();
            getView().goneChangeAccountView();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private class AccountAdapter extends BaseAdapter {
        /**
         * A fresh reversed copy is made on each call, so position 0 is the newest: [a, b, c] is
         * listed as c, b, a.
         */
        private List<String> items() {
            List<String> list = new ArrayList<>(accounts.keySet());
            Collections.reverse(list);
            return list;
        }

        @Override
        public int getCount() {
            return accounts.size();
        }

        @Override
        public Object getItem(int position) {
            return items().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their view but get new listeners on each call, so clicks act on
            // the account the row now shows.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_login_account_item, parent, false);
            }
            final String account = items().get(position);
            TextView tvAccount = (TextView) convertView.findViewById(R.id.tv_account);
            tvAccount.setText(account);
            tvAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginAccountPresenter.this.getView().setAccount(account);
                    LoginAccountPresenter.this.getView().setPassword(accounts.get(account));
                    popupWindow.dismiss();
                }
            });
            convertView.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteAccount(account);
                }
            });
            return convertView;
        }
    }
}
