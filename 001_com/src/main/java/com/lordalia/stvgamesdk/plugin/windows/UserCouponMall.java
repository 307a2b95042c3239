/*
 * Shows two coupon lists side by side: coupons the user can claim and the coupons the user already
 * owns. Each list is fetched separately and drawn by the same adapter class, switched by a flag.
 * While the dialog is showing it registers itself in the static INSTANCE and with CouponProxy as
 * its CouponMall, so outside code can call refreshCoupons; dismissing clears both. Tapping a
 * claimable coupon claims it by its code and, on success, reloads only the user's own list.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.couponmodule.CouponProxy;
import com.lordalia.stvgamesdk.plugin.bean.CouponBean;
import com.lordalia.stvgamesdk.plugin.bean.MineCoupon;
import com.lordalia.stvgamesdk.plugin.bean.ReceiveStatus;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.MoneyFormat;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 代金券商城（横屏）：左侧可领取的代金券，点击领取；右侧我的代金券。
 */
public class UserCouponMall extends BaseDialog implements CouponProxy.CouponMall {
    private static final String TAG = "UserCouponMall";
    /**
     * 正在显示的代金券商城
     */
    public static UserCouponMall INSTANCE;

    // BaseDialog 的构造中 initView 先于字段初始化运行，列表在 initView 中创建
    private List<CouponBean> mallCoupons;
    private List<MineCoupon> mineCoupons;
    /**
     * Two instances of one adapter class; the flag given at construction decides which list each
     * one reads.
     */
    private CouponAdapter mallAdapter;
    private CouponAdapter mineAdapter;

    public UserCouponMall(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_user_coupon_mall;
    }

    @Override
    public void initView(View rooView) {
        ScoreTopBarLayout topBarLayout = (ScoreTopBarLayout) rooView.findViewById(R.id.top_back);
        topBarLayout.setTitleAndAction("代金券", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ListView lv_coupon_mall = (ListView) rooView.findViewById(R.id.lv_coupon_mall);
        ListView lv_coupon_mine = (ListView) rooView.findViewById(R.id.lv_coupon_mine);
        // The lists are created before the adapters that read them and before any load callback
        // can run.
        mallCoupons = new ArrayList<>();
        mineCoupons = new ArrayList<>();
        mallAdapter = new CouponAdapter(true);
        mineAdapter = new CouponAdapter(false);
        lv_coupon_mall.setAdapter(mallAdapter);
        lv_coupon_mine.setAdapter(mineAdapter);
        lv_coupon_mall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row index matches mallCoupons because the mall adapter takes its count from
                // that same list.
                receive(mallCoupons.get(position));
            }
        });
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Registration happens on show rather than in the constructor, so INSTANCE and the
                // proxy only ever point at a dialog that has been shown.
                INSTANCE = UserCouponMall.this;
                CouponProxy.getInstance().setCouponMall(UserCouponMall.this);
                refreshCoupons();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // INSTANCE is cleared only if it still points at this dialog, so a mall shown
                // later stays registered.
                if (INSTANCE == UserCouponMall.this) {
                    INSTANCE = null;
                }
                CouponProxy.getInstance().setCouponMall(null);
            }
        });
    }

    @Override
    public void refreshCoupons() {
        loadMallCoupons();
        loadMineCoupons();
    }

    private void loadMallCoupons() {
        // The channel and the app id, converted to a string, identify which coupons are offered;
        // the fixed arguments 1 and 20 are passed through unchanged.
        Api.getCouponBeanList(mContext, Launcher.mChannel, String.valueOf(Launcher.mAppId), 1, 20, new JsonCallback<List<CouponBean>>() {
            @Override
            public void onError(Exception e) {
                // A failure is only logged; the list keeps whatever it showed before.
                LOG.i(TAG, "getCouponBeanList:" + e.getMessage());
            }

            @Override
            public void onResponse(List<CouponBean> data) {
                // The list is cleared and refilled in place so the adapter keeps reading the same
                // instance; null data leaves it empty.
                mallCoupons.clear();
                if (data != null) {
                    mallCoupons.addAll(data);
                }
                mallAdapter.notifyDataSetChanged();
            }
        });
    }

    private void loadMineCoupons() {
        Api.getMineCouponLists(mContext, 1, 20, new JsonCallback<List<MineCoupon>>() {
            @Override
            public void onError(Exception e) {
                // As with the claimable list, a failure only logs and keeps the rows already
                // shown.
                LOG.i(TAG, "getMineCouponLists:" + e.getMessage());
            }

            @Override
            public void onResponse(List<MineCoupon> data) {
                // Same in-place refill as the claimable list; null data empties the user's list.
                mineCoupons.clear();
                if (data != null) {
                    mineCoupons.addAll(data);
                }
                mineAdapter.notifyDataSetChanged();
            }
        });
    }

    private void receive(CouponBean coupon) {
        // The coupon is identified only by its code, sent along with the channel and the app id as
        // a string.
        Api.fresPay(mContext, Launcher.mChannel, String.valueOf(Launcher.mAppId), coupon.getCouponCode(), new JsonCallback<ReceiveStatus>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.show(mContext, "领取失败:" + e.getMessage());
            }

            @Override
            public void onResponse(ReceiveStatus response) {
                ToastUtil.show(mContext, "领取成功");
                // Only the user's list is reloaded; the claimable list still shows the coupon that
                // was just claimed.
                loadMineCoupons();
            }
        });
    }

    private class CouponAdapter extends BaseAdapter {
        private final boolean mall;

        CouponAdapter(boolean mall) {
            this.mall = mall;
        }

        @Override
        public int getCount() {
            // The mall flag is fixed at construction, so each adapter always reads the same one of
            // the two lists.
            return mall ? mallCoupons.size() : mineCoupons.size();
        }

        @Override
        public Object getItem(int position) {
            return mall ? mallCoupons.get(position) : mineCoupons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Both lists reuse the wallet item layout. Only new rows are inflated, and the two
                // text views are looked up again on every bind.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_wallet_item, parent, false);
            }
            TextView tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
            TextView tv_item_desc = (TextView) convertView.findViewById(R.id.tv_item_desc);
            if (mall) {
                CouponBean coupon = mallCoupons.get(position);
                tv_item_name.setText(coupon.getCouponName());
                // Claimable rows show the formatted amount followed by 元 and a claim label.
                tv_item_desc.setText(MoneyFormat.formatMoney(coupon.getCouponAmount()) + "元  领取");
            } else {
                MineCoupon coupon = mineCoupons.get(position);
                tv_item_name.setText(coupon.getCouponName());
                // Owned rows show the formatted amount, then the text from getEffectEndStr, then
                // the expiry label.
                tv_item_desc.setText(MoneyFormat.formatMoney(coupon.getCouponAmount()) + "元  " + coupon.getEffectEndStr() + "到期");
            }
            return convertView;
        }
    }
}
