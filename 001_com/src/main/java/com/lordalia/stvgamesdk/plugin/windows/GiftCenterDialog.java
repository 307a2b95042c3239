/*
 * Shows a gift-center dialog with two parts: a side panel holding the cached user's avatar,
 * nickname and ID, and a grid of gift tasks fetched from the server. getGiftState loads the task
 * list into giftList and hands that same list to MyAdapter, which draws each task's button
 * according to the task's status. Tapping a task with status 1 opens the dialog for its task type
 * through perfectMsg. Status 2 claims the reward through getAward, which fetches the list again
 * afterwards. Each time the dialog gets window focus back after its first focus change, the list
 * is fetched again.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.TaskGift;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.minemoudle.MineLeftLayout;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.ysdk.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.UserInfoChangeObservable;
import com.lordalia.stvgamesdk.plugin.v.dialog.CompleteUserInfoDialog;
import com.lordalia.stvgamesdk.plugin.widgets.FocusGridView;
import com.lordalia.stvgamesdk.plugin.widgets.GVItemRootLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftCenterDialog extends BaseDialog{

    private MineLeftLayout rl_mine_left_layout;
    private FocusGridView gift_grid_view;
    private List<TaskGift> giftList;
    /**
     * Stays false until the first window-focus change; onWindowFocusChanged uses it to skip that
     * first change, because initView has already requested the list.
     */
    private boolean isRefresh=false;
    /**
     * These three dialogs are created lazily by perfectMsg and then kept, so repeated taps reuse
     * one instance per task type.
     */
    private UserReBindDialog userReBindDialog;
    private UserAddQQDialog addQQDialog;
    private CompleteUserInfoDialog completeUserInfoDialog;
    private MyAdapter myAdapter;


    public GiftCenterDialog(@NonNull Context context) {
        super(context);
        // The context must be an Activity; any other Context fails this cast with a
        // ClassCastException.
        mContext = (Activity) context;
    }

    @Override
    public int getLayout() {
        // Portrait picks the portrait layout, and every other orientation value falls back to the
        // landscape layout; getView chooses its row layout the same way.
        return DeviceState.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT ? R.layout.layout_gift_dialog_portrait : R.layout.layout_gift_dialog;
    }

    @Override
    public void initView(View rooView) {
        giftList=new ArrayList<>();
        myAdapter = new MyAdapter();
        // The onResponse of this request sets the adapter on gift_grid_view, which is only
        // assigned a few lines below, so the callback must not run before initView finishes.
        getGiftState();
        rl_mine_left_layout = (MineLeftLayout) rooView.findViewById(R.id.rl_mine_left_layout);
        rl_mine_left_layout.getTopBarLayout().setTitleAndAction("个人中心", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        updateUserInfo();
        gift_grid_view = (FocusGridView) rooView.findViewById(R.id.gift_grid_view);

        // The vertical gap is 3% of baseRealScreenSize[0], truncated to an int: a value of 1920
        // gives 57.6, which is set as 57.
        float scal = 0.03f * baseRealScreenSize[0];
        gift_grid_view.setVerticalSpacing((int)scal);

        // These callbacks come from the button inside each row; position indexes giftList, which
        // after getGiftState's response is the same list the adapter holds.
        myAdapter.setOnclickListener(new MyAdapter.GiftOnclickListener() {

            @Override
            public void giftTaskOnclick(int position) {
                TaskGift taskGift = giftList.get(position);
                perfectMsg(taskGift.getTaskType());
            }

            @Override
            public void giftrRceiveOnclick(int position) {
                TaskGift taskGift = giftList.get(position);
                // The reward type sent is always "1", and the task type goes as its decimal
                // string, so task type 4 is sent as "4".
                getAward(String.valueOf(taskGift.getTaskType()), String.valueOf(1));
            }
        });
        gift_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LOG.i("gxl", "onItemClick: "+position);
                TaskGift taskGift = giftList.get(position);
                // A row click mirrors its button: status 1 opens the task's dialog and status 2
                // claims the reward; any other status, such as 3, does nothing.
                switch (taskGift.getTaskStatus()){
                    case 1:
                        perfectMsg(taskGift.getTaskType());
                        break;
                    case 2:
                        getAward(String.valueOf(taskGift.getTaskType()), String.valueOf(1));
                        break;
                }
            }
        });

    }
    /**
     * Only the task list is fetched again; the user panel changes only through updateUserInfo.
     */
    public void refresh() {
        getGiftState();
        }

    public void updateUserInfo() {
        // Reads the locally cached user info rather than the server; getServerInfo refreshes that
        // cache after certification.
        UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
        String head = ucUserInfo.getHeadPortrait();
        String nickName = ucUserInfo.getNickName();
        rl_mine_left_layout.setTvNickname(nickName);
        rl_mine_left_layout.setIvUserIcon(head);
        String xyCloudUsername = InitInfo.getXyCloudUsername(mContext);
        // The label has two spaces after the colon, so the username abc shows as "ID:  abc".
        rl_mine_left_layout.setTvUserId(String.format("ID:  %s", xyCloudUsername));
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on ACTION_DOWN dismisses the dialog, and the event is still passed to super, so the
        // default key handling also runs.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    dismiss();
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Being static, the adapter holds no reference to the dialog and reaches it only through the
     * GiftOnclickListener given to setOnclickListener.
     */
    public static class MyAdapter extends BaseAdapter {
        private List<TaskGift> giftList;
        interface GiftOnclickListener {
             void giftTaskOnclick(int position);
            void giftrRceiveOnclick(int position);
        }
        private GiftOnclickListener listener;

        /**
         * Keeps the caller's list reference as is. It must be called before the adapter is
         * attached, because getCount reads the list with no null check.
         */
        public void initData(List<TaskGift> giftList){
            this.giftList = giftList;
        }
        @Override
        public int getCount() {
            return giftList.size();
        }

        @Override
        public Object getItem(int position) {
            return giftList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final TaskGift taskGift = giftList.get(position);
            final GiftHolder holder;
            // A fresh row inflates the layout for the current orientation and caches its child
            // views, plus the button's inflated colors and background, in a GiftHolder stored as
            // the tag; a recycled row takes the holder back from that tag.
            if (convertView == null){
                 holder = new GiftHolder();
                if (DeviceState.getOrientation(parent.getContext()) == Configuration.ORIENTATION_PORTRAIT){
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_gift_item_portrait, parent, false);
                }else{
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_gift_item, parent, false);
                }
                holder.tv_gift_dec = convertView.findViewById(R.id.tv_gift_dec);
                holder.tv_gift_condition = convertView.findViewById(R.id.tv_gift_condition);
                holder.tv_receive = convertView.findViewById(R.id.tv_receive);
                holder.defaultTextColors = holder.tv_receive.getTextColors();
                holder.defaultBackground = holder.tv_receive.getBackground();
                holder.llBorderFocusLayout = convertView.findViewById(R.id.llBorderFocusLayout);
                holder.ll_root = convertView.findViewById(R.id.ll_root);
                convertView.setTag(holder);
            }else {
                holder = (GiftHolder) convertView.getTag();
            }
            // A new callback is set on every bind so the log line carries this row's current
            // position; a selected row gets the gift border, and an unselected one the plain item
            // background.
            holder.ll_root.setActionCallback(new GVItemRootLayout.GVItemActionCallback() {
                @Override
                public void action(boolean isSelected, boolean isPressed) {
                    LOG.i("gxl", "isSelected:"+isSelected+" isPressed:"+isPressed+" position:"+position);
                    if (isSelected){
                        holder.llBorderFocusLayout.setBackgroundResource(R.drawable.bg_gift_border);
                    }else {
                        holder.llBorderFocusLayout.setBackgroundResource(R.drawable.day_hint_item);
                    }
                }
            });
            holder.tv_receive.setText(taskGift.getTaskStatusName());
            holder.tv_gift_condition.setText(taskGift.getTaskTypeName());
            // The defaults are restored before the status switch because a recycled row that was
            // greyed out and disabled for a claimed task would otherwise keep that look when bound
            // to a claimable one.
            holder.tv_receive.setTextColor(holder.defaultTextColors);
            holder.tv_receive.setBackgroundDrawable(holder.defaultBackground);
            holder.tv_receive.setEnabled(true);
            // Status 1 routes the button to giftTaskOnclick, 2 routes it to giftrRceiveOnclick,
            // and 3 disables it; a status outside 1 to 3 keeps the defaults and whatever click
            // listener the recycled view last had.
            switch (taskGift.getTaskStatus()){
                case 1:
                    // Task type 20 with status 1 is drawn greyed out and disabled like a claimed
                    // task, but it still gets the same listener below.
                    if (taskGift.getTaskType() == 20) {
                        holder.tv_receive.setTextColor(parent.getContext().getResources().getColor(R.color.text_color_white));
                        holder.tv_receive.setBackgroundResource(R.drawable.bg_gift_task);
                        holder.tv_receive.setEnabled(false);
                    }
                    holder.tv_receive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener !=null){
                                listener.giftTaskOnclick(position);
                            }

                        }
                    });
                    break;
                case 2://可领取
                    holder.tv_receive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener !=null){
                                listener.giftrRceiveOnclick(position);
                            }
                        }
                    });
                    break;
                case 3://已经领取
                    holder.tv_receive.setTextColor(parent.getContext().getResources().getColor(R.color.text_color_white));
                    holder.tv_receive.setBackgroundResource(R.drawable.bg_gift_task);
                    holder.tv_receive.setEnabled(false);
                    break;
            }
            return convertView;
        }
        public void  setOnclickListener(GiftOnclickListener onclickListener){
            listener = onclickListener;
        }

    }
    /**
     * Per-row cache of child views; the two default fields hold the button's look as inflated, so
     * every bind can undo the recoloring of status 3 and task type 20.
     */
    public static class GiftHolder {
            TextView tv_gift_dec;
            TextView tv_gift_condition;
            TextView tv_receive;
            PercentLinearLayout llBorderFocusLayout;
            GVItemRootLayout ll_root;
            ColorStateList defaultTextColors;
            Drawable defaultBackground;
        }


    /* 获取礼包状态*/

    public void getGiftState() {
        // The request uses Launcher's static activity, app id and channel rather than this
        // dialog's own context.
        Api.getGiftState(Launcher.activity, String.valueOf(Launcher.mAppId), Launcher.mChannel, new JsonCallback<List<TaskGift>>() {
            @Override
            public void onError(Exception e) {
                // On failure the error is only logged, and the grid keeps showing whatever list it
                // had.
                LOG.i("gxl", "onError: "+e.getMessage());
            }

            @Override
            public void onResponse(List<TaskGift> response) {
                LOG.i("gxl", "onResponse: "+response);
                // The previous list, which the adapter also holds, is cleared and then replaced by
                // the response; the adapter is re-initialised and attached again so the grid
                // rebuilds from the new list.
                giftList.clear();
                giftList = response;
                myAdapter.initData(giftList);
                gift_grid_view.setAdapter(myAdapter);
            }
        });
    }
    /* 领取礼包奖励*/
    public void getAward(String taskType, String rewardsType){
        Api.getGiftAward(Launcher.activity, String.valueOf(Launcher.mAppId), Launcher.mChannel, taskType, rewardsType, new Api.ApiCallback<String>() {
            @Override
            public void onError(Exception e) {
                LOG.i("gxl", "onError: "+e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                LOG.i("gxl", "onResponse: "+response);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response );
                    // The value of "code" is unused, but getString throws when the key is missing,
                    // and that JSONException skips both the toast and the refresh.
                    jsonObject.getString("code");
                    String msg = jsonObject.getString("message");
                    int status = jsonObject.getInt("status");
                    // Status 1 shows the success toast with empty text; any other status shows the
                    // failure toast carrying the server's message.
                    if (status == 1){
                        ToastUtil.getInstance(mContext).showToastCoupon(true, "");
                    }else {
                        ToastUtil.getInstance(mContext).showToastCoupon(false, msg);
                    }
                    // The list is fetched again after every reply that parses, success or not, so
                    // the button states follow the server.
                    getGiftState();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /* 完善信息*/
    public void perfectMsg(int taskType) {
        // Callers pass the task type. 1 = certification, 2 = rebind, 3 = add QQ, 4 = complete
        // info, 5 = customer service. Other values do nothing.
        switch (taskType) {
            case 1:
                showCertificationDialog();
                break;
            case 2:
                // Types 2 to 4 create their dialog once and reuse it; the isShowing check stops a
                // second tap from showing a dialog that is already open.
                if (userReBindDialog == null) {
                    userReBindDialog = new UserReBindDialog(mContext);
                }
                if (!userReBindDialog.isShowing()) {
                    userReBindDialog.show();
                }
                break;
            case 3:
                if (addQQDialog == null) {
                    addQQDialog = new UserAddQQDialog(mContext);
                }
                if (!addQQDialog.isShowing()) {
                    addQQDialog.show();
                }
                break;
            case 4:
                if (completeUserInfoDialog == null) {
                    completeUserInfoDialog = new CompleteUserInfoDialog(mContext, 0);
                }
                if (!completeUserInfoDialog.isShowing()) {
                    completeUserInfoDialog.show();
                }
                break;
            case 5:
                // Type 5 builds a new customer-service window on every call and reports the QQ
                // group join at once, without waiting for anything done in that window.
                CustomServiceWindow csWindow = new CustomServiceWindow(mContext);
                csWindow.show();
                giftQQGroup();
                break;
        }
    }

    private void showCertificationDialog() {
        // Each call builds a new certification dialog, prefilled with the stored user name read
        // through Launcher's context.
        String userName = InitInfo.getUserName(Launcher.getInstance().getContext());
        CertificationDialog certificationDialog = new CertificationDialog(getContext(), new CertificationDialog.CertificationDialogCallback() {
            // Only a confirmed certification refreshes the user info; cancel does nothing.
            @Override
            public void ok() {
                //重新获取用户信息
                getServerInfo();
            }

            @Override
            public void cancel() {

            }
        });
        certificationDialog.setUserName(userName);//设置账号
        certificationDialog.show();
    }
    /**
     * 获取个人信息
     */
    public void getServerInfo() {
        // No request is made without a stored token. On success the fresh info replaces the cache
        // and is pushed to UserInfoChangeObservable listeners; errors are ignored.
        String userTk = InitInfo.getUserTk(mContext);
        if (!TextUtils.isEmpty(userTk)) {
            Api.ucGetUserInfo(mContext, new JsonCallback<UCUserInfo>() {
                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onResponse(UCUserInfo response) {
                    UCUserInfo.saveCache(mContext, response);
                    UserInfoChangeObservable.getInstance().notifyChanged(response);
                }
            });
        }
    }
/* 上报加入QQ群*/
    public void giftQQGroup() {
        // A raw JsonCallback is used, so the response arrives as Object; both outcomes are only
        // logged.
        Api.getGiftQQGroup(Launcher.activity, String.valueOf(Launcher.mAppId), Launcher.mChannel, new  JsonCallback (){
            @Override
            public void onError(Exception e) {
                Log.d("JsonCallback", "onError: "+e.getMessage());
            }

            @Override
            public void onResponse(Object response) {
                Log.d("JsonCallback", "onResponse: QQ群添加上报成功");
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The first focus change after the dialog is shown only arms isRefresh, because initView
        // already fetched the list; every later gain of focus fetches the list again, and losing
        // focus does nothing.
        if (isRefresh) {
            if (hasFocus)
                refresh();
        } else {
            isRefresh = true;
        }
    }


}
