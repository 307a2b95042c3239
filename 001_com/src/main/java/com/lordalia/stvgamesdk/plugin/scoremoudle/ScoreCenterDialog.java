/*
 * A dialog for the user's points: the balance, today's tasks with a sign-in button, the latest
 * changes to the points, and a button that opens ExchangeWindow. Each show calls refresh, which
 * starts three independent requests whose callbacks fill the score text and two lists of
 * two-string rows. Signing in sends one request and then calls refresh again, so the balance,
 * tasks and history are reloaded after it. Subclasses can override getLayout to use another
 * layout, which must have the same view ids.
 */
package com.lordalia.stvgamesdk.plugin.scoremoudle;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分中心 (user center row points): the user's points, today's tasks with the daily sign-in, the
 * latest changes of the points, and the way to the exchange for Y coins (ExchangeWindow).
 */
public class ScoreCenterDialog extends BaseDialog {
    private static final String TAG = "ScoreCenterDialog";
    /**
     * Only the first page of up to 20 changes is requested. Older changes are not loaded by this
     * dialog.
     */
    private static final int DETAIL_PAGE_SIZE = 20;
    private TextView tvMyScore;
    private Button btuSignIn;
    /**
     * Each row is {left text, right text}, which RowAdapter reads at indexes 0 and 1. The two
     * lists are created once and only cleared and refilled afterwards.
     */
    private List<String[]> taskRows;
    private List<String[]> detailRows;
    private RowAdapter taskAdapter;
    private RowAdapter detailAdapter;

    public ScoreCenterDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_score_center;
    }

    @Override
    public void initView(View rooView) {
        // BaseDialog calls initView from its constructor, before field initializers run.
        taskRows = new ArrayList<>();
        detailRows = new ArrayList<>();
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) rooView.findViewById(R.id.top_score_center);
        topBar.setTitleAndAction(mContext.getString(R.string.score_center), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvMyScore = (TextView) rooView.findViewById(R.id.tv_my_score);
        btuSignIn = (Button) rooView.findViewById(R.id.btu_score_sign_in);
        btuSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        rooView.findViewById(R.id.btu_score_exchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new ExchangeWindow is created on every click, so its lists start empty and are
                // loaded when it shows.
                new ExchangeWindow(mContext).show();
            }
        });
        // Each adapter holds the same list instance that refresh later clears and refills.
        taskAdapter = new RowAdapter(taskRows);
        ((ListView) rooView.findViewById(R.id.lv_score_task)).setAdapter(taskAdapter);
        detailAdapter = new RowAdapter(detailRows);
        ((ListView) rooView.findViewById(R.id.lv_score_detail)).setAdapter(detailAdapter);
        // refresh runs on every show, not only the first one.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                refresh();
            }
        });
    }

    private void refresh() {
        String userTk = InitInfo.getUserTk(mContext);
        // The three requests are not ordered. Each callback touches only its own views, so they
        // can finish in any order.
        Api.getMyScore(userTk, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                LOG.e(TAG, "getMyScore onError:" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                tvMyScore.setText(mContext.getString(R.string.my_score, response == null ? "0" : response));
            }
        });
        Api.getScoreTask(userTk, new JsonCallback<ScoreTaskBean>() {
            @Override
            public void onError(Exception e) {
                LOG.e(TAG, "getScoreTask onError:" + e.getMessage());
            }

            @Override
            public void onResponse(ScoreTaskBean response) {
                // Rows are cleared even when the response is null, so a null body empties the task
                // list. On an error callback the old rows stay.
                taskRows.clear();
                if (response != null) {
                    // Once the response reports today's sign-in as done, the button is disabled
                    // and relabelled. Otherwise it is enabled again.
                    btuSignIn.setEnabled(!response.isSignIn());
                    btuSignIn.setText(response.isSignIn() ? "已签到" : "签到");
                    if (response.getTaskList() != null) {
                        for (ScoreTaskBean.ScoreTask task : response.getTaskList()) {
                            // For example, a finished task worth 5 points gives the right-hand
                            // text "+5 已完成"; an unfinished one gives "+5".
                            taskRows.add(new String[]{task.getTaskName(),
                                    "+" + task.getIntegral() + (task.isFinished() ? " 已完成" : "")});
                        }
                    }
                }
                taskAdapter.notifyDataSetChanged();
            }
        });
        // Requests page 1 with a page size of DETAIL_PAGE_SIZE.
        Api.getScoreDetail(userTk, DETAIL_PAGE_SIZE, 1, new JsonCallback<List<ScoreDetailBean>>() {
            @Override
            public void onError(Exception e) {
                LOG.e(TAG, "getScoreDetail onError:" + e.getMessage());
            }

            @Override
            public void onResponse(List<ScoreDetailBean> response) {
                detailRows.clear();
                if (response != null) {
                    for (ScoreDetailBean detail : response) {
                        // Positive values get a plus sign and negative ones keep their minus: 10
                        // gives "+10", -30 gives "-30", and 0 gives "0".
                        String value = (detail.getIntegral() > 0 ? "+" : "") + detail.getIntegral();
                        // The left-hand text joins the description and the creation time with two
                        // spaces between them.
                        detailRows.add(new String[]{detail.getDescription() + "  " + detail.getCreateTime(), value});
                    }
                }
                detailAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 签到: the sign-in is sent with video id "0".
     */
    private void signIn() {
        Api.addSyhdIntegrallDetail(InitInfo.getUserTk(mContext), "0", new JsonCallback<AddPointBean>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.show(mContext, e.getMessage());
            }

            @Override
            public void onResponse(AddPointBean response) {
                // The toast needs the added points, so it is skipped for a null body. The refresh
                // still runs.
                if (response != null) {
                    ToastUtil.show(mContext, "签到成功,积分+" + response.getIntegral());
                }
                // Reloads all three parts. The task response then sets the sign-in button's state.
                refresh();
            }
        });
    }

    /**
     * Rows of two texts: a name on the left and a number of points on the right.
     */
    private class RowAdapter extends BaseAdapter {
        /**
         * This is the list instance owned by the dialog. Rows change only when the dialog clears
         * and refills it and then calls notifyDataSetChanged.
         */
        private final List<String[]> rows;

        RowAdapter(List<String[]> rows) {
            this.rows = rows;
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only inflation is skipped when a view is reused. Both text views are looked up again
            // on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_score_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_score_item_name)).setText(rows.get(position)[0]);
            ((TextView) convertView.findViewById(R.id.tv_score_item_value)).setText(rows.get(position)[1]);
            return convertView;
        }
    }
}
