/*
 * A dialog that lists point-for-coin exchange rules in a grid and lets the user exchange points by
 * choosing one. The views are wired in initView. Each time the dialog is shown, it requests the
 * user's point balance and the rule list. Rule results replace the contents of exchanges, which
 * the grid adapter and the click handler both read directly. A successful exchange reloads only
 * the balance, so the shown points update while the rule list stays as it was.
 */
package com.lordalia.stvgamesdk.plugin.scoremoudle;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.Exchange;
import com.lordalia.stvgamesdk.plugin.bean.ExchangeBean;
import com.lordalia.stvgamesdk.plugin.bean.ExchangeResult;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.ui.holder.ExchangeHolder;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.FocusGridView;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分兑换: the exchange rules (points for Y coins) in a grid; choosing one exchanges the points.
 */
public class ExchangeWindow extends BaseDialog {
    private static final String TAG = "ExchangeWindow";
    private TextView tvMyScore;
    private TextView tvEmpty;
    /**
     * Grid positions index straight into this list. It only changes in showRules, which then
     * notifies the adapter, so the adapter and the click handler always see the same order.
     */
    private List<Exchange> exchanges;
    private ExchangeAdapter adapter;

    public ExchangeWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_exchange_window;
    }

    @Override
    public void initView(View rooView) {
        // BaseDialog calls initView from its constructor, before field initializers run.
        exchanges = new ArrayList<>();
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) rooView.findViewById(R.id.top_exchange);
        topBar.setTitleAndAction(mContext.getString(R.string.score_exchange), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvMyScore = (TextView) rooView.findViewById(R.id.tv_my_score);
        tvEmpty = (TextView) rooView.findViewById(R.id.tv_exchange_empty);
        FocusGridView gvExchange = (FocusGridView) rooView.findViewById(R.id.gv_exchange);
        adapter = new ExchangeAdapter();
        gvExchange.setAdapter(adapter);
        gvExchange.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position maps directly to exchanges, because the adapter's items are that list
                // in the same order.
                exchange(exchanges.get(position));
            }
        });
        // Loading in the show listener rather than in initView fetches the balance and rules again
        // each time the same dialog is shown.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                loadMyScore();
                loadRules();
            }
        });
    }

    private void loadMyScore() {
        Api.getMyScore(InitInfo.getUserTk(mContext), new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                LOG.e(TAG, "getMyScore onError:" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                // A null body shows 0 points rather than the text "null": my_score is formatted
                // with "0".
                tvMyScore.setText(mContext.getString(R.string.my_score, response == null ? "0" : response));
            }
        });
    }

    private void loadRules() {
        Api.getIntegralRuleList(mContext, new JsonCallback<ExchangeBean>() {
            @Override
            public void onError(Exception e) {
                LOG.e(TAG, "getIntegralRuleList onError:" + e.getMessage());
                // On error the grid is cleared, so the empty hint appears instead of rules from an
                // earlier show.
                showRules(null);
            }

            @Override
            public void onResponse(ExchangeBean response) {
                // A null bean is passed on as a null list, which showRules treats the same as an
                // empty one.
                showRules(response != null ? response.getList() : null);
            }
        });
    }

    private void showRules(List<Exchange> list) {
        // Clearing and refilling keeps the same list instance that the adapter and the click
        // listener hold.
        exchanges.clear();
        if (list != null) {
            exchanges.addAll(list);
        }
        adapter.notifyDataSetChanged();
        // The empty hint shows for a null or empty list, for example after an error or when the
        // response has no rules.
        tvEmpty.setVisibility(exchanges.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void exchange(Exchange exchange) {
        // The rule id is sent as text. On success only the balance is reloaded; on error the
        // server's message is shown as a toast.
        Api.integralExchangeYcoin(mContext, String.valueOf(exchange.getId()), new JsonCallback<ExchangeResult>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.show(mContext, e.getMessage());
            }

            @Override
            public void onResponse(ExchangeResult response) {
                ToastUtil.show(mContext, "兑换成功");
                loadMyScore();
            }
        });
    }

    /**
     * Adapter over the shared exchanges list. The item id is simply the position.
     */
    private class ExchangeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return exchanges.size();
        }

        @Override
        public Object getItem(int position) {
            return exchanges.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ExchangeHolder holder;
            // A new holder and view are made only when no recycled view is given. The holder is
            // stored as the view's tag so that a recycled view finds it again.
            if (convertView == null) {
                holder = new ExchangeHolder(mContext);
                convertView = holder.getRootView();
                convertView.setTag(holder);
            } else {
                holder = (ExchangeHolder) convertView.getTag();
            }
            holder.setData(exchanges.get(position));
            return convertView;
        }
    }
}
