/*
 * Lists discount choices for an order in a ListView and reports the chosen one. The constructor
 * builds one list of objects: a null first entry for no discount, then all rebates, then all
 * coupons. The inner adapter and the click listener both index that list by position. Picking a
 * row passes the entry, null included, to the listener if one is set, then dismisses.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.RebateBean;
import com.lordalia.stvgamesdk.plugin.bean.UsableCouponBean;
import com.lordalia.stvgamesdk.plugin.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠选择：第一项"不使用优惠"，然后是折扣和可用代金券。选中后把 null、RebateBean 或
 * UsableCouponBean 交给监听者并关闭。
 */
public class DiscountListDialog extends BaseDialog {
    /**
     * Mixed list; the adapter tells entries apart by type, so only null, RebateBean and
     * UsableCouponBean belong here.
     */
    private final List<Object> items = new ArrayList<>();
    private DiscountItemChoosedListener listener;
    private TextView tv_discount_total;
    private ListView lv_discount;

    public DiscountListDialog(Context context, List<RebateBean> rebates, List<UsableCouponBean> coupons,
                              int udTotalNumber, double totalFee, int goodsType) {
        super(context);
        // The null entry always comes first, so position 0 means no discount even when both lists
        // are null or empty.
        items.add(null);
        if (rebates != null) {
            items.addAll(rebates);
        }
        if (coupons != null) {
            items.addAll(coupons);
        }
        // The count shown comes from udTotalNumber, not from the sizes of the two lists.
        tv_discount_total.setText("订单金额" + Util.formatMoney(totalFee) + "元，共" + udTotalNumber + "个可用优惠");
        // BaseDialog 的构造中 initView 先于本类字段初始化运行，所以列表数据在这里才交给 ListView
        lv_discount.setAdapter(new DiscountAdapter());
        lv_discount.requestFocus();
    }

    @Override
    public int getLayout() {
        return R.layout.layout_discount_list_dialog;
    }

    @Override
    public void initView(View rooView) {
        ScoreTopBarLayout topBarLayout = (ScoreTopBarLayout) rooView.findViewById(R.id.top_back);
        topBarLayout.setTitleAndAction("选择优惠", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_discount_total = (TextView) rooView.findViewById(R.id.tv_discount_total);
        lv_discount = (ListView) rooView.findViewById(R.id.lv_discount);
        lv_discount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // items is only read here at click time, after the constructor has filled it.
                    listener.onDiscountChoosed(items.get(position));
                }
                dismiss();
            }
        });
    }

    /**
     * May be set after construction; the click handler reads it only when a row is picked.
     */
    public void setDiscountItemChoosedListener(DiscountItemChoosedListener listener) {
        this.listener = listener;
    }

    private class DiscountAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so both text views are set on every call, including the cleared
            // description for the null row.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_discount_list_item, parent, false);
            }
            TextView tv_discount_title = (TextView) convertView.findViewById(R.id.tv_discount_title);
            TextView tv_discount_desc = (TextView) convertView.findViewById(R.id.tv_discount_desc);
            Object item = items.get(position);
            if (item instanceof RebateBean) {
                RebateBean bean = (RebateBean) item;
                // The rate is multiplied by 10 for display: a rate of 0.8 reads "8.0折".
                tv_discount_title.setText(bean.getDiscountRate() * 10.0 + "折");
                tv_discount_desc.setText("实付" + Util.formatIntMoney(bean.getActualAmount()) + "元");
            } else if (item instanceof UsableCouponBean) {
                UsableCouponBean bean = (UsableCouponBean) item;
                tv_discount_title.setText(Util.formatIntMoney(bean.getCouponAmount()) + "元代金券");
                tv_discount_desc.setText("实付" + Util.formatIntMoney(bean.getActualAmount()) + "元");
            } else {
                tv_discount_title.setText("不使用优惠");
                tv_discount_desc.setText("");
            }
            return convertView;
        }
    }

    public interface DiscountItemChoosedListener {
        void onDiscountChoosed(Object object);
    }
}
