/*
 * Handles a payment request from the game. It blocks payment for a stopped game or an unsupported
 * channel and device, parses the order into StvPayInfo, and then either forwards it as a pay
 * message over IPC in cloud mode or prepares it locally. Local preparation sets TV or phone, trims
 * the item label, picks a pay type from online config and channel flags, and then passes control
 * to the visitor bind hint; each of its three callbacks continues in backupBindAction. That method
 * sends TV orders through an optional confirm dialog and a discount query, and sends other orders
 * straight to stvPay.
 */
package com.lordalia.stvgamesdk.plugin.business;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lordalia.pay.virtual.XYSDK;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.DiscountInfos;
import com.lordalia.stvgamesdk.plugin.bean.OfflineGame;
import com.lordalia.stvgamesdk.plugin.cloud.ApiEventMsg;
import com.lordalia.stvgamesdk.plugin.cloud.IPCServer;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;
import com.lordalia.stvgamesdk.plugin.interceptor.KeyEventInvocationHandler;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.ysdk.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.OfflineManager;
import com.lordalia.stvgamesdk.plugin.utils.OnlineConfigHelper;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.utils.VisitorBindHintUitl;
import com.lordalia.stvgamesdk.plugin.windows.DiscountChooseDialog;
import com.lordalia.stvgamesdk.plugin.windows.MyAlertDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class StvPayEvent extends ObservableEvent {

    public static final String NAME = "StvPayEvent";
    /**
     * Preference keys: one records whether the latest order took the counted TV path below, and
     * the other counts those orders across runs.
     */
    public static final String KEY_YST_TVPAY = "KEY_YST_TVPAY";
    public static final String KEY_YST_TIMES = "KEY_YST_TIMES";

    @Override
    public void run() {
        LOG.i("StvPayEvent:", "run");
        // The stopped-game check applies only outside cloud mode. A payStatus of "0" reports -2 to
        // the game and shows the configured notice; any other or empty status lets payment
        // continue.
        OfflineGame offlineGame = OfflineManager.getInstance().getOffineGame();
        if (offlineGame != null && !CloudUtil.isCloud()) {
            String payStatus = offlineGame.getPayStatus();
            if (!StringUtil.isEmpty(payStatus)) {
                if ("0".equals(payStatus)) {
                    LOG.i("StvPayEvent", "游戏已经停服,支付已经禁止了");
                    Launcher.getInstance().payCallBack(0, -2, "游戏已经停服,支付已经禁止了");

                    final MyAlertDialog alertDialog = MyAlertDialog.getInstance(Launcher.activity);
                    alertDialog.hideCancleBtn();
                    alertDialog.setAlertMes(offlineGame.getPayTextShow());
                    alertDialog.setPositiveButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();

                    return;
                }
            }
        }

        // On this channel a non-phone device cannot pay: the user gets a toast and the user
        // center, and no pay callback is sent.
        if (ApiConstant.CHANNEL_SHIBOYUN_XIAOY.equals(Launcher.mChannel)
                && !DensityUtil.isPhone(Launcher.getInstance().getContext())) {
            ToastUtil.show(Launcher.getInstance().getContext(), "请下载手机版完成支付");
            KeyEventInvocationHandler.onMenuClickedUserCenter();
            return;
        }
        //支付逻辑判断
        final StvPayInfo info = GsonUtil.parseJsonToBean(getData(), StvPayInfo.class);
        // An order that cannot be parsed is dropped without a pay callback.
        if (info == null) return;
        Log.i("StvPayEvent", "订单信息 " + info.toString());
        if (CloudUtil.isCloud()) {
            ApiEventMsg apiEventMsg = new ApiEventMsg("pay");
            Map<String, Object> value = new HashMap<>();
            value.put("orderId", info.getOrderId());
            value.put("goodsId", info.getGoodsId());
            value.put("money", String.valueOf(info.getTotalFee()));
            value.put("payDesc", info.getDetail());

            // attach is added only when it is non-empty, and it is URL-encoded as UTF-8. Java
            // guarantees UTF-8 support, so the empty fallback is not expected to be sent.
            if (!TextUtils.isEmpty(info.getAttach())) {
                String attach = "";
                try {
                    attach = URLEncoder.encode(info.getAttach(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                value.put("attach", attach);
            }
            apiEventMsg.setValue(value);
            IPCServer.getInstance().sendMessage(GsonUtil.bean2Json(apiEventMsg));
        } else {
            // For this app and channel on a non-phone device, each order sets the TV flag,
            // increments a stored counter and shows a pay guide. Odd counts stop here, so only the
            // 2nd, 4th and later even requests go on to payment.
            if ((Launcher.mAppId == ApiConstant.APPID_CQZHS) && ApiConstant.CHANNEL_YISHITENG.equals(Launcher.mChannel) && !DensityUtil.isPhone(Launcher.getInstance().getContext())) {
                PreferenceUitl.getInstance(Launcher.getInstance().getContext()).saveBoolean(KEY_YST_TVPAY, true);
                int ystTimes = PreferenceUitl.getInstance(Launcher.getInstance().getContext()).getInt(KEY_YST_TIMES, 0);
                ystTimes += 1;
                PreferenceUitl.getInstance(Launcher.getInstance().getContext()).saveInt(KEY_YST_TIMES, ystTimes);
                Launcher.getInstance().getAdControl().showPayGuide();
                if (isOdd(ystTimes)) {
                    return;
                }
            } else {
                // Every other case clears the flag, so a true value left by an earlier order does
                // not persist.
                PreferenceUitl.getInstance(Launcher.getInstance().getContext()).saveBoolean(KEY_YST_TVPAY, false);
            }
            info.setTvOrPhone(DensityUtil.isPhone(Launcher.getInstance().getContext()) ? "Phone" : "TV");
            LOG.e("StvPayEvent", info.getTvOrPhone() + " = =======  ");
            //计费点名称：游戏名称+分隔符（-）+商品名称，商品类型为3时不加游戏名称
            String appName = "";
            // Goods of type 3, or a missing launcher or context, get no "appName-" prefix.
            if (Launcher.getInstance() == null || Launcher.getInstance().getContext() == null || info.getGoodsType() == 3) {

            } else {
                appName = DeviceState.getAppName(Launcher.getInstance().getContext()) + "-";
            }

            String detailStr = appName + info.getDetail();
            // The combined label is cut to 25 characters: a 20-character app name, "-" and a
            // 10-character item make 31, and only the first 25 are kept.
            if (!TextUtils.isEmpty(detailStr) && detailStr.length() > 25) {
                info.setDetail(detailStr.substring(0, 25));
            } else {
                info.setDetail(detailStr);
            }

            boolean canPay = true;
            // Online config lists, comma-separated, the channels that may not pay. An exact,
            // case-sensitive match calls payCallBack(2, -2, "") and stops.
            String nonsupPay = OnlineConfigHelper.getInstance().getOnlineConfigParams("nonsupportPay");
            if (!TextUtils.isEmpty(nonsupPay)) {
                String[] channels = nonsupPay.split(",");
                for (String channel : channels) {
                    if (Launcher.mChannel.equals(channel)) {
                        canPay = false;
                        break;
                    }
                }
            }

            if (!canPay) {
                LOG.i("StvPayEvent", "不支持支付");
                Launcher.getInstance().payCallBack(2, -2, "");
                return;
            }

            boolean nonsupprtCurChannel = false;
            // A second list is compared case-insensitively; a match forces pay type 2 below unless
            // the Alixiaoy or forced branch applies.
            String channels = OnlineConfigHelper.getInstance().getOnlineConfigParams("nonsupport_xy_phone_pay");
            LOG.i("StvPayEvent", "channels->" + channels);
            if (!TextUtils.isEmpty(channels)) {
                String[] array = channels.split(",");
                for (String channel : array) {
                    if (Launcher.mChannel.toLowerCase().equalsIgnoreCase(channel)) {
                        nonsupprtCurChannel = true;
                        break;
                    }
                }
            }
            boolean force_use_xiaoy = Utils.useXiaoYPay(Launcher.getInstance().getContext()); //是否强制使用晓悦支付

            LOG.i("StvPayEvent", "nonsupprtCurChannel->" + nonsupprtCurChannel);
            LOG.i("StvPayEvent", "isUseChannelPay->" + XYSDK.getInstance().isUseChannelPay());
            LOG.i("StvPayEvent", "isPhoneChannel->" + XYSDK.getInstance().isPhoneChannel());

            // Pay type 0 is forced for the Alixiaoy channel or when Utils.useXiaoYPay returns
            // true. Otherwise the type is 2 when channel pay is on for a non-phone device, the
            // channel is in the list above, or the SDK reports a phone channel, and 0 in every
            // other case.
            if (Launcher.mChannel.equalsIgnoreCase("Alixiaoy") || force_use_xiaoy) {
                LOG.i("StvPayEvent", "force_use_xiaoy");
                info.setPayType(0);
            } else {
                //使用渠道支付、渠道不支持晓悦手机支付或手机渠道时为 2，否则为 0
                info.setPayType((XYSDK.getInstance().isUseChannelPay() && !DensityUtil.isPhone(null)) || nonsupprtCurChannel || XYSDK.getInstance().isPhoneChannel() ? 2 : 0);
            }
            LOG.i("StvPayEvent", "PayType" + info.getPayType());
            // The listener is registered before hintVisitorBind is called, and all three outcomes
            // continue the same way, so the bind hint never cancels the order.
            VisitorBindHintUitl.getInstance().setBindHintOnClickListener(new VisitorBindHintUitl.BindHintOnClickListener() {
                @Override
                public void bindHintOk() {
                    backupBindAction(info);
                }

                @Override
                public void bindHintCancle() {
                    backupBindAction(info);
                }

                @Override
                public void notVisitor() {
                    backupBindAction(info);
                }
            });
            VisitorBindHintUitl.getInstance().hintVisitorBind(RecordStatusUtil.getInstance().isProductPay());
        }
    }

    /**
     * Requires tvOrPhone to be set, which run does before it registers the listener. TV orders go
     * to the discount query unless SubjectManager reports isYouHao; all other orders go straight
     * to stvPay. On the shiboyun channel a confirm dialog comes first and shows totalFee × 100 as
     * the coin amount, so a fee of 6 shows 600.0.
     */
    public void backupBindAction(final StvPayInfo info) {
        //TV支付先查询折扣
        if (info.getTvOrPhone().equalsIgnoreCase("TV") && (
                !SubjectManager.getInstance().isYouHao())) {
            if (Launcher.mChannel.equalsIgnoreCase("shiboyun")) {
                MyAlertDialog alertDialog = MyAlertDialog.getInstance(Launcher.getInstance().getContext());
                alertDialog.setAlertMes("确认花费"+info.getTotalFee() * 100.0+"云币购买\""+ info.getDetail() + "\"？");
                alertDialog.setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        discountChoose(info);
                    }
                });
                alertDialog.show();
            } else {
                discountChoose(info);
            }
        } else {
            Launcher.getInstance().stvPay(info);
        }
    }

    /**
     * Queries discounts for this fee with the fixed arguments "1", "1" and "10". On error the
     * discount dialog still opens, with null discount info. On a response, discount flag "N"
     * together with pay type 2 skips the dialog and pays directly; any other response shows the
     * dialog with the returned discounts.
     */
    private void discountChoose(final StvPayInfo info) {
        Api.getDiscountInfo(Launcher.activity, Launcher.mChannel,
                String.valueOf(Launcher.mAppId),
                String.valueOf(Launcher.mAppId),
                String.valueOf(info.getTotalFee()),
                "1", "1", "10",
                info.getGoodsType(), new JsonCallback<DiscountInfos>() {
                    @Override
                    public void onError(Exception e) {
                        LOG.i("JsonCallback", "getDiscountInfo 失败:" + e.getMessage());
                        DiscountChooseDialog discountChooseDialog = new DiscountChooseDialog(Launcher.getInstance().getContext(), info);
                        discountChooseDialog.setDiscountInfo(null);
                        discountChooseDialog.show();
                    }

                    @Override
                    public void onResponse(DiscountInfos response) {
                        LOG.e("DiscountChooseDialog", " onResponse response = " + response.toString());
                        if (response.getDiscountFlag().equalsIgnoreCase("N") && info.getPayType() == 2) {
                            Launcher.getInstance().stvPay(info);
                        } else {
                            DiscountChooseDialog discountChooseDialog = new DiscountChooseDialog(Launcher.getInstance().getContext(), info);
                            discountChooseDialog.setDiscountInfo(response);
                            discountChooseDialog.show();
                        }
                    }
                });
    }

    /**
     * Lets run pass only even-numbered counted requests; a negative odd number gives remainder -1,
     * which also counts as odd.
     */
    public boolean isOdd(int num) {
        return num % 2 != 0;
    }

}
