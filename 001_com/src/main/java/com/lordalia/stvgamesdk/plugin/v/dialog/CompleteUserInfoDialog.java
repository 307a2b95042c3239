/*
 * A dialog that shows and edits the player's profile (birthday, province/city, school and avatar)
 * and keeps it in step with the server. When views are set up, it requests the server profile to
 * fill the fields. On show, the locally cached profile supplies the nickname, avatar and ID.
 * Province choice goes through a PopupWindow list backed by PhAdapter, whose chosen index is kept
 * in preferences under the account id plus "position". Submitting validates the fields and posts
 * them. On success it refetches the account info, caches it and broadcasts it to InfoChange
 * observers, this dialog included. Every close path also passes through the overridden dismiss,
 * which returns the views to read-only.
 */
package com.lordalia.stvgamesdk.plugin.v.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.bean.UserInfoModule;
import com.lordalia.stvgamesdk.plugin.login.PollingHelp;
import com.lordalia.stvgamesdk.plugin.minemoudle.PersonalLeftLayout;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.ysdk.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.EditTextUtil;
import com.lordalia.stvgamesdk.plugin.utils.InfoChange;
import com.lordalia.stvgamesdk.plugin.utils.KeyboardUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.UserInfoChangeObservable;
import com.lordalia.stvgamesdk.plugin.widgets.CircleImageView;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.CustomDatePickerDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterIconDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 完善用户信息
 */
public class CompleteUserInfoDialog extends BaseDialog implements View.OnClickListener, InfoChange {
    /**
     * Created on the first birthday click and reused after that.
     */
    private CustomDatePickerDialog datePickerDialog;
    // 昵称
    private EditText etNickName;

    // 头像
    private CircleImageView mHeaderIV;

    // 生日输入框
    private EditText etBirthday;
    /**
     * Created lazily by showIcons and reused on later clicks.
     */
    private UserCenterIconDialog iconDialog;

    private EditText etCity;//所在城市
    private EditText etSchool;

    private Button btuSubmit;
    private Button btuCancel;
    private Button btuEdit;

    private PercentRelativeLayout rlCityLayout;
    private PercentRelativeLayout rlBirthdayLayout;

    /**
     * Together with year and day, these are the server birthday split into text parts. A non-empty
     * year is what tells showInputBirthdayDialog to preset the picker.
     */
    private String month;
    private String year;
    private String day;
    /**
     * Measured width of the city row, refreshed on each layout pass and used as the popup width.
     */
    private int width;

    /**
     * Sent as the account in both requests and shown in the ID label; mXyId holds the same lookup
     * and is used only for the preference key.
     */
    private String xyCloudUsername;
    private String mXyId;

    private static final String TAG = "CompleteUserInfoDialog";
    // 玩家id
    private TextView mIdTV;

    // 血型数组
    private String bloodArray[] = {"A", "B", "O", "AB"};
    // 城市数组
    private String provinceArray[] = {"北京市", "天津市", "上海市", "重庆市", "安徽"
            , "澳门", "福建", "广东", "广西", "贵州", "甘肃", "海南", "河南", "湖北", "湖南", "河北"
            , "黑龙江", "江苏", "江西", "吉林", "辽宁", "内蒙古", "宁夏", "青海", "陕西",
            "四川", "山西", "山东", "台湾", "香港", "新疆", "西藏", "云南", "浙江"};

    private PersonalLeftLayout leftLayout;
    /**
     * Rebuilt, together with listView and phAdapter, by initPopWindow on every global layout pass.
     */
    private PopupWindow popupWindow;
    /**
     * Index of the chosen province. It is read from preferences in initView, set when a list row
     * is clicked, and saved back only after a successful submit. It drives the checked row and the
     * scroll position.
     */
    private int clickPosition;

    public CompleteUserInfoDialog(@NonNull Context context, int openType) {
        super(context);
    }

