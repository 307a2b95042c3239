/*
 * Shows one exchange option as a list item: the number of coins it gives, the points it costs and
 * a payment description. onCreateView picks the portrait or landscape layout, finds the child
 * views and keeps them in fields, so it must run before onRefreshHolder. onRefreshHolder writes
 * the item's numbers into those views. It also installs a selection callback that switches text
 * colours and the box background between a selected look and a normal look.
 */
package com.lordalia.stvgamesdk.plugin.ui.holder;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.Exchange;
import com.lordalia.ysdk.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.GVItemRootLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

public class ExchangeHolder extends BaseAbsListViewHolder<Exchange> {

    private PercentRelativeLayout rl_box;
    private GVItemRootLayout root_view;
    private TextView tv_ycoin;
    private TextView tv_ycion_desc;
    private TextView tv_score;
    private GradientDrawable drawable;
    /**
     * Kept so the selection callback can resolve colour resources long after construction.
     */
    private Context context;

    public ExchangeHolder(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        View root;
        //横屏and竖屏的布局不同
        if (DeviceState.getOrientation(Launcher.activity) == Configuration.ORIENTATION_PORTRAIT) {
            // Inflating with a null parent means the root's own layout_ attributes from XML are
            // not applied here.
            root = inflater.inflate(R.layout.layout_exchange_item_portrait, null);
        } else {
            root = inflater.inflate(R.layout.layout_exchange_item, null);
        }
        rl_box = (PercentRelativeLayout) root.findViewById(R.id.rl_box);
        root_view = (GVItemRootLayout) root.findViewById(R.id.root_view);
        tv_ycoin = (TextView) root.findViewById(R.id.tv_ycoin);
        tv_ycion_desc = (TextView) root.findViewById(R.id.tv_ycion_desc);
        tv_score = (TextView) root.findViewById(R.id.tv_score);
        // The description comes from SubjectManager once, at creation, and is not rewritten on
        // refresh.
        tv_ycion_desc.setText(SubjectManager.getInstance().getPayDesc());

        // The corner radius is derived from 13 through DisplayHelper.getSizeByMinWidth, so it
        // scales with the display rather than being a fixed pixel count.
        int radii = DisplayHelper.getInstance(
                rl_box.getContext()).getSizeByMinWidth(13);
        drawable = SelectorUtil.getDrawable(radii,
                Color.parseColor("#FF484857"), 0, 0);
        return root;
    }

    @Override
    public void onRefreshHolder(Exchange data) {

        // The callback is replaced on every refresh but never reads data, so a recycled holder
        // shows the right look for its current selection state. The pressed flag is ignored.
        root_view.setActionCallback(new GVItemRootLayout.GVItemActionCallback() {
            @Override
            public void action(boolean isSelected, boolean pressed) {
                if (isSelected) {
                    tv_ycoin.setTextColor(context.getResources().getColor(R.color.exchange_text));
                    tv_ycion_desc.setTextColor(context.getResources().getColor(R.color.exchange_text));
                    tv_score.setTextColor(context.getResources().getColor(R.color.exchange_text));
                    rl_box.setBackgroundResource(R.drawable.icon_exchange_item);
                } else {
                    tv_ycoin.setTextColor(context.getResources().getColor(R.color.White));
                    tv_ycion_desc.setTextColor(context.getResources().getColor(R.color.White));
                    tv_score.setTextColor(context.getResources().getColor(R.color.White));
                    rl_box.setBackgroundResource(R.drawable.icon_exchange_item_normal);
                }
            }
        });
        // %d needs an integer value; for example, 500 is shown as "500积分".
        tv_score.setText(String.format("%d积分", data.getIntegralNumber()));
        tv_ycoin.setText(String.valueOf(data.getYNumber()));
    }
}
