/*
 * Shows a portrait dialog with two lists: coupons the game offers, each with a claim button, and
 * coupons the user already holds. On show the dialog registers itself with CouponProxy and loads
 * both lists; on dismiss it unregisters, so only a showing mall is refreshed after a payment.
 * refreshCoupons sends two independent requests, and each one replaces its own row list and
 * notifies its adapter. Claiming a coupon calls the server and, on success, reloads both lists.
 */
package com.lordalia.stvgamesdk.plugin.couponmodule;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.CouponBean;
import com.lordalia.stvgamesdk.plugin.bean.MineCoupon;
import com.lordalia.stvgamesdk.plugin.bean.ReceiveStatus;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 代金券商城 (portrait): the coupons the game offers, to be claimed with a tap, and the coupons the
 * user holds.
 */
public class UserCouponMallPortrait extends BaseDialog implements CouponProxy.CouponMall {
    private static final String TAG = "UserCouponMallPortrait";
    /**
     * Both requests ask for page 1 with this page size; no later page is ever requested.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Each mall row is {name, terms}: index 0 fills the name view and index 1 the description
     * view.
     */
    private List<String[]> mallRows;
    /**
     * Coupon codes kept parallel to mallRows, so entry i is the code of row i. Both lists are
     * cleared and filled together to keep their indexes aligned.
     */
    private List<String> mallCodes;
    /**
     * Each held-coupon row is {name, validity range}.
     */
    private List<String[]> mineRows;
    private CouponAdapter mallAdapter;
    private CouponAdapter mineAdapter;

    public UserCouponMallPortrait(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_coupon_mall_portrait;
    }

    @Override
    public void initView(View rooView) {
        // BaseDialog calls initView from its constructor, before field initializers run.
        mallRows = new ArrayList<>();
        mallCodes = new ArrayList<>();
        mineRows = new ArrayList<>();
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) rooView.findViewById(R.id.top_coupon_mall);
        topBar.setTitleAndAction(mContext.getString(R.string.coupon_mall), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The adapter keeps this same list object, so refreshCoupons must clear and refill it in
        // place rather than assign a new list.
        mallAdapter = new CouponAdapter(mallRows, true);
        ((ListView) rooView.findViewById(R.id.lv_coupon_mall)).setAdapter(mallAdapter);
        mineAdapter = new CouponAdapter(mineRows, false);
        ((ListView) rooView.findViewById(R.id.lv_coupon_mine)).setAdapter(mineAdapter);
        // Registration happens on show rather than at construction, so a dialog that is built but
        // never shown is not reachable from CouponProxy.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                CouponProxy.getInstance().setCouponMall(UserCouponMallPortrait.this);
                refreshCoupons();
            }
        });
        // Clearing the registration here stops a later order check from refreshing a closed
        // dialog.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                CouponProxy.getInstance().setCouponMall(null);
            }
        });
    }

    @Override
    public void refreshCoupons() {
        // Channel and app id come from Launcher's static fields; the app id is sent as its decimal
        // string.
        Api.getCouponBeanList(mContext, Launcher.mChannel, String.valueOf(Launcher.mAppId), 1, PAGE_SIZE,
                new JsonCallback<List<CouponBean>>() {
                    @Override
                    public void onError(Exception e) {
                        LOG.e(TAG, "getCouponBeanList onError:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(List<CouponBean> data) {
                        // Both lists are cleared before the null check, so a null response leaves
                        // the mall list empty.
                        mallRows.clear();
                        mallCodes.clear();
                        if (data != null) {
                            for (CouponBean coupon : data) {
                                // Terms are built from the minimum spend and the amount, e.g. a
                                // minimum of 100 and an amount of 10 give 满100减10.
                                mallRows.add(new String[]{coupon.getCouponName(),
                                        "满" + coupon.getMinConsumeAmout() + "减" + coupon.getCouponAmount()});
                                mallCodes.add(coupon.getCouponCode());
                            }
                        }
                        mallAdapter.notifyDataSetChanged();
                    }
                });
        // Requested independently of the mall list; the two responses may arrive in either order,
        // and each touches only its own list and adapter.
        Api.getMineCouponLists(mContext, 1, PAGE_SIZE, new JsonCallback<List<MineCoupon>>() {
            @Override
            public void onError(Exception e) {
                LOG.e(TAG, "getMineCouponLists onError:" + e.getMessage());
            }

            @Override
            public void onResponse(List<MineCoupon> data) {
                mineRows.clear();
                if (data != null) {
                    for (MineCoupon coupon : data) {
                        // The validity column joins the start and end strings with a hyphen, e.g.
                        // start A and end B give A-B.
                        mineRows.add(new String[]{coupon.getCouponName(),
                                coupon.getEffectStartStr() + "-" + coupon.getEffectEndStr()});
                    }
                }
                mineAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * On failure the exception message is toasted. On success a toast is shown and both lists are
     * reloaded, so they show the server's state after the claim.
     */
    private void receive(String couponCode) {
        Api.fresPay(mContext, Launcher.mChannel, String.valueOf(Launcher.mAppId), couponCode, new JsonCallback<ReceiveStatus>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.show(mContext, e.getMessage());
            }

            @Override
            public void onResponse(ReceiveStatus response) {
                ToastUtil.show(mContext, "领取成功");
                refreshCoupons();
            }
        });
    }

    /**
     * Coupon rows: name and terms; the rows of the mall carry a claim button.
     */
    private class CouponAdapter extends BaseAdapter {
        /**
         * Shared with the dialog, not copied; getCount reads its current size on each call.
         */
        private final List<String[]> rows;
        /**
         * true only for the mall list, where each row shows a claim button.
         */
        private final boolean claimable;

        CouponAdapter(List<String[]> rows, boolean claimable) {
            this.rows = rows;
            this.claimable = claimable;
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

        /**
         * Reuses convertView when one is given. The claim listener is set again on every bind, so
         * a recycled row claims the coupon at its new position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_coupon_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_coupon_name)).setText(rows.get(position)[0]);
            ((TextView) convertView.findViewById(R.id.tv_coupon_desc)).setText(rows.get(position)[1]);
            TextView tvReceive = (TextView) convertView.findViewById(R.id.tv_coupon_receive);
            // On held-coupon rows the button is GONE, so the listener set below cannot be clicked
            // there.
            tvReceive.setVisibility(claimable ? View.VISIBLE : View.GONE);
            tvReceive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The code is looked up by position in mallCodes, which matches mallRows only
                    // while the two are refilled together.
                    receive(mallCodes.get(position));
                }
            });
            return convertView;
        }
    }
}
