/*
 * Shows the portrait user centre as a dialog: a header with avatar and nickname, an SDK version
 * label, and rows built from a list of CenterItemModel. Rows come from two paths that read the
 * same moreCenterItemList field: setMoreCenterItemList appends item views straight into
 * list_container, and MyAdapter feeds the ListView gv_more_game. setMoreCenterItemList uses
 * list_container, so it must be called only after initView has looked that container up. Each time
 * the dialog is shown the stored user info is loaded into the header. Each time the window gains
 * focus the header shows either the nickname or a visitor hint, depending on visitorBindStatus.
 */
package com.lordalia.stvgamesdk.plugin.home;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.constant.PluginConstants;
import com.lordalia.stvgamesdk.plugin.minemoudle.UserMineDialog;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CircleImageView;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.UserCenterItemView;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.LoginVisitorBindDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.List;

/**
 * 竖屏的用户中心
 */

public class UserMoreListPortraitDialog extends BaseDialog {

    private static final String TAG = "UserMoreGameDialog";

    public UserMoreListPortraitDialog(@NonNull Context context) {
        super(context);
        screenWidth = DisplayHelper.getRealScreenSize(context)[0];
        // Logs every focus move inside the dialog window, which helps trace key-driven navigation
        // between rows.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                LOG.i("moreList", "oldFocus:" + oldFocus + " newFocus:" + newFocus);
            }
        });
    }

    private int screenWidth;

    private CircleImageView iv_icon;
    private TextView tv_user_name, tv_visitor_hint;
    private TextView tvUsernameDes;

    private TextView tv_version;
    private ListView gv_more_game;

    private PercentLinearLayout list_container;

    private List<CenterItemModel> moreCenterItemList;

    public List<CenterItemModel> getMoreCenterItemList() {
        return moreCenterItemList;
    }

    /**
     * The list must not be null, because the loop dereferences it. Each call appends rows and does
     * not clear earlier ones. For 3 models, list_container gains 6 children: an item view and a
     * separator for each model.
     */
    public void setMoreCenterItemList(List<CenterItemModel> moreCenterItemList) {
        this.moreCenterItemList = moreCenterItemList;
        for (CenterItemModel centerItemModel : moreCenterItemList) {
            UserCenterItemView userCenterItemView = new UserCenterItemView(mContext);
            View view = new View(mContext);
            // The separator spans the full width and is 30 high, and its background is the
            // pay_bg_color resource.
            PercentLinearLayout.LayoutParams params = new PercentLinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 30);
            view.setLayoutParams(params);
            view.setBackgroundResource(R.color.pay_bg_color);
            // Rows become focusable only where isPhone is false, so that key or remote navigation
            // can land on them; on phones, rows keep the item view's default focus setting.
            if (!DensityUtil.isPhone(mContext))
                userCenterItemView.setFocusable(true);
            userCenterItemView.setCenterItemModel(centerItemModel);
            userCenterItemView.setOnClickListener(centerItemModel.getOnClickListener());
            list_container.addView(userCenterItemView);
            list_container.addView(view);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.layout_more_list_dialog_portrait;
    }

    @Override
    public void initView(View rooView) {
        list_container = (PercentLinearLayout) rooView.findViewById(R.id.list_container);
        tv_version = (TextView) rooView.findViewById(R.id.tv_version);
        tv_user_name = (TextView) rooView.findViewById(R.id.tv_user_name);
        tv_visitor_hint = (TextView) rooView.findViewById(R.id.tv_visitor_hint);
        // The version label prefixes "v" to the SDK version name constant.
        tv_version.setText(String.format("v%s", PluginConstants.SDK_VERSION_NAME));

        gv_more_game = (ListView) rooView.findViewById(R.id.gv_more_game);
        ScoreTopBarLayout topBarLayout = (ScoreTopBarLayout) rooView.findViewById(R.id.top_back);
        // The top bar shows an empty title, and its action closes this dialog.
        topBarLayout.setTitleAndAction("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserMoreListPortraitDialog.this.dismiss();
            }
        });
        PercentRelativeLayout rl_userinfo = (PercentRelativeLayout) rooView.findViewById(R.id.rl_userinfo);
        rl_userinfo.setBackgroundResource(R.drawable.selector_btn_user_center_top);
        rl_userinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true bind status opens the mine centre; a false status opens the visitor bind
                // dialog instead.
                if (visitorBindStatus()) {
                    UserMineDialog.showMineCenter(mContext);
                } else {
                    LoginVisitorBindDialog dialog = new LoginVisitorBindDialog(getContext());
                    dialog.show();
                }
            }
        });

        // The adapter can be attached before the list is set, because getCount returns 0 while
        // moreCenterItemList is null.
        MyAdapter adapter = new MyAdapter();
        gv_more_game.setAdapter(adapter);

        rl_userinfo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Header texts take the selected state together with the header's focus, so
                // selector styling follows the highlighted header. tvUsernameDes is assigned a few
                // lines below, before any later focus change can run this listener.
                tv_user_name.setSelected(hasFocus);
                tv_visitor_hint.setSelected(hasFocus);
                tvUsernameDes.setSelected(hasFocus);
            }
        });
        tvUsernameDes = (TextView) rooView.findViewById(R.id.tv_user_info_des);
        iv_icon = (CircleImageView) rooView.findViewById(R.id.iv_icon);

        // User info is read again on every show, so a changed avatar or nickname appears the next
        // time the dialog opens.
        this.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
                initUserInfo(ucUserInfo);
            }
        });

    }

    /**
     * A null user info leaves the avatar and name views unchanged. Glide is given the application
     * context, so the image load is bound to the application rather than to the dialog.
     */
    private void initUserInfo(UCUserInfo ucUserInfo) {
        if (ucUserInfo != null) {
            String head = ucUserInfo.getHeadPortrait();
            String nickName = ucUserInfo.getNickName();
            com.lordalia.stvgamesdk.plugin.utils.LOG.i(TAG, "head:" + head);
            Glide.with(getContext().getApplicationContext()).load(head).centerCrop().into(iv_icon);
            tv_user_name.setText(nickName);
        }
    }


    /**
     * Back is handled on ACTION_DOWN by dismissing the dialog, and the event is still passed to
     * super, whose result is returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                UserMoreListPortraitDialog.this.dismiss();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This runs again when focus comes back after the mine or bind dialog closes, so the
        // header switches between the nickname and the visitor hint.
        if (hasFocus) {
            UCUserInfo.getUcUserInfo(mContext);
            if (visitorBindStatus()) {
                tv_user_name.setVisibility(View.VISIBLE);
                tv_visitor_hint.setVisibility(View.GONE);
            } else {
                tv_user_name.setVisibility(View.GONE);
                tv_visitor_hint.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * True if any of three checks holds: the visitor status flag is set, isVisitor is true, or
     * isNormal is false. For example, a false flag, isVisitor false and isNormal true give false,
     * which shows the visitor hint and routes header clicks to the bind dialog.
     */
    public boolean visitorBindStatus() {
        return RecordStatusUtil.getInstance().getVisitorStatus()
                || (RecordStatusUtil.getInstance().isVisitor())
                || !RecordStatusUtil.getInstance().isNormal();
    }

    /**
     * Caches the item view looked up from an inflated row, so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        private UserCenterItemView uc_item;
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return moreCenterItemList == null ? 0 : moreCenterItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return moreCenterItemList == null ? null : moreCenterItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_more_list_item, parent, false);
                viewHolder.uc_item = (UserCenterItemView) convertView.findViewById(R.id.uc_item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            CenterItemModel centerItemModel = moreCenterItemList.get(position);
            if (!DensityUtil.isPhone(mContext))
                viewHolder.uc_item.setFocusable(true);
            viewHolder.uc_item.setCenterItemModel(centerItemModel);
            viewHolder.uc_item.setOnClickListener(centerItemModel.getOnClickListener());
            return convertView;
        }
    }


}
