/*
 * Shows the user's balance and a list of recharge items, and starts a plugin payment for the item
 * chosen. On show the dialog registers itself in INSTANCE, shows the cached balance and fetches
 * the recharge list. Tapping an item places an order, remembers its order number and passes a
 * StvPayInfo, as JSON, to a StvPayEvent. When checkOrderStatus is called later, the remembered
 * order is confirmed with the server; then the profile is refetched, cached, shown as the new
 * balance and broadcast to observers.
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

import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.CheckOrderStatus;
import com.lordalia.stvgamesdk.plugin.bean.OrderInfo;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.bean.YRecharge;
import com.lordalia.stvgamesdk.plugin.business.StvPayEvent;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.MoneyFormat;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.UserInfoChangeObservable;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包：显示余额和充值档位。选中档位后下单并走插件支付（商品类型 1）；支付成功后
 * Launcher 调用 checkOrderStatus 确认订单并刷新余额。
 */
public class UserWalletDialog extends BaseDialog {
    private static final String TAG = "UserWalletDialog";
    /**
     * 正在显示的钱包
     */
    public static UserWalletDialog INSTANCE;

    /**
     * Created in initView and afterwards only cleared and refilled, so the adapter and the click
     * handler always index the same list.
     */
    private List<YRecharge> recharges;
    private TextView tv_balance;
    private RechargeAdapter adapter;
    /**
     * Number of the most recent order. It stays null until an order call succeeds, and
     * checkOrderStatus does nothing while it is null; each new order overwrites it.
     */
    private String orderNo;

    public UserWalletDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_user_wallet;
    }

    @Override
    public void initView(View rooView) {
        // BaseDialog calls initView from its constructor, before field initializers run.
        recharges = new ArrayList<>();
        ScoreTopBarLayout topBarLayout = (ScoreTopBarLayout) rooView.findViewById(R.id.top_back);
        topBarLayout.setTitleAndAction("钱包", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_balance = (TextView) rooView.findViewById(R.id.tv_balance);
        ListView lv_recharge = (ListView) rooView.findViewById(R.id.lv_recharge);
        adapter = new RechargeAdapter();
        lv_recharge.setAdapter(adapter);
        lv_recharge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                recharge(recharges.get(position));
            }
        });
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Set on show, so outside callers only reach a wallet that has been shown.
                INSTANCE = UserWalletDialog.this;
                // The cached balance appears straight away and is replaced only by a later
                // checkOrderStatus refetch.
                showBalance(UCUserInfo.getUcUserInfo(mContext));
                loadRecharges();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The identity check keeps a newer wallet registered when an older one is
                // dismissed after it.
                if (INSTANCE == UserWalletDialog.this) {
                    INSTANCE = null;
                }
            }
        });
    }

    private void showBalance(UCUserInfo userInfo) {
        // With no cached user the balance shows 0; otherwise the coin amount goes through
        // MoneyFormat. The subject's pay wording follows in both cases.
        String yCoin = userInfo == null ? "0" : MoneyFormat.formatMoney(userInfo.getyCoin());
        tv_balance.setText("余额：" + yCoin + SubjectManager.getInstance().getPayDesc());
    }

    private void loadRecharges() {
        Api.getWalletInfo(mContext, new JsonCallback<List<YRecharge>>() {
            @Override
            public void onError(Exception e) {
                // A failure is only logged; the list keeps the items it already showed.
                LOG.i(TAG, "getWalletInfo:" + e.getMessage());
            }

            @Override
            public void onResponse(List<YRecharge> data) {
                // Clearing first lets each show replace the items; null data leaves the list
                // empty.
                recharges.clear();
                if (data != null) {
                    recharges.addAll(data);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void recharge(final YRecharge recharge) {
        // The item is ordered by its commodity code; the order number in the response links this
        // payment to the later checkOrderStatus call.
        Api.order(mContext, recharge.getCommodCode(), "1", new JsonCallback<OrderInfo>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.show(mContext, "下单失败:" + e.getMessage());
            }

            @Override
            public void onResponse(OrderInfo orderInfo) {
                // Stored before the payment starts, so checkOrderStatus can confirm this order
                // once payment has finished.
                orderNo = orderInfo.getOrderNo();
                StvPayInfo info = new StvPayInfo();
                info.setOrderId(orderNo);
                info.setGoodsId(recharge.getCommodCode());
                // The total fee and the cash fee both take the item's price.
                info.setTotalFee(recharge.getPrice());
                info.setCashFee(recharge.getPrice());
                info.setCpName(SubjectManager.getInstance().getSubjectName());
                info.setBody(recharge.getCommodName());
                info.setDetail(recharge.getCommodName());
                // Attach carries the app id as a string; the device field is Phone or TV,
                // depending on DensityUtil.isPhone.
                info.setAttach(String.valueOf(Launcher.mAppId));
                info.setTvOrPhone(DensityUtil.isPhone(mContext) ? "Phone" : "TV");
                info.setGoodsType(1);
                StvPayEvent event = new StvPayEvent();
                // The pay info reaches StvPayEvent only as a JSON string produced by GsonUtil.
                event.setData(GsonUtil.bean2Json(info));
                event.run();
            }
        });
    }

    /**
     * 支付成功后确认本次充值订单并刷新余额
     */
    public void checkOrderStatus(String message) {
        // The message is only logged; the order confirmed is always the remembered orderNo, not
        // anything taken from the message.
        LOG.i(TAG, "checkOrderStatus:" + message);
        if (orderNo == null) {
            return;
        }
        // The profile refetch starts only after the order callback succeeds, whatever status it
        // returns; an error at either step is only logged.
        Api.orderCallback(mContext, orderNo, new JsonCallback<CheckOrderStatus>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "orderCallback:" + e.getMessage());
            }

            @Override
            public void onResponse(CheckOrderStatus response) {
                Api.ucGetUserInfo(mContext, new JsonCallback<UCUserInfo>() {
                    @Override
                    public void onError(Exception e) {
                        LOG.i(TAG, "ucGetUserInfo:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(UCUserInfo userInfo) {
                        // The cache is saved first, then the balance label is updated, then
                        // observers are notified, matching refreshUserInfo with the label added.
                        UCUserInfo.saveCache(mContext, userInfo);
                        showBalance(userInfo);
                        UserInfoChangeObservable.getInstance().notifyChanged(userInfo);
                    }
                });
            }
        });
    }

    /**
     * Reads recharges directly; positions match because getCount uses the same list.
     */
    private class RechargeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return recharges.size();
        }

        @Override
        public Object getItem(int position) {
            return recharges.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Only new rows are inflated from the shared wallet item layout; recycled rows are
                // rebound in place.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_wallet_item, parent, false);
            }
            // Each row shows the commodity name and the formatted price followed by 元.
            YRecharge recharge = recharges.get(position);
            ((TextView) convertView.findViewById(R.id.tv_item_name)).setText(recharge.getCommodName());
            ((TextView) convertView.findViewById(R.id.tv_item_desc)).setText(MoneyFormat.formatMoney(recharge.getPrice()) + "元");
            return convertView;
        }
    }
}
