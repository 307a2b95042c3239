/*
 * Shows a two-pane system notice screen, with a paged list of notice messages beside the selected
 * message's title and HTML body. Loading starts when the dialog is shown: getServeceInfo requests
 * the page in pageNumber for the logged-in user. The first page replaces messageInfoList and
 * builds the adapter through initData, and later pages are appended when the selection reaches the
 * last row. Showing a message through updateMessageDetail marks it read locally and, if it was
 * unread, reports it through messageReport, which sets the flag back on failure. The list, the
 * adapter and the detail pane all share messageInfoList and read it by position.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.NoticeMessageBean;
import com.lordalia.stvgamesdk.plugin.bean.NoticeMessageResult;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.TvListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息
 */
public class NoticeMessageDialog extends BaseDialog {

    private static final String TAG = "UserMessageDialog";
    private TextView tv_message_title;
    private TextView tv_message_content;
    private TvListView lv_uc_message;
    /**
     * Backing list for the adapter; the first page replaces it outright, later pages are appended,
     * and every callback indexes it by list position.
     */
    private List<NoticeMessageBean> messageInfoList = new ArrayList<>();
    private MessageAdapter messageAdapter;
    private ScoreTopBarLayout topBarLayout;
    /**
     * The message most recently shown in the detail pane.
     */
    private NoticeMessageBean currentMessageInfo;
    private TextView tv_empty;
    private View rl_root;
    /**
     * Holds no posted work of its own here; its queue is cleared on dismiss.
     */
    private MyHandler mHandler = new MyHandler();
    private ScrollView sv_content;
    /**
     * Zero-based page index sent with each request; it advances only after a non-empty page, so an
     * empty or failed page is asked for again on the next load.
     */
    private int pageNumber = 0;
    /**
     * Number of rows requested per page.
     */
    private int pageSize = 10;

    @Override
    public int getLayout() {
        // Layout resource this dialog supplies for its content.
        return R.layout.layout_notice_message;
    }