    @Override
    public int getLayout() {
        // Picks the portrait layout only when the device reports portrait; any other orientation
        // gets the default layout.
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.dialog_complete_user_infomation_portrait;
        } else {
            return R.layout.dialog_complete_user_infomation;
        }
    }

    /**
     * Runs once, before onShow. The last two steps start the server profile request and restore
     * the saved province index.
     */
    @Override
    public void initView(View view) {
        // 用户精云id
        mXyId = InitInfo.getXyCloudUsername(mContext);
        // 观察用户信息变化
        UserInfoChangeObservable.getInstance().registerObserver(this);

        mHeaderIV = view.findViewById(R.id.header_icon);
        mHeaderIV.setOnClickListener(this);

        // 玩家id
        mIdTV = view.findViewById(R.id.id_tv);

        leftLayout = view.findViewById(R.id.rl_person_left_layout);
        // 昵称
        etNickName = view.findViewById(R.id.et_nickName);
        // Placeholder nickname; onShow replaces it whenever the cached profile has a non-empty
        // nickname.
        etNickName.setText(SubjectManager.getInstance().getShortSubject() + "玩家");
        // 出生城市
        etCity = view.findViewById(R.id.et_city);
        rlCityLayout = view.findViewById(R.id.rl_city_layout);

        etBirthday = view.findViewById(R.id.et_birthday);
        rlBirthdayLayout = view.findViewById(R.id.rl_birthday_layout);
        // Gives the birthday row the initial focus, so key navigation starts there.
        rlBirthdayLayout.setFocusable(true);
        rlBirthdayLayout.setEnabled(true);
        rlBirthdayLayout.requestFocus();

        etSchool = view.findViewById(R.id.et_school);

        btuSubmit = view.findViewById(R.id.btu_submit);
        btuCancel = view.findViewById(R.id.btu_cancel);
        btuEdit = view.findViewById(R.id.btu_edit);

        btuCancel.setOnClickListener(this);
        btuSubmit.setOnClickListener(this);
        btuEdit.setOnClickListener(this);

        rlBirthdayLayout.setOnClickListener(this);
        rlCityLayout.setOnClickListener(this);

        ScoreTopBarLayout topBarLayout = view.findViewById(R.id.top_back);
        // Closing from the top bar also stops the cross-device input polling, the same as the
        // cancel button.
        topBarLayout.setTitleAndAction("完善信息", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                PollingHelp.getInstance().stopPolling();
            }
        });

        xyCloudUsername = InitInfo.getXyCloudUsername(mContext);
        // Runs on every show, so cached values are re-read each time. It also re-enables editing,
        // undoing the read-only state that dismiss leaves behind. The ID label is set only when
        // the cache has a nickname.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // 读取本地缓存
                UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
                if (ucUserInfo != null && !TextUtils.isEmpty(ucUserInfo.getNickName())) {
                    etNickName.setText(ucUserInfo.getNickName());
                    setHeaderIcon(ucUserInfo.getHeadPortrait());
                    mIdTV.setText(String.format("ID:  %s", xyCloudUsername));
                }
                viewStateEdit(true);
            }
        });

        // Text typed on another device is written into whichever view holds focus at that moment,
        // after the soft keyboard is hidden.
        PollingHelp.getInstance().setOnInputInfoListener(new PollingHelp.OnInputInfoListener() {
            @Override
            public void onError(String msg) {
                LOG.CC("跨端输入 -- 获取跨端数据异常： " + msg);
            }

            @Override
            public void onSuccess(String content) {
                LOG.CC("跨端输入 -- content : " + content);
                KeyboardUtil.hideInputKeyboard(mContext, etNickName);
                View view = getCurrentFocus();
                EditTextUtil.setText(view, content);
            }
        });

        // The left layout carries its own top bar, so the same close-and-stop-polling action is
        // attached there.
        leftLayout.getTopBarLayout().setTitleAndAction("完善信息", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                PollingHelp.getInstance().stopPolling();
            }
        });


        // The listener is never removed, so it fires on every layout pass. Each pass rebuilds the
        // popup with an empty adapter, which is why the city click reloads phAdapter before
        // showing it.
        final ViewTreeObserver viewTreeObserver = rlCityLayout.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                width = rlCityLayout.getWidth();
                initPopWindow();
            }
        });

        getUserInfo(xyCloudUsername);
        // The preference key is the account id with "position" appended, and it defaults to the
        // first province.
        clickPosition = PreferenceUitl.getInstance(mContext).getInt(mXyId + "position", 0);
    }

    /**
     * Loads through the application context, so the request is not bound to this dialog's
     * lifetime. The image is centre-cropped into the round avatar view.
     */
    private void setHeaderIcon(String iconUrl) {
        Glide.with(getContext().getApplicationContext())
                .load(iconUrl)
                .centerCrop()
                .into(mHeaderIV);
    }

    /**
     * The nickname field is always disabled and unfocusable, whatever isEdit is. The birthday row
     * is not toggled here. true shows submit and cancel, while false shows only the edit button
     * and moves focus to it.
     */
    private void viewStateEdit(boolean isEdit) {
        // 头像
        mHeaderIV.setClickable(isEdit);
        mHeaderIV.setFocusable(isEdit);
        // 昵称
        etNickName.setFocusable(false);
        etNickName.setEnabled(false);
        // 出生城市
        rlCityLayout.setClickable(isEdit);
        rlCityLayout.setFocusable(isEdit);
        // 毕业院校
        etSchool.setEnabled(isEdit);
        etSchool.setFocusable(isEdit);

        if (isEdit) {
            btuEdit.setVisibility(View.GONE);
            btuSubmit.setVisibility(View.VISIBLE);
            btuCancel.setVisibility(View.VISIBLE);
        } else {
            btuEdit.setVisibility(View.VISIBLE);
            btuSubmit.setVisibility(View.GONE);
            btuCancel.setVisibility(View.GONE);
            btuEdit.requestFocus();
        }

    }

    /**
     * Back is handled on key-down by dismissing, so it also goes through the read-only reset in
     * dismiss.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Resets to read-only after closing; the next show switches editing back on in onShow.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        viewStateEdit(false);
    }

    /**
     * 获取userInfo信息
     */
    private void getUserInfo(String xyCloudUsername) {
        // A flag of "0" marks success; otherwise the fields are left as they are. Errors are shown
        // to the user as the exception message.
        Api.getUserInfo(xyCloudUsername, new JsonCallback<UserInfoModule>() {

            @Override
            public void onError(Exception e) {
                ToastUtil.show(mContext, e.getMessage());
            }

            @Override
            public void onResponse(UserInfoModule response) {
                LOG.CC("HQH response : " + response);
                if (response != null && "0".equals(response.getFlag())) {
                    etCity.setText(response.getProvinceCity());


                    // The birthday is a number read as yyyyMMdd, and 0 means unset. For example,
                    // 19990315 gives year "1999", month "03" and day "15", shown as "1999-03-15".
                    // The substrings need at least eight digits.
                    if (response.getBirthday() != 0) {
                        String birthday = String.valueOf(response.getBirthday());
                        year = birthday.substring(0, 4);
                        month = birthday.substring(4, 6);
                        day = birthday.substring(6, 8);

                        StringBuilder sb = new StringBuilder();
                        sb.append(year).append("-").append(month).append("-").append(day);
                        etBirthday.setText(sb.toString());
                    }

                    etSchool.setText(response.getSchool());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Views are told apart by id, and all click listeners set in initView point here.
        if (view.getId() == R.id.header_icon) {
            showIcons();
        } else if (view.getId() == R.id.btu_submit) {//提交信息
            submitUserInfo();
        } else if (view.getId() == R.id.btu_cancel) {//取消
            PollingHelp.getInstance().stopPolling();
            dismiss();
        } else if (view.getId() == R.id.rl_birthday_layout) {//选择生日
            showInputBirthdayDialog();
        } else if (view.getId() == R.id.rl_city_layout) {//弹出popWindow
            // Loads the province names into the current adapter, which may have just been rebuilt
            // empty, then opens the list at etCity in mode 1.
            phAdapter.initData(provinceArray);
            phAdapter.setItemType(1);
            showPopWindow(etCity, 1);
        }
    }

    private void showInputBirthdayDialog() {
        // The first call creates and shows the picker. Later calls show it again only if it is
        // closed.
        if (datePickerDialog == null) {
            datePickerDialog = new CustomDatePickerDialog(mContext);
            datePickerDialog.show();
        } else {
            if (!datePickerDialog.isShowing()) {
                datePickerDialog.show();
            }
        }
        // Presets the picker only with the server birthday; a date picked in this session is not
        // written back to year, month and day.
        if (!TextUtils.isEmpty(year)) {
            datePickerDialog.setYear(year);
            datePickerDialog.setMonth(month);
            datePickerDialog.setDay(day);
        }
        // Re-registered on each call; the chosen date text goes straight into the birthday field.
        datePickerDialog.setOnDateClickListener(new CustomDatePickerDialog.OnDateClickListener() {
            @Override
            public void setOnDate(String date) {
                etBirthday.setText(date);
            }
        });
    }

    /**
     * 展示头像对话框
     */
    private void showIcons() {
        if (iconDialog == null) {
            iconDialog = new UserCenterIconDialog(mContext);
        }
        if (!iconDialog.isShowing()) {
            iconDialog.show();
        }
    }


    /**
     * 提交信息
     */
    private void submitUserInfo() {

        //判断输入内容是否为空后再提交信息
        if (TextUtils.isEmpty(etBirthday.getText().toString())) {
            ToastUtil.show(mContext, "生日不可为空");
        } else if (TextUtils.isEmpty(etCity.getText().toString())) {
            ToastUtil.show(mContext, "省市不可为空");
        } else if (TextUtils.isEmpty(etSchool.getText().toString())) {
            ToastUtil.show(mContext, "学校不可为空");
        } else {
            // Dashes are stripped so the birthday goes back in the same numeric form it was read
            // in, e.g. "1999-03-15" becomes "19990315".
            String birthday = etBirthday.getText().toString().replaceAll("-", "");
            //提交用户信息
            Map<String, String> params = new HashMap<>();
            params.put("xyAccount", xyCloudUsername);
            params.put("birthday", birthday);
            params.put("provinceCity", etCity.getText().toString());
            params.put("school", etSchool.getText().toString());
            Api.submitUserInfo(params, new JsonCallback<UserInfoModule>() {
                @Override
                public void onError(Exception e) {
                    ToastUtil.getInstance(mContext).showToast("更新失败", false);
                }

                @Override
                public void onResponse(UserInfoModule response) {
                    // A null response or any flag other than "0" counts as failure, and the dialog
                    // stays open for another try.
                    if (response == null || !"0".equals(response.getFlag())) {
                        ToastUtil.getInstance(mContext).showToast("更新失败", false);
                        return;
                    }
                    ToastUtil.getInstance(mContext).showToast("更新成功", true);
                    // 信息完善成功，重置用户服务器信息
                    getServerInfo();
                    LOG.CC("HQH clickPosition : " + clickPosition);
                    PreferenceUitl.getInstance(mContext).saveInt(mXyId + "position", clickPosition);
                    PollingHelp.getInstance().stopPolling();
                    dismiss();
                }
            });

        }
    }

    /**
     * 获取服务器目前信息并更新本地缓存
     */
    public void getServerInfo() {
        // Without a user token no request is made and the cache stays as it is.
        String userTk = InitInfo.getUserTk(mContext);
        if (TextUtils.isEmpty(userTk)) return;
        Api.ucGetUserInfo(mContext, new JsonCallback<UCUserInfo>() {
            @Override
            public void onError(Exception e) {
                LOG.i("JsonCallback", e.getMessage());
            }

            @Override
            public void onResponse(UCUserInfo response) {
                // Caching first means observers, including this dialog's onChanged, see data that
                // matches what later readers of the cache get.
                UCUserInfo.saveCache(mContext, response);
                UserInfoChangeObservable.getInstance().notifyChanged(response);
            }
        });
    }


    /**
     * 初始化popWindow
     */
    private void initPopWindow() {
        // The grey background, grey dividers and 1px padding together draw a thin border around
        // the rows.
        listView = new ListView(mContext);
        listView.setDivider(new ColorDrawable(Color.parseColor("#999999")));
        listView.setDividerHeight(1);
        listView.setBackgroundColor(Color.parseColor("#999999"));
        listView.setPadding(1, 1, 1, 1);
        listView.setItemsCanFocus(true);
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);
        phAdapter = new PhAdapter();
        listView.setAdapter(phAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked list's own adapter: a later layout pass may already have replaced
                // phAdapter with an empty one.
                String content = (String) parent.getItemAtPosition(position);
                // The clicked text is written into the city field now, but its index is persisted
                // only if the form is later submitted.
                etCity.setText(content);
                clickPosition = position;
                hidePopWindow();

            }
        });
        // Making it focusable lets the list take key events and
        // lets back or an outside touch close it.
        popupWindow = new PopupWindow(listView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background is what lets older platform versions close the window on an
        // outside touch.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.windowAnimal);
    }

    /**
     * 隐藏popWindow
     */
    private void hidePopWindow() {
        // Checking isShowing makes this a no-op when the popup was already closed by back or an
        // outside touch.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * The list inside the current popup. It is replaced on each layout pass, and showPopWindow
     * uses it to focus and scroll.
     */
    private ListView listView;


    /**
     * 显示pop
     */
    private void showPopWindow(View view, int direct) {
        // Does nothing while the popup is already open. Below API 24 it drops down under the
        // anchor. From API 24 it is placed by screen coordinates with no gravity (0). direct 0
        // puts it at the anchor's top-left, while any other value keeps the anchor's x and fixes y
        // at 60 pixels.
        if (popupWindow != null && !popupWindow.isShowing()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                LOG.i(TAG, "Build.VERSION.SDK_INT < 24");
                popupWindow.showAsDropDown(view);
            } else {
                int[] windowPos = new int[2];
                view.getLocationOnScreen(windowPos);
                if (direct == 0) {
                    popupWindow.showAtLocation(view, 0, windowPos[0], windowPos[1]);
                } else {
                    popupWindow.showAtLocation(view, 0, windowPos[0], 60);
                }
            }
            // Focuses the list and scrolls so the previously chosen province is visible when it
            // opens.
            if (listView != null) {
                listView.requestFocus();
                listView.setSelection(clickPosition);
            }
        }
    }

    /**
     * The adapter inside the current popup's list. It starts empty after every rebuild until
     * initData fills it.
     */
    private PhAdapter phAdapter;

    /**
     * Serves a string array to the popup list and checks the row whose index equals the dialog's
     * clickPosition. itemType is stored through setItemType and getItemType.
     */
    private class PhAdapter extends BaseAdapter {

        private String dataInfo[];
        private int itemType;

        int getItemType() {
            return itemType;
        }

        void setItemType(int itemType) {
            this.itemType = itemType;
        }

        /**
         * Swaps in the new array and refreshes the list at once; the array is kept, not copied.
         */
        private void initData(String[] data) {
            dataInfo = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // No data means zero rows, which is the state right after each rebuild.
            return dataInfo == null ? 0 : dataInfo.length;
        }

        @Override
        public String getItem(int position) {
            // Returns null only when there is no data. Otherwise it indexes directly, so position
            // must be within the array.
            return dataInfo == null || dataInfo.length == 0 ? null : dataInfo[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are inflated only when none can be reused, and the holder is cached in the
            // view's tag so lookups happen once per row.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.user_info_window_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
                viewHolder.mCheckBtn = (CheckBox) convertView.findViewById(R.id.check_box);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String data = dataInfo[position];
            viewHolder.tvContent.setText(data);
            // Both branches set the box, because a reused row still carries the checked state of
            // the row it showed before.
            if (clickPosition == position) {
                viewHolder.mCheckBtn.setChecked(true);
            } else {
                viewHolder.mCheckBtn.setChecked(false);
            }
            return convertView;
        }
    }

    /**
     * Caches a row's text and check box so getView does not search the row again.
     */
    private class ViewHolder {
        private TextView tvContent;
        private CheckBox mCheckBtn;
    }

    /**
     * Observer callback from UserInfoChangeObservable. Only the avatar is refreshed from the new
     * profile, and userInfo is used without a null check.
     */
    @Override
    public void onChanged(UCUserInfo userInfo) {
        setHeaderIcon(userInfo.getHeadPortrait());
    }
}
