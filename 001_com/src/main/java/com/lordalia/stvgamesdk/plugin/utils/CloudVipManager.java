/*
 * Singleton that runs the cloud VIP purchase flow: it caches the user's VIP status and the goods
 * list, places VIP orders, hands each order to StvPayEvent for payment, then polls the order
 * status on the main looper until it is paid. State is shared across calls: vipInfo stays cached
 * until releaseVipInfo, orderStatus blocks overlapping orders, and cloudVipView is created lazily
 * by openVipMall. Polling starts only while that view is showing, so openVipMall must run before
 * order for a purchase to be tracked to success.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.business.StvPayEvent;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.GoodsVip;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.VipOrderInfo;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.VipOrderParams;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.VipOrderResult;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.CloudVipDialog;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.CloudVipExpiredDialog;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.CloudVipSuccessDialog;
import com.lordalia.stvgamesdk.plugin.cloud.listener.CloudVipView;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudVipManager {

    private static final String TAGG = "CloudVipManager";
    /**
     * Created eagerly when the class is first loaded, so the constructor captures whatever
     * Launcher.activity holds at that moment as the context for dialogs, toasts and preferences.
     */
    private static CloudVipManager instance = new CloudVipManager();

    /**
     * Bound to the main looper, so the polling runnable, and each reschedule it makes, runs on the
     * UI thread.
     */
    private Handler handler;

    private final OrderCheckRunable orderCheckRunable;

    /**
     * Registered charge listeners; notification walks this list while holding its lock.
     */
    private final List<OnVipChargeListener> onVipChargeListenerList;

    private final List<OnGetVipInfoListener> onGetVipInfoListenerList;

    private List<GoodsVip> goodsVipList = new ArrayList<>();

    /**
     * Single-slot listener, separate from the registered list: each getVipInfo call overwrites it,
     * and it is called before the registered listeners.
     */
    private OnGetVipInfoListener onGetVipInfoListener;

    private Context context;

    private CloudVipView cloudVipView;

    private OnVipChargeListener onVipChargeListener;

    private VipInfo vipInfo;

    private VipOrderInfo vipOrderInfo;

    /**
     * True from the moment order() starts until placeOrder answers with a response or an error;
     * while true, further order() calls are rejected.
     */
    private boolean orderStatus;

    private static final String GOODS_LIST_CACHE = "goodsCache";

    /**
     * Set by checkOrder; getDuration measures elapsed time from it to choose the polling interval.
     */
    private long startCheckOrderTime;

    private CloudVipManager() {
        handler = new Handler(Looper.getMainLooper());
        orderCheckRunable = new OrderCheckRunable();
        onVipChargeListenerList = new ArrayList<>();
        onGetVipInfoListenerList = new ArrayList<>();
        context = Launcher.activity;
    }

    public static CloudVipManager getInstance() {
        return instance;
    }

    //获取VIP信息接口
    public void getVipInfo(OnGetVipInfoListener listener) {
        // With a cached value both the given listener and the registered ones are called at once;
        // otherwise both wait for refreshVipInfo's callback.
        this.onGetVipInfoListener = listener;
        if (vipInfo == null) {
            refreshVipInfo();
        } else {
            if (listener != null)
                listener.onSuccess(vipInfo);

            notifyVipInfo(vipInfo);
        }
    }

    public void resetGetVipInfoListener() {
        this.onGetVipInfoListener = null;
    }

    private void notifyVipInfo(VipInfo vipInfo) {
        synchronized (onGetVipInfoListenerList) {
            for (OnGetVipInfoListener onGetVipInfoListener : onGetVipInfoListenerList) {
                onGetVipInfoListener.onSuccess(vipInfo);
            }
        }
    }

    public void refreshVipInfo() {
        // With no logged-in account no request is made and no listener is ever called.
        LoginResult loginResult = YTSRuntime.getInstance().getCurrentLoginAccount();
        if (loginResult != null) {
            Api.getVipUserInfo(loginResult.getXyAccount(), new JsonCallback<VipInfo>() {
                @Override
                public void onResponse(VipInfo response) {
                    vipInfo = response;

                    if (vipInfo != null && Launcher.presenter != null) {
                        // Any value other than 1 clears the stored expired key. A value of 1 shows
                        // the expiry dialog only when no key is stored yet, and storing the key
                        // keeps later refreshes from showing it again.
                        if (vipInfo.getExpireVipUser() != 1) {
                            Launcher.presenter.removeVipExpiredKey();
                        } else {
                            boolean isHasVipExpired = Launcher.presenter.isHasVipExpiredKey();
                            if (!isHasVipExpired) {
                                Launcher.presenter.setVipExpired(true);
                                CloudVipExpiredDialog dialog = new CloudVipExpiredDialog(Launcher.activity);
                                dialog.show();
                            }
                        }
                    }

                    LOG.i(TAGG, "vipInfo: " + response);

                    // The single-slot listener is notified first, then every registered listener
                    // gets the same object, which may be null.
                    if (onGetVipInfoListener != null)
                        onGetVipInfoListener.onSuccess(vipInfo);
                    notifyVipInfo(vipInfo);
                }

                @Override
                public void onError(Exception e) {
                    if (onGetVipInfoListener != null)
                        onGetVipInfoListener.onFailure();
                    // On error each registered listener gets onFailure, as does the single-slot
                    // one above.
                    for (OnGetVipInfoListener onGetVipInfoListener : onGetVipInfoListenerList) {
                        onGetVipInfoListener.onFailure();
                    }
                }
            });

        }
    }

    public void releaseVipInfo() {
        this.vipInfo = null;
    }

    // 获得商品列表
    public void getVipGoodsInfo() {
        // 先用本地缓存更新界面，再每次请求网络，成功后替换缓存并更新界面
        String jsonCache = PreferenceUitl.getInstance(context).getString(GOODS_LIST_CACHE, "");
        if (!TextUtils.isEmpty(jsonCache)) {
            // The TypeToken subclass keeps the List<GoodsVip> element type at runtime, so Gson can
            // build GoodsVip objects.
            Type listType = new TypeToken<List<GoodsVip>>() {
            }.getType();
            List<GoodsVip> cachedGoods = GsonUtil.parseJsonToList(jsonCache, listType);
            goodsVipList.clear();
            goodsVipList.addAll(cachedGoods);
            if (cloudVipView != null)
                cloudVipView.onVipGoodsInfo(goodsVipList);
        }

        // For example, channel "c1" with a logged-in user sends {channel=c1, productType=1,
        // xyAccount=...}; the account key is omitted when there is no login info.
        Map<String, String> map = new HashMap<>();
        map.put("channel", Launcher.mChannel);
        map.put("productType", String.valueOf(1));
        if (Launcher.presenter != null && Launcher.presenter.getLoginInfo() != null) {
            map.put("xyAccount", Launcher.presenter.getLoginInfo().getXyAccount());
        }
        Api.getGoodsList(map, new JsonCallback<List<GoodsVip>>() {
            // Errors are ignored, so any list already shown from the cache stays on screen.
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponse(List<GoodsVip> vipList) {
                // A null response leaves both the cache and the in-memory list unchanged.
                if (vipList != null) {
                    PreferenceUitl.getInstance(context).saveString(GOODS_LIST_CACHE, GsonUtil.bean2Json(vipList));
                    goodsVipList.clear();
                    goodsVipList.addAll(vipList);
                    if (cloudVipView != null)
                        cloudVipView.onVipGoodsInfo(goodsVipList);
                }
            }
        });
    }

    //VIP下订单
    public void order(final GoodsVip goodsVip, String token) {
        // Only one order may be in flight; a second tap just shows a toast.
        if (orderStatus) {
            ToastUtil.show(context, "下单还没有完成");
            return;
        }
        orderStatus = true;
        if (cloudVipView != null) {
            cloudVipView.showLoading();
        }

        // Assumes a current login account; the account is read from it below without a null check.
        LoginResult loginResult = YTSRuntime.getInstance().getCurrentLoginAccount();
        VipOrderParams params = new VipOrderParams();
        params.setAppId(String.valueOf(Launcher.mAppId));
        params.setChannel(Launcher.mChannel);
        params.setOrderType(1);
        params.setProductId(goodsVip.getId());
        params.setXyAcount(loginResult.getXyAccount());
        params.setToken(token);

        Api.placeOrder(params, new JsonCallback<VipOrderInfo>() {
            @Override
            public void onResponse(final VipOrderInfo vipOrderInfo) {
                orderStatus = false;
                if (cloudVipView != null) {
                    cloudVipView.hideLoading();
                    cloudVipView.resetUUID();
                }
                LOG.i(TAGG, "placeOrder:" + vipOrderInfo);
                // The order is stored before checkOrder runs, because checkOrder polls using
                // this.vipOrderInfo. Polling starts before the payment flow launches.
                CloudVipManager.this.vipOrderInfo = vipOrderInfo;
                CloudVipManager.getInstance().checkOrder();

                StvPayInfo info = new StvPayInfo();
                info.setOrderId(vipOrderInfo.getOrderNo());
                info.setGoodsId(String.valueOf(vipOrderInfo.getProductId()));
                // Prices arrive as strings and are converted through BigDecimal, so "19.90"
                // becomes 19.9; a non-numeric string makes BigDecimal throw NumberFormatException.
                info.setTotalFee(formateMoney(vipOrderInfo.getOrderPrice()));//总价
                info.setCpName(SubjectManager.getInstance().getSubjectName());//厂商名称
                info.setNotifyUrl(vipOrderInfo.getNotifyUrl());
                info.setBody(goodsVip.getProductName());
                info.setDetail(goodsVip.getProductName());
                info.setAttach(String.valueOf(Launcher.mAppId));
                info.setTvOrPhone(DensityUtil.isPhone(context) ? "Phone" : "TV");
                info.setGoodsType(3);
                info.setCashFee(formateMoney(vipOrderInfo.getPayPrice()));//实际支付
                info.setDiscountFee(formateMoney(vipOrderInfo.getDiscountPrice()));//折扣金额
                StvPayEvent event = new StvPayEvent();
                event.setData(GsonUtil.bean2Json(info));
                event.run();
            }

            @Override
            public void onError(Exception exception) {
                orderStatus = false;
                if (cloudVipView != null) {
                    cloudVipView.hideLoading();
                    cloudVipView.resetUUID();
                }
            }
        });


    }


    // 开始下一轮的查询订单
    public void checkOrder() {
        // The backoff clock resets even when polling does not start because the view is missing or
        // hidden.
        startCheckOrderTime = System.currentTimeMillis();
        if (vipOrderInfo != null && cloudVipView != null && cloudVipView.isShowing()) {
            startCheckOrder(vipOrderInfo.getOrderNo());
        }
    }

    private double formateMoney(String amount) {
        return new BigDecimal(amount).doubleValue();
    }

    /**
     * One instance is reused for every poll. Calling removeCallbacks before each post keeps at
     * most one pending copy in the handler queue.
     */
    private class OrderCheckRunable implements Runnable {

        public OrderCheckRunable() {
        }

        private String orderNo;

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        /**
         * doNextTime reschedules only while this flag is true. stopCheckOrder clears it, so a
         * response that arrives after stopping does not start another round.
         */
        private boolean start;

        public void setStart(boolean start) {
            this.start = start;
        }

        public boolean isStart() {
            return start;
        }

        @Override
        public void run() {
            // An empty order number makes no request and schedules nothing, so polling ends here.
            if (!TextUtils.isEmpty(orderNo)) {
                checkOrderStatus(orderNo);
            }
        }

        private void checkOrderStatus(String orderNo) {
            Api.getOrderInfo(orderNo, new JsonCallback<VipOrderResult>() {
                @Override
                public void onResponse(VipOrderResult orderResult) {
                    LOG.i(TAGG, "check OrderInfo:" + orderResult);
                    // Only status 1 counts as paid; any other value schedules another check.
                    if (orderResult.getStatu() == 1) {
                        stopCheckOrder();
                        notifyOnVipChargeSuccess();
                        LOG.i(TAGG, "check OrderInfo:notifyOnVipChargeSuccess");
                        refreshVipInfo();
                        LOG.i(TAGG, "check OrderInfo:refreshVipInfo");

                        CloudVipSuccessDialog successDialog = new CloudVipSuccessDialog(context);
                        // This reads the outer vipOrderInfo, which holds the most recently placed
                        // order.
                        successDialog.setGiftDesc(vipOrderInfo.getGiftDesc());
                        successDialog.show();
                        // When a stream is playing, the resolution is switched back to index 0
                        // after a successful purchase.
                        if (Launcher.presenter != null && MainPresenter.getInstance().isStreamPlaying()) {
                            Launcher.resolutionIndex = 0;
                            Launcher.presenter.switchResolution(0);
                        }
                    } else {
                        doNextTime();
                        return;
                    }
                }

                @Override
                public void onError(Exception exception) {
                    // Network errors retry on the same schedule as an unpaid result.
                    doNextTime();
                }
            });
        }

        private void doNextTime() {
            LOG.i(TAGG, "doNextTime:" + isStart());
            if (isStart()) {
                handler.removeCallbacks(orderCheckRunable);
                handler.postDelayed(orderCheckRunable, getDuration());
            }
        }

        /**
         * The interval grows with time since checkOrder: 60 s elapsed gives 2000 ms, 120 s gives
         * 10000 ms, and 200 s gives 30000 ms. The first limit, 1000*60*1.5, is 90000 ms compared
         * as a double.
         */
        private int getDuration() {
            int countdownTimer = 0;
            if (System.currentTimeMillis() - startCheckOrderTime < 1000 * 60 * 1.5) {
                countdownTimer = 2000;
            } else if (System.currentTimeMillis() - startCheckOrderTime < 1000 * 60 * 3) {
                countdownTimer = 10000;
            } else {
                countdownTimer = 30000;
            }
            return countdownTimer;
        }

    }


    /**
     * The first check is posted with no delay; later checks follow the backoff in getDuration.
     */
    public void startCheckOrder(String orderNo) {
        orderCheckRunable.setOrderNo(orderNo);
        orderCheckRunable.setStart(true);
        handler.removeCallbacks(orderCheckRunable);
        handler.post(orderCheckRunable);
    }

    public boolean isCheckOrder() {
        if (orderCheckRunable == null)
            return false;
        return orderCheckRunable.isStart();
    }

    public void stopCheckOrder() {
        orderCheckRunable.setStart(false);
        handler.removeCallbacks(orderCheckRunable);
    }

    public void registerOnVipChargeListener(OnVipChargeListener onVipChargeListener) {
        onVipChargeListenerList.add(onVipChargeListener);
    }

    public void unregisterOnVipChargeListener(OnVipChargeListener onVipChargeListener) {
        onVipChargeListenerList.remove(onVipChargeListener);
    }

    /**
     * The single-slot listener goes first, then the registered list from the last index down, so a
     * listener that unregisters itself during its callback does not shift the entries still to be
     * called.
     */
    private void notifyOnVipChargeSuccess() {
        if (onVipChargeListener != null) {
            onVipChargeListener.onRechargeSuccess();
        }
        synchronized (onVipChargeListenerList) {
            for (int i = onVipChargeListenerList.size() - 1; i >= 0; i--) {
                LOG.i(TAGG, "notifyOnVipChargeSuccess:" + i);
                onVipChargeListenerList.get(i).onRechargeSuccess();
            }

        }
    }

    /**
     * Failures reach listeners in the same order as successes: the single-slot listener first,
     * then the registered list in reverse.
     */
    public void notifyOnVipChargeFailure(int errorNo, String errorText) {
        if (onVipChargeListener != null) {
            onVipChargeListener.onRechargeFailure(errorNo, errorText);
        }
        synchronized (onVipChargeListenerList) {
            for (int i = onVipChargeListenerList.size() - 1; i >= 0; i--) {
                onVipChargeListenerList.get(i).onRechargeFailure(errorNo, errorText);
            }
        }
    }


    public void registerOnGetVipInfoListener(OnGetVipInfoListener onGetVipInfoListener) {
        onGetVipInfoListenerList.add(onGetVipInfoListener);
    }

    public void unregisterOnGetVipInfoListener(OnGetVipInfoListener onGetVipInfoListener) {
        onGetVipInfoListenerList.remove(onGetVipInfoListener);
    }

    /**
     * The first call creates the dialog. Later calls dismiss the existing one and show it again,
     * so the same view, and the goods and polling state tied to it, is reused.
     */
    public void openVipMall() {
        if (cloudVipView == null) {
            cloudVipView = new CloudVipDialog(context);
        } else {
            cloudVipView.dismissCloudVipDialog();
        }

        if (!cloudVipView.isShowing())
            cloudVipView.show();
    }

    /**
     * The charge listener is set after the mall opens and replaces any earlier single-slot
     * listener.
     */
    public void openVipMall(OnVipChargeListener onVipChargeListener) {
        openVipMall();
        this.onVipChargeListener = onVipChargeListener;
    }

    public interface OnVipChargeListener {

        void onRechargeSuccess();

        void onRechargeFailure(int errorNo, String errorText);
    }

    public interface OnGetVipInfoListener {

        void onSuccess(VipInfo vipInfo);

        void onFailure();
    }
}
