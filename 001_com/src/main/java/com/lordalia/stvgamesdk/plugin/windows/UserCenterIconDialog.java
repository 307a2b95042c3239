/*
 * Lets the user pick a new avatar from a list provided by the server and shown in a grid. Each
 * time the dialog is shown, the icon list is fetched again and replaces the contents of the icons
 * list, which the inner adapter reads directly. Tapping a cell sends that icon's URL together with
 * the cached nickname to the user-info update call. On success the dialog starts the shared
 * refresh in UserChangeNickNameDialog and closes.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.UCIcon;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 更换头像：列出可选头像，点击后保存并刷新用户信息。
 */
public class UserCenterIconDialog extends BaseDialog {
    /**
     * Backing list for the grid. It is created in initView and afterwards only cleared and
     * refilled, never reassigned, so the adapter always reads the same instance.
     */
    private List<UCIcon> icons;
    private IconAdapter adapter;

    public UserCenterIconDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_user_center_icon;
    }

    @Override
    public void initView(View rooView) {
        // BaseDialog calls initView from its constructor, before field initializers run.
        icons = new ArrayList<>();
        ScoreTopBarLayout topBarLayout = (ScoreTopBarLayout) rooView.findViewById(R.id.top_back);
        topBarLayout.setTitleAndAction("更换头像", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        GridView gv_icons = (GridView) rooView.findViewById(R.id.gv_icons);
        adapter = new IconAdapter();
        gv_icons.setAdapter(adapter);
        gv_icons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes icons directly; this holds because the grid's count comes
                // from the same list.
                changeIcon(icons.get(position).getImgUrl());
            }
        });
        // Loading on show rather than in initView fetches a fresh list every time the dialog is
        // opened again.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                loadIcons();
            }
        });
    }

    private void loadIcons() {
        Api.ucGetIconList(mContext, new JsonCallback<List<UCIcon>>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.show(mContext, "获取头像失败");
            }

            @Override
            public void onResponse(List<UCIcon> response) {
                // Clearing first means a repeated show replaces the old list. A null response
                // leaves the grid empty instead of keeping the old icons.
                icons.clear();
                if (response != null) {
                    icons.addAll(response);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The update call takes both the nickname and the avatar, so the cached nickname is sent back
     * unchanged. With no cached user info, an empty nickname is sent.
     */
    private void changeIcon(String imgUrl) {
        UCUserInfo userInfo = UCUserInfo.getUcUserInfo(mContext);
        String nickName = userInfo == null ? "" : userInfo.getNickName();
        Api.ucUpdateUserInfo(mContext, nickName, imgUrl, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.show(mContext, "修改失败:" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                ToastUtil.show(mContext, "修改成功");
                // refreshUserInfo refetches the profile, saves it to the cache and notifies
                // observers, so other views pick up the new avatar.
                UserChangeNickNameDialog.refreshUserInfo(mContext);
                dismiss();
            }
        });
    }

    private class IconAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return icons.size();
        }

        @Override
        public Object getItem(int position) {
            return icons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled view when the grid offers one; only newly created views get
            // sized and made non-focusable.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                // The size comes from DisplayHelper.getSizeByMinWidth for 120 and is used for both
                // width and height, so every cell is square.
                int size = DisplayHelper.getInstance(mContext).getSizeByMinWidth(120);
                imageView = new ImageView(mContext);
                imageView.setLayoutParams(new GridView.LayoutParams(size, size));
                // Non-focusable so that focus and item clicks stay with the grid rather than the
                // cell.
                imageView.setFocusable(false);
            }
            // Glide is bound to the application context, so the load is not tied to the dialog's
            // context. centerCrop fills the square cell.
            Glide.with(mContext.getApplicationContext()).load(icons.get(position).getImgUrl()).centerCrop().into(imageView);
            return imageView;
        }
    }
}
