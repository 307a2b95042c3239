/*
 * A frequently asked questions dialog built on an ExpandableListView, with group rows showing
 * question titles and child rows showing answer texts. Each time the dialog is shown,
 * getServerData requests the list through Api.getQuestionList. It refills questions and installs a
 * fresh QuestionExAdapter. The questions list is created in initView, so initView must run before
 * any response arrives. Clicking a group opens it and closes every other group, or closes it if it
 * is already open. On phones, title colours follow the last expanded and collapsed positions
 * tracked by the adapter; elsewhere they follow focus.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.privilin.hmcp.HmcpManager;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.UCQuestion;
import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.ysdk.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserQuestionDialog extends BaseDialog {
    private static final String TAG = "UserQuestionDialog";
    /**
     * Cleared and refilled by each response. The adapter reads it directly instead of keeping a
     * copy.
     */
    private List<UCQuestion> questions;
    private ScoreTopBarLayout topBarLayout;
    private ExpandableListView lv_questions;
    private QuestionExAdapter adapter;
    private TextView tv_version;
    private TextView tv_cid;

    public UserQuestionDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        // Orientation is checked here and again whenever group and child rows inflate, so each
        // layout matches the orientation at the moment it is inflated.
        int layout_id = 0;
        if(DeviceState.getOrientation(mContext)==Configuration.ORIENTATION_PORTRAIT){
            LOG.zz(TAG,"getLayout 1");
            layout_id = R.layout.layout_user_question_new_portrait;
        }else {
            LOG.zz(TAG,"getLayout 2");
            layout_id = R.layout.layout_user_question_new;
        }
        return layout_id;
    }

    @Override
    public void initView(View rooView) {
        questions = new ArrayList<>();
        topBarLayout = (ScoreTopBarLayout)rooView.findViewById(R.id.rl_title);
        lv_questions = (ExpandableListView)rooView.findViewById(R.id.lv_questions);
        // Lets the focusable group rows inside the list take focus.
        lv_questions.setItemsCanFocus(true);
        tv_version = (TextView)rooView.findViewById(R.id.tv_version);
        tv_version.setText(String.format("v%s", Launcher.getVersion()));

        //去除扩展列表的选中背景
        lv_questions.setSelector(new ColorDrawable(Color.TRANSPARENT));
        tv_cid = (TextView)rooView.findViewById(R.id.tv_cid);
        // The cloud id shows only when Launcher.presenter is non-null and the id is non-empty.
        // Otherwise tv_cid keeps the visibility its layout gives it.
        if (Launcher.presenter!=null&&!StringUtil.isEmpty(HmcpManager.getInstance().getCloudId())) {
            tv_cid.setVisibility(View.VISIBLE);
            tv_cid.setText(HmcpManager.getInstance().getCloudId());
        }
        // Data loads on show rather than at construction, so every showing issues a new request.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                getServerData();
            }
        });
        topBarLayout.setTitleAndAction("常见问题", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public int getBackGroundColor() {
        // Alpha 00 makes the background fully transparent.
        return Color.parseColor("#00000000");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            //获取按键的键值
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    dismiss();
                    break;

            }
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * onError is empty, so a failed request leaves the list and adapter as they were. On success,
     * the first question is flagged through setFocuse(true). A new adapter instance is then set,
     * which also restarts both tracked positions at -1.
     */
    public void getServerData() {
        Api.getQuestionList(mContext, new JsonCallback<List<UCQuestion>>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(List<UCQuestion> response) {
                questions.clear();
                questions.addAll(response);
                if (questions.size()>0) {
                    questions.get(0).setFocuse(true);
                }
                adapter = new QuestionExAdapter();
                lv_questions.setAdapter(adapter);
            }
        });
    }

    /**
     * Focused titles take score_select_color and unfocused ones take White. Called from each group
     * row's focus listener.
     */
    private void setFocusView(boolean isFocuse, TextView textView) {
        if (isFocuse) {
            textView.setTextColor(mContext.getResources().getColor(R.color.score_select_color));
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.White));
        }
    }

    public class ViewHolder{
        PercentRelativeLayout rl_root;
        TextView tv_title;
    }
    /**
     * Implements the interface directly and ignores data set observers, so later changes to
     * questions are not pushed to the list. Fresh data appears by setting a new adapter.
     */
    private class QuestionExAdapter implements ExpandableListAdapter{
        Map<Integer, TextView> textViews = new HashMap<>();

        /**
         * Both use -1 for "none". onGroupExpanded sets currentgroupPosition, onGroupCollapsed sets
         * collapsedposition, and every group click resets both.
         */
        private int currentgroupPosition = -1;
        private int collapsedposition = -1;
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public int getGroupCount() {
            return questions.size();
        }

        /**
         * Assumes getSubs() is non-null for every question.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            return questions.get(groupPosition).getSubs().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return questions.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            UCQuestion question = questions.get(groupPosition);
            return question.getSubs().get(childPosition);
        }

        /**
         * All ids are 0, and hasStableIds returns false to match.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                if (DeviceState.getOrientation(mContext)==Configuration.ORIENTATION_PORTRAIT) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_user_question_group_item_portrait, parent, false);
                }else{
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_user_question_group_item, parent, false);
                }
                viewHolder.rl_root = (PercentRelativeLayout) convertView.findViewById(R.id.rl_root);
                viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final UCQuestion question = questions.get(groupPosition);
            viewHolder.tv_title.setText(question.getInfoTitle());
            if (!DensityUtil.isPhone(mContext)) {
                viewHolder.rl_root.setFocusable(true);
                viewHolder.rl_root.setFocusableInTouchMode(true);
            }
            // On phones the title is yellow when its group was the last expanded, and white
            // otherwise. White also wins when the group was the last collapsed. For example,
            // clicking open group 2 makes current 2 and row 2 turns yellow. Clicking it again
            // resets both to -1, and then the collapse sets collapsed to 2, so row 2 turns white.
            if (DensityUtil.isPhone(mContext)){
                if (currentgroupPosition == groupPosition){
                    viewHolder.tv_title.setTextColor(Color.parseColor("#FFE600"));
                }else{
                    viewHolder.tv_title.setTextColor(Color.parseColor("#ffffff"));
                }
                if (collapsedposition == groupPosition){
                    viewHolder.tv_title.setTextColor(Color.parseColor("#ffffff"));
                }


            }

            // Overwritten for each binding, so a position maps to whichever title view last showed
            // it.
            textViews.put(groupPosition, viewHolder.tv_title);

            viewHolder.rl_root.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    LOG.i(TAG, "hasFocus:" + hasFocus);
                    setFocusView(hasFocus, viewHolder.tv_title);

                }
            });

            viewHolder.rl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LOG.i(TAG, "onClick");
                    // The reset happens before expanding or collapsing, so the callbacks record
                    // only this click's changes. With group 1 open, clicking group 3 expands it
                    // (current becomes 3) and collapses 1 (collapsed becomes 1).
                    collapsedposition = -1;
                    currentgroupPosition = -1;
                    // isExpanded is the state captured when this row was last bound.
                    if (!isExpanded){
                        lv_questions.expandGroup(groupPosition);
                        for (int g = 0; g < questions.size(); g++) {
                            if (g != groupPosition) {
                                lv_questions.collapseGroup(g);
                            }
                        }
                    }else{
                        lv_questions.collapseGroup(groupPosition);
                    }

                }
            });
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Child rows keep no holder, so tv_desc is found again on every bind.
            if (convertView == null) {
                if (DeviceState.getOrientation(mContext)==Configuration.ORIENTATION_PORTRAIT){
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_user_question_item_portrait, parent, false);
                }else{
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_user_question_item, parent, false);
                }

            }
            TextView tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            UCQuestion.SubsBean answer = questions.get(groupPosition).getSubs().get(childPosition);
            tv_desc.setText(answer.getContentStr());
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
            currentgroupPosition = groupPosition;
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
            collapsedposition = groupPosition;
        }

        /**
         * Combined ids are all 0, consistent with the zero group and child ids.
         */
        @Override
        public long getCombinedChildId(long groupId, long childId) {
            return 0;
        }

        @Override
        public long getCombinedGroupId(long groupId) {
            return 0;
        }
    }
}