    public NoticeMessageDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initView(View rooView) {

        tv_empty = (TextView) rooView.findViewById(R.id.tv_empty);

        rl_root = rooView.findViewById(R.id.rl_root);

        lv_uc_message = (TvListView) rooView.findViewById(R.id.lv_uc_message);
        // The list itself takes no key focus while its rows can, so D-pad focus lands on
        // individual rows.
        lv_uc_message.setFocusable(false);
        lv_uc_message.setItemsCanFocus(true);
        lv_uc_message.setFocusableInTouchMode(true);
        lv_uc_message.setDividerHeight(10);
        lv_uc_message.requestFocus();
        lv_uc_message.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LOG.i(TAG, "onItemSelected:" + position);
                final NoticeMessageBean messageInfo = messageInfoList.get(position);
                updateMessageDetail(messageInfo, position);
                // Reaching the last row loads the next page; for example, with 10 rows loaded and
                // pageNumber at 1, selecting index 9 requests page 1 and appends its rows.
                // Selecting the last row again while a request is still pending sends another
                // request.
                if (position >= messageInfoList.size() - 1){
                    //滚动到底部
                    getServeceInfo();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                LOG.i(TAG, "onNothingSelected");
            }
        });

        // The scroll callbacks only log; paging is driven by item selection, not by scrolling.
        lv_uc_message.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState ==0){
                    LOG.i(TAG,"滚动到底部 scrollState:"+scrollState);
                }
                LOG.i(TAG, "onScrollStateChanged scrollState:" + scrollState);
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                LOG.i(TAG, "--- onScroll ---");
            }
        });

        tv_message_title = (TextView) rooView.findViewById(R.id.tv_message_title);
        tv_message_content = (TextView) rooView.findViewById(R.id.tv_message_content);
        topBarLayout = (ScoreTopBarLayout) rooView.findViewById(R.id.rl_title);
        topBarLayout.setTitleAndAction("系统消息", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Each show starts a load with the current pageNumber, so showing the dialog again after a
        // load continues from the next page instead of reloading the first.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                getServeceInfo();
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Drops any pending handler work so nothing runs after the dialog is gone.
                mHandler.removeCallbacksAndMessages(null);
            }
        });

        sv_content = (ScrollView) rooView.findViewById(R.id.sv_content);
    }

    private void getServeceInfo() {

        // Both network callbacks below hide this loading view again.
        showLoadingView();
        try {
            LOG.i(TAG, "getServeceInfo getMessageList");
            UserLogin nowUser = Launcher.getInstance().getUserLogin();
            // Without a logged-in user or that user's init info, no request is made.
            if (nowUser != null&&nowUser.getInitInfo()!=null) {

                Api.getNoticeMessageList(String.valueOf(Launcher.mAppId), nowUser.getInitInfo().getXyCloudUserName(), String.valueOf(pageNumber), String.valueOf(pageSize), new JsonCallback<NoticeMessageResult>() {

                    @Override
                    public void onError(Exception e) {
                        hideLoadingView();
                        // A failed first page switches to the empty view; a failed later page
                        // leaves the loaded list in place.
                        if (pageNumber == 0) {
                            rl_root.setVisibility(View.GONE);
                            tv_empty.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onResponse( NoticeMessageResult result) {
                        LOG.i("JsonCallback", "getServeceInfo getMessageList onResponse ");
                        hideLoadingView();
                        // A null result or an empty first page switches to the empty view instead of
                        // the content area; an empty later page keeps the list.
                        if (result != null && result.list.size()>0) {
                            // The first page becomes the list and builds a new adapter; later
                            // pages are appended and the existing adapter is refreshed.
                            if (pageNumber == 0){
                                messageInfoList = result.list;
                                Log.e("JsonCallback","notice message list:"+messageInfoList.size());
                                initData(messageInfoList);
                            }else {
                                messageInfoList.addAll(result.list);
                                if (messageAdapter != null){
                                    messageAdapter.notifyDataSetChanged();
                                }
                            }

                            // This is the only place the page index advances, and it is reached
                            // only after a non-empty page.
                            pageNumber++;
                        } else if (pageNumber == 0) {
                            LOG.i("JsonCallback", "getServeceInfo getMessageList onResponse else");
                            rl_root.setVisibility(View.GONE);
                            tv_empty.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Exceptions raised while building the request are logged and not rethrown.
            LOG.CC("getServeceInfo -->" + e.getMessage());

        }

    }

    private void initData(List<NoticeMessageBean> messageInfo) {

        // A new adapter is created for each first-page load; it reads the messageInfoList field,
        // not this argument.
        messageAdapter = new MessageAdapter();

        lv_uc_message.setAdapter(messageAdapter);

        // Shows the first message in the detail pane, which also reports it as read when it was
        // unread.
        if (messageInfo != null && messageInfo.size() > 0) {
            updateMessageDetail(messageInfo.get(0), 0);
        }

        // The content scroller takes no key focus, which keeps D-pad focus on the list rows, but
        // it can still take focus by touch.
        sv_content.setFocusable(false);
        sv_content.setFocusableInTouchMode(true);

        // The selection is set only when the list already has child views.
        if (lv_uc_message.getChildCount() > 0) {
            lv_uc_message.setSelection(0);
        }


    }

    @Override
    public int getBackGroundColor() {
        // A fully transparent ARGB color for the dialog background.
        return Color.parseColor("#00000000");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back on key-down dismisses the dialog, and the event still goes on to the default
        // handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                this.dismiss();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void updateMessageDetail(final NoticeMessageBean messageInfo, final int position) {

        currentMessageInfo = messageInfo;
        // A missing title clears the field instead of leaving the previous message's title.
        if (StringUtil.isEmpty(messageInfo.getMessageTitle())) {
            tv_message_title.setText("");
        } else {
            tv_message_title.setText(messageInfo.getMessageTitle());
        }
        // HTML content is preferred over plain content, and both are passed through Html.fromHtml.
        // If both are empty the method returns at this point, so the previous body stays and the
        // message is neither reported nor marked read.
        if (!StringUtil.isEmpty(messageInfo.getMessageHtmlContent())) {
            tv_message_content.setText(Html.fromHtml(messageInfo.getMessageHtmlContent()));
        } else if (!StringUtil.isEmpty(messageInfo.getMessageContent())) {
            tv_message_content.setText(Html.fromHtml(messageInfo.getMessageContent()));
        } else {
            return;
        }
        // Only messages with isRead 0 are reported to the server.
        if (currentMessageInfo.getIsRead()==0){
            messageReport(currentMessageInfo.getId(), position);
        }
        // The message is marked read locally before the report answers so its red dot clears at
        // once; messageReport sets it back to 0 if the report fails.
        messageInfoList.get(position).setIsRead(1);
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
    }

    private void messageReport(final String messageId, final int position) {

        // An empty id skips the report, which leaves the local read flag at 1.
        if (!TextUtils.isEmpty(messageId)) {
            Api.noticeMessageReport(messageId, new JsonCallback<NoticeMessageResult>() {
                @Override
                public void onError(Exception e) {
                    // A failed report sets the row back to unread so its red dot returns; position
                    // must still point to the same message in the list.
                    messageInfoList.get(position).setIsRead(0);
                    messageAdapter.notifyDataSetChanged();
                }

                @Override
                public void onResponse(NoticeMessageResult response) {
                    // The report counts as successful only when response.read is 1; then the
                    // red-point broadcast is sent and FloatMenuBtnWindow checks the notices again.
                    if (response != null && response.read == 1) {
                        LOG.i("JsonCallback", "消息上报成功:" + messageId);
                        Intent intent = new Intent();
                        intent.setAction(UserCenterDialog.ACTION_RED_POINT);
                        getContext().sendBroadcast(intent);
                        FloatMenuBtnWindow.checkNoticeMessage(getContext());
                    } else {
                        messageInfoList.get(position).setIsRead(0);
                        messageAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * An empty Handler subclass; being static, it holds no reference to the dialog.
     */
    private static class MyHandler extends Handler {

    }

    /**
     * Reads messageInfoList live, so replacing the list or appending to it only needs
     * notifyDataSetChanged.
     */
    private class MessageAdapter extends BaseAdapter {

        private int defItem;

        public void setDefSelect(int position) {
            this.defItem = position;
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return messageInfoList == null ? 0 : messageInfoList.size();
        }

        @Override
        public NoticeMessageBean getItem(int position) {
            return messageInfoList == null ? null : messageInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are reused through a ViewHolder kept in the view tag, and a new row is inflated
            // only when no recycled view is passed in.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_notice_message_item, parent, false);
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.tv_spec = (TextView) convertView.findViewById(R.id.tv_spec);
                holder.tv_effect_time = (TextView) convertView.findViewById(R.id.tv_effect_time);
                holder.tv_current_time = (TextView) convertView.findViewById(R.id.tv_current_time);
                holder.rl_root = (PercentRelativeLayout) convertView.findViewById(R.id.rl_root);
                holder.iv_red_point = (ImageView) convertView.findViewById(R.id.iv_red_point);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final NoticeMessageBean messageInfo = messageInfoList.get(position);

            // An icon URL is loaded with Picasso; without one the default icon is set, so a
            // recycled row does not keep the previous message's image.
            if (!TextUtils.isEmpty(messageInfo.getMessageIconUrl())) {
                Picasso.with(mContext).load(messageInfo.getMessageIconUrl()).into(holder.iv_icon);
            } else {
                holder.iv_icon.setImageResource(R.drawable.uc_default_icon);
            }

            // The red dot shows for any isRead value other than 1.
            holder.iv_red_point.setVisibility(messageInfo.getIsRead()==1 ? View.INVISIBLE : View.VISIBLE);
            holder.tv_effect_time.setText("发布时间: " + messageInfo.getStartTime());
            holder.tv_spec.setText(messageInfo.getMessageTitle());
            // On non-phone devices the row root is made focusable so key navigation can reach it.
            if (!DensityUtil.isPhone(mContext)) {
                holder.rl_root.setFocusable(true);
            }
            // Tapping a row shows that message; the listener is rebound on every bind, so it
            // always uses the row's current message and position.
            holder.rl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LOG.e(TAG, "onClick ... ");
                    updateMessageDetail(messageInfo, position);
                }
            });

            return convertView;
        }


    }

    /**
     * Cached child views of one list row.
     */
    private static class ViewHolder {
        private ImageView iv_icon;
        private TextView tv_spec;
        private TextView tv_effect_time;
        private TextView tv_current_time;
        private PercentRelativeLayout rl_root;
        private ImageView iv_red_point;
    }
}
