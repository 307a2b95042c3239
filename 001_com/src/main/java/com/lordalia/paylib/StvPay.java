/*
 * Runs every payment for the order passed to pay(). pay() stores the order, the listener and a
 * fresh transaction id, then opens either a TV QR dialog or a phone dialog for choosing a payment
 * mode. A QR mode asks the server for a pre-order through updateDialogUI and shows the returned
 * code URL. An in-app mode goes through getPrepayInfo, which reads the server reply and starts the
 * matching WeChat, Alipay, QQ wallet, UnifyPay, mini-program, H5 or wallet flow. Most paths then
 * poll the order status through the repeatQuery handler until the order is paid or five minutes
 * pass. All state lives in static fields: init() must run before pay(), a later pay() call
 * replaces the state of an earlier one, and results reach the listener as 0 for success, -1 for
 * failure or -2 for cancel.
 */
package com.lordalia.paylib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.lordalia.paylib.net.Api;
import com.lordalia.paylib.net.TaskCallback;
import com.lordalia.paylib.pay.PaySelectModeDialog;
import com.lordalia.paylib.pay.PayView;
import com.lordalia.paylib.pay.PayViewFactory;
import com.lordalia.paylib.pay.QRCodeDialog;
import com.lordalia.paylib.pay.QRCodePortraitDialog;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.paylib.utils.PayResult;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.paylib.view.DisplayHelper;
import com.lordalia.paylib.view.PhoneQRDialog;
import com.lordalia.paylib.view.SelectStageDialog;
import com.lordalia.paylib.xypay.IXYAPI;
import com.lordalia.paylib.xypay.XYAPIFactory;
import com.lordalia.paylib.xypay.XYReq;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.ysdk.business.UMEvent;
import com.lordalia.stvgamesdk.plugin.bean.CancelOrder;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.MoneyFormat;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.H5CommonDialog;
import com.lordalia.stvgamesdk.plugin.windows.MyAlertDialog;
import com.lordalia.stvgamesdk.plugin.windows.PayConfirmDialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：支付Lib，可以吊起支付宝，微信，QQ支付等
 */
public class StvPay {
    public static final String STV_PAY_SDK_VERSION = "100"; // sdk 版本号
    /**
     * Message code that the Alipay worker thread in callZfbPay posts to mHandler; mHandler acts on
     * no other code.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Sent as appIdIndependent in both pre-order requests whenever the order's goods type is 3.
     */
    public static final String CLOUD_APP_NO = "124840";
    /**
     * Set by pay(). Every outcome path below except payCallback calls it without a null check, so
     * pay() must have run first.
     */
    private static OnStvPayResultListener payListener;
    /**
     * Assigned in pay(). updateDialogUI and queryOrderResult use this field, while getPrepayInfo
     * calls Api.getInstance itself.
     */
    public static Api api;
    /**
     * Obtained from PayViewFactory in init(). The TV QR flow, the wallet success callback and the
     * poller all read it without a null check.
     */
    private static PayView qrDialog;

    private static IOpenApi openApi; // QQ支付
    /**
     * Read from DatConfigManager in initPayParams. callQQPay reuses it both as the app id and
     * inside the callback scheme.
     */
    private static String qqAppId;

    // 小悦云支付 SDK
    private static IXYAPI ixyapi;

    /**
     * Overwritten by each pre-order reply that sets it and sent by queryOrderResult, so each poll
     * asks about the most recent pre-order.
     */
    private static String xiaoyTradeNo;    // 订单号
    /**
     * Regenerated as a random UUID at the start of each pay() call. It is sent as transID with
     * every pre-order made during that call, so switching modes keeps the same id.
     */
    private static String transId = "";    // 支付流水ID
    /**
     * Filled from the QR pre-order reply in updateDialogUI and sent with each status query.
     */
    private static String sign;    // 签名

    /**
     * Created once in init(). startPhoneSelectDialog shows it; it is dismissed on success, on
     * cancel and after some mode choices.
     */
    private static PaySelectModeDialog selectModeDialog;
    /**
     * Replaced by a new instance on each getWxApi() call while Launcher.activity is set.
     */
    private static IWXAPI msgApi; // 微信支付
    private static String wxAppId;
    private static StringBuffer sb = new StringBuffer();
    /**
     * Instalment count chosen in SelectStageDialog. getPrepayInfo reads it only for the hbfqpay
     * type and sends it as stagesNum. It keeps its last value across orders and is 0 if never set.
     */
    private static int stages = 0; // 分期

    /**
     * Preference key under which the phone click listener stores the last tapped pay type.
     */
    private static final String PREF_KEY_PHONE_PAY_CHANNEL = "PREF_KEY_PHONE_PAY_CHANNEL";
    /**
     * Preference key that pay() reads to reopen the TV dialog on the last channel, falling back to
     * the computed default.
     */
    private static final String PREF_KEY_TV_PAY_CHANNEL = "PREF_KEY_TV_PAY_CHANNEL";
    public static final String TAG = "StvPay";

    /**
     * Channel of the latest QR pre-order. It is first set to the selected code for the dialog UI,
     * then replaced by the configured QR channel for alipay and tenpay.
     */
    private static String mPayChannel = "";
    private static PhoneQRDialog phoneQrDialog;

    // 查询循环请求handler
    private static final int MSG_QUERY_RESULT = 1128;
    /**
     * Receives the Alipay SDK result from the worker thread in callZfbPay, so the listener and the
     * dialog are touched on this handler's looper thread and not on the worker. Success also
     * closes the mode-selection dialog. Failure reports the result text with the memo appended.
     */
    @SuppressLint("HandlerLeak")
    private static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            LOG.zz(TAG, "handleMessage() msg.what = " + msg.what);
            switch (msg.what) {
            case SDK_PAY_FLAG:
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                String memo = payResult.getMemo();
                // Only status 9000 counts as success. Any other status is reported as -1 with the
                // result and memo joined into one string.
                if (TextUtils.equals(resultStatus, "9000")) {
                    payListener.onStvpayProcessor(0, resultInfo);
                    if (null != selectModeDialog) {
                        selectModeDialog.dismiss();
                    }

                } else {
                    // 判断resultStatus 为非“9000”则代表可能支付失败
                    payListener.onStvpayProcessor(-1, resultInfo + memo);
                }
                break;
            default:
                break;
            }
        }
    };

    /**
     * Accessors for the order stored by pay(). Setting it here changes the order that the click
     * and focus listeners, the wallet confirmation and the poller use.
     */
    public  static StvPayInfo getmPayInfos() {
        return mPayInfos;
    }

    public static void setmPayInfos(StvPayInfo mPayInfos) {
        StvPay.mPayInfos = mPayInfos;
    }

    /**
     * Current order, shared by the listeners, callYPay and every poll.
     */
    private static StvPayInfo mPayInfos;
    /**
     * Reset by repeatQueryOrderResult. repeatQuery measures the time elapsed since this value to
     * choose the next delay.
     */
    private static long startQueryTime;
    /**
     * Optional listener. When a pay type is preset it receives the code URL in place of an
     * on-screen QR, and the poller tells it about success.
     */
    private static OnStvPayQrListener mOnStvPayQrListener;

    /**
     * Opens the phone QR dialog with the order amount and names, then requests the QR pre-order
     * for the given channel. trueChannel is only forwarded to the dialog's UI update.
     */
    private static void startPhoneQrDialog(String trueChannel, Context context, String channel, StvPayInfo payInfos) {
        phoneQrDialog.showTVPayDialog(String.valueOf(getAmount(payInfos)), payInfos.getCpName(), payInfos.getBody());
        updateDialogUI(trueChannel, context, channel, payInfos, false);
    }

    /**
     * Prepares the TV QR dialog and requests the first QR. Without a preset pay type, any open
     * dialog is closed and a fresh one shown; with a preset type the dialog is left alone and the
     * URL later goes to mOnStvPayQrListener.
     */
    private static void startTVPayDialog(Context context, String channel, StvPayInfo payInfos) {
        qrDialog.setRebate(payInfos.isRebate());
        qrDialog.setyCoinFlag(payInfos.getyCoinFlag());
        qrDialog.setrCoinFlag(payInfos.getrCoinFlag());
        if (payInfos.getCurrentPayType() == null) {
            if (qrDialog.isShowDialog()) {
                qrDialog.dismissDialog();
            }
            qrDialog.showTVPayDialog(String.valueOf(getAmount(payInfos)), payInfos.getCpName(), payInfos.getBody());
        }

        // The TV dialog shares the phone click listener, so its phone-pay buttons go through the
        // same mode switch.
        qrDialog.setPhonePayClickLsn(phonePayTyeClickLsn);

        // The wallet option needs all of these: not isYouHao, goods type not 1, wallet config
        // open, yCoinFlag not N, and not hidden without login. When they hold and no type is
        // preset, the ypay button is shown and the channel becomes ypay, replacing the channel
        // pay() picked. Example: pay() passes tenpay, the conditions hold, so the first QR is
        // requested for ypay.
        boolean isOpen = MainConfigManager.getIns().isConfigOpen(Launcher.getInstance().getContext(), "wallet");
        // 是否展示y余额选项
        if (!SubjectManager.getInstance().isYouHao() && payInfos.getGoodsType() != 1 && isOpen
                && !"N".equalsIgnoreCase(payInfos.getyCoinFlag()) && !DatConfigManager.getInstance().ishidePayWithoutLogin()) {
            if (payInfos.getCurrentPayType() == null) {
                qrDialog.showYPayBtn();
                channel = PayType.ypay.getCode();
            } else {
                LOG.i(TAG, "直接获取二维码的支付方式");
            }
        } else {
            qrDialog.hideYPayBtn();
        }
        LOG.i(TAG, "updateDialogUI3:" + channel);

        updateDialogUI("", context, channel, payInfos, true);
    }

    /**
     * Uses totalFee only when there is no mainId and cashFee is 0; otherwise it uses cashFee.
     * Example: empty mainId, cashFee 0 and totalFee 30 gives 30. A set mainId with cashFee 25
     * gives 25, and so does an empty mainId with cashFee 25.
     */
    public static double getAmount(StvPayInfo payInfos) {
        boolean checkCoupon = TextUtils.isEmpty(payInfos.getMainId()) && (payInfos.getCashFee() == 0);
        return checkCoupon ? payInfos.getTotalFee() : payInfos.getCashFee();
    }

    /**
     * Adds the three fee fields in fen, as formatted by formateMoney.
     */
    private static void setPrice(Map<String, String> params, StvPayInfo payInfos) {
        params.put("totalFee", formateMoney(payInfos.getTotalFee()));
        params.put("cashFee", formateMoney(payInfos.getCashFee()));
        params.put("discountFee", formateMoney(payInfos.getDiscountFee()));
    }

    /**
     * Converts yuan to a whole number of fen by building a BigDecimal from the double's decimal
     * string, so binary rounding of the double is not carried over. Rounding is half up. Example:
     * 12.345 becomes 1234.500 and then 1235; 0.1 becomes 10.
     */
    public static String formateMoney(double money) {
        BigDecimal b1 = new BigDecimal(Double.toString(money));
        BigDecimal b100 = new BigDecimal("100");// 元转换为分
        String result = b1.multiply(b100).setScale(0, BigDecimal.ROUND_HALF_UP).toString();
        LOG.i(TAG, "price:" + result);
        return result;
    }
    // 拼接订单信息

    private static void updateDialogUI(final String trueChannel, Context context, String payChannel, final StvPayInfo payInfos, final boolean isTV) {

        // Builds and sends the QR pre-order for one channel. The dialog is updated with the
        // selected code first. Only then are alipay and tenpay replaced by their configured QR
        // channels, so the UI and the server can see different values.
        mPayChannel = payChannel;
        if (isTV) {
            qrDialog.updateUI(trueChannel,mPayChannel);

        } else {
            phoneQrDialog.updateUI(trueChannel,mPayChannel);
        }
        // 微信、支付宝二维码使用配置的支付通道
        if (PayType.alipay.getCode().equalsIgnoreCase(mPayChannel)) {
            // Example: selecting alipay sends the value of getAliQRPayChannel as payChannel, not
            // the alipay code itself.
            mPayChannel = DatConfigManager.getInstance().getAliQRPayChannel();
        }else if(PayType.tenpay.getCode().equalsIgnoreCase(mPayChannel)){
            mPayChannel = DatConfigManager.getInstance().getTencentQRChannel();
        }

        Map<String, String> params = new HashMap<>();
        params.put("payChannel", mPayChannel);
        params.put("corpId", payInfos.getCorpId());
        params.put("appId", payInfos.getAppId());
        params.put("outTradeNo", payInfos.getOutTradeNo());
        params.put("appChannel", payInfos.getAppChannel());
        params.put("notifyUrl", payInfos.getNotifyUrl());
        params.put("sign", payInfos.getSign());
        params.put("transID", transId);
        params.put("attach", payInfos.getAttach());
        setPrice(params, payInfos);
        // 京东二维码支付
        if (PayType.jd2dcodepay.getCode().equals(mPayChannel)) {
            params.put("preProduct", "BAITIAO_ONE");
            params.put("attach", InitInfo.getXyCloudUsername(context));
        }
        // The separate encode into cod is only logged. If UTF-8 encoding threw, body would be left
        // out of the request.
        try {
            String cod = null;
            cod = URLEncoder.encode(payInfos.getBody(), "UTF-8");
            LOG.zz(TAG, "cod = " + cod);
            params.put("body", URLEncoder.encode(payInfos.getBody(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // extend is chosen from the replaced channel, so only the exact ypay code takes the wallet
        // commodCode branch.
        setExtend(mPayChannel, context, params, payInfos);
        if (payInfos.getGoodsType() == 3) {
            params.put("appIdIndependent", CLOUD_APP_NO);
        }

        LOG.i(TAG, "params:" + params.toString());
        // 先统一下单
        api.createPreOrder(params, new TaskCallback<String>() {

            // Failure and error both close whichever QR dialog is in use, report -1 and show a
            // long toast; polling is not started.
            @Override
            public void onFail(String t) {
                LOG.zz(TAG, "createPreOrder t = " + t, "w");

                if (isTV) {
                    qrDialog.dismissDialog();
                } else {
                    phoneQrDialog.dismissQRDialog();
                }

                payListener.onStvpayProcessor(-1, t);

                Toast.makeText(context, "创建预支付订单失败:" + t, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(int code) {
                LOG.zz(TAG, "createPreOrder code = " + code, "e");
                if (isTV) {
                    qrDialog.dismissDialog();
                } else {
                    phoneQrDialog.dismissQRDialog();
                }
                payListener.onStvpayProcessor(-1, String.valueOf(code));
                Toast.makeText(context, "创建预支付订单错误:" + code, Toast.LENGTH_LONG).show();

            }

            // Kept as a field of the callback so it is still readable after the try block. It
            // stays null if the reply is not valid JSON.
            private String qrUrl;

            @Override
            public void onSuccess(String t) {
                LOG.zz(TAG, "createPreOrder t = " + t);
                // A malformed reply is only logged; xiaoyTradeNo and sign then keep their earlier
                // values.
                try {
                    JSONObject jsonResult = new JSONObject(t);
                    Log.e("参数", jsonResult.toString());
                    qrUrl = jsonResult.optString("codeUrl");
                    Log.e("参数url", qrUrl);
                    xiaoyTradeNo = jsonResult.optString("xiaoyTradeNo");
                    sign = jsonResult.optString("sign");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // With no preset type, the QR is shown only while its dialog is still open. If the
                // user has closed it, the method returns before polling starts. With a preset
                // type, the URL goes to mOnStvPayQrListener when one is registered.
                if (payInfos.getCurrentPayType() == null) {
                    if (isTV) {
                        if (!qrDialog.isShowDialog()) {
                            return;
                        }
                    } else {
                        if (!phoneQrDialog.isShowing()) {
                            return;
                        }
                    }
                    // 展示二维码
                    if (isTV) {
                        // The TV dialog also receives the replaced channel along with the URL.
                        qrDialog.showQRImage(qrUrl, mPayChannel);
                    } else {
                        phoneQrDialog.showQRImage(qrUrl);
                    }
                } else {
                    if (mOnStvPayQrListener != null) {
                        mOnStvPayQrListener.onStvQr(qrUrl);
                    }
                }

                // 开启轮询
                repeatQueryOrderResult();
            }
        });
    }

    /**
     * Builds the extend JSON (user token, commodity and game codes, coupon fields, channel name)
     * and adds it URL-encoded. commodCode depends on the case: ypay with goods type 2 uses attach,
     * another channel with goods type 1 uses goodsId, and everything else uses Launcher.mAppId. On
     * a JSON or encoding exception the stack trace is printed and no extend parameter is added.
     */
    public static void setExtend(String channel, Context context, Map<String, String> params, StvPayInfo payInfos) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userTk", InitInfo.getUserTk(context));
            jsonObject.put("commodCode", String.valueOf(Launcher.mAppId));
            jsonObject.put("mainType", payInfos.getMainType());
            jsonObject.put("mainId", payInfos.getMainId());
            jsonObject.put("payType", payInfos.getCouponPayType());
            jsonObject.put("channelName", Launcher.mChannel);
            jsonObject.put("gameCode", String.valueOf(Launcher.mAppId));
            // Only the exact ypay code reaches this branch. Callers pass either the replaced QR
            // channel or the in-app pay type.
            if (channel.equals(PayType.ypay.getCode())) {
                jsonObject.put("userTk", InitInfo.getUserTk(context));
                if (payInfos.getGoodsType() == 2) {
                    jsonObject.put("commodCode", payInfos.getAttach());
                } else {
                    // 其他
                    jsonObject.put("commodCode", String.valueOf(Launcher.mAppId));
                }
                params.put("extend", URLEncoder.encode(jsonObject.toString(), "utf-8"));
            } else {
                // 其他购买
                if (payInfos.getGoodsType() == 1) {
                    jsonObject.put("userTk", InitInfo.getUserTk(context));
                    jsonObject.put("commodCode", payInfos.getGoodsId());
                    params.put("extend", URLEncoder.encode(jsonObject.toString(), "utf-8"));
                } else {
                    params.put("extend", URLEncoder.encode(jsonObject.toString(), "utf-8"));                    
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    // 支付蒙板响应
    private static View.OnClickListener phonePayTyeClickLsn = new View.OnClickListener() {
        // Handles a tap on a payment mode. The plain view tag holds the pay type, and the
        // R.id.pay_type tag holds the value forwarded to the QR dialog UI. QR modes open the phone
        // QR dialog, in-app modes go to getPrepayInfo, and hbfqpay first asks for the instalment
        // count.
        @Override
        public void onClick(View v) {

            String payType = (String) v.getTag();
            String payType2 = (String) v.getTag(R.id.pay_type);
            LOG.zz(TAG, "payType = " + payType + ", mPayType = " + mPayType + " payType2=" + payType2);
            // The tag must be a non-null String, since equals is called on mPayType below.
            mPayType = payType;
            if (mPayType.equals(PayType.tenpay.getCode())) {
                UMEvent.onEvent(v.getContext(), "PAY_TYPE_clicked_wx_qr");
                // Outside isYouHao, the WeChat and Alipay QR buttons request a yinlian QR instead.
                if (SubjectManager.getInstance().isYouHao()) {
                    startPhoneQrDialog(payType2, v.getContext(), PayType.tenpay.getCode(), mPayInfos);
                } else {
                    startPhoneQrDialog(payType2, v.getContext(), PayType.yinlian.getCode(), mPayInfos);
                }
            } else if (mPayType.equals(PayType.tenphpay.getCode())) {
                UMEvent.onEvent(v.getContext(), "PAY_TYPE_clicked_wx");

                // The in-app WeChat modes stop with a toast when WeChat is not installed. The
                // return comes before any pre-order and before the choice is saved.
                if (!getWxApi().isWXAppInstalled()) {
                    Toast.makeText(v.getContext(), "未安装微信，请使用其他方式支付", Toast.LENGTH_SHORT).show();
                    return;
                }

                getPrepayInfo(v.getContext(), mPayInfos, mPayType);
            } else if (mPayType.equals(PayType.alipay.getCode())) {
                UMEvent.onEvent(v.getContext(), "PAY_TYPE_clicked_ali_qr");
                if (SubjectManager.getInstance().isYouHao()) {
                    startPhoneQrDialog(payType2, v.getContext(), PayType.alipay.getCode(), mPayInfos);
                } else {
                    startPhoneQrDialog(payType2, v.getContext(), PayType.yinlian.getCode(), mPayInfos);
                }
            } else if (mPayType.equals(PayType.yinlian.getCode())) {
                UMEvent.onEvent(v.getContext(), "PAY_TYPE_clicked_jingdong_qr");
                startPhoneQrDialog(payType2, v.getContext(), PayType.yinlian.getCode(), mPayInfos);
            } else if (mPayType.equals(PayType.huabeiqrpay.getCode())) {
                UMEvent.onEvent(v.getContext(), "PAY_TYPE_clicked_ali_qr");
                startPhoneQrDialog(payType2, v.getContext(), PayType.huabeiqrpay.getCode(), mPayInfos);
                selectModeDialog.dismiss();
            } else if (mPayType.equals(PayType.aliphpay.getCode())) {
                UMEvent.onEvent(v.getContext(), "PAY_TYPE_clicked_ali");
                getPrepayInfo(v.getContext(), mPayInfos, mPayType);
            } else if (mPayType.equals(PayType.qqpay.getCode())) {
                UMEvent.onEvent(v.getContext(), "PAY_TYPE_clicked_qq_qr");
                startPhoneQrDialog(payType2, v.getContext(), PayType.qqpay.getCode(), mPayInfos);
            } else if (mPayType.equals(PayType.qqphpay.getCode())) {
                UMEvent.onEvent(v.getContext(), "PAY_TYPE_clicked_qq");
                getPrepayInfo(v.getContext(), mPayInfos, mPayType);
            } else if (mPayType.equals(PayType.ypay.getCode())) {
                UMEvent.onEvent(v.getContext(), "PAY_TYPE_clicked_ypay");
                getPrepayInfo(v.getContext(), mPayInfos, mPayType);
            } else if (mPayType.equals(PayType.huabeipay.getCode())) {
                UMEvent.onEvent(v.getContext(), "PAY_TYPE_clicked_huabei");
                getPrepayInfo(v.getContext(), mPayInfos, PayType.huabeipay.getCode());
            } else if (mPayType.equals(PayType.hbfqpay.getCode())) {
                // 花呗分期：先选择分期数
                final SelectStageDialog dialog = new SelectStageDialog(v.getContext());
                //设置金额
                dialog.setData(getCashFee(mPayInfos));
                // The count arrives as the confirm view's tag, which the cast requires to be an
                // Integer. It is stored in stages before getPrepayInfo reads it.
                dialog.setOnConfirmCallBack(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //分期数
                        stages = (int) v.getTag();
                        UMEvent.onEvent(v.getContext(), "PAY_TYPE_clicked_huabei_fq");
                        getPrepayInfo(v.getContext(), mPayInfos, PayType.hbfqpay.getCode());
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else if (mPayType.equals(PayType.jd2dcodepay.getCode())) {
                UMEvent.onEvent(v.getContext(), "PAY_TYPE_clicked_jingdong_qr");
                startPhoneQrDialog(payType2, v.getContext(), PayType.jd2dcodepay.getCode(), mPayInfos);
            }

            // 银联模拟支付宝
            if (mPayType.equals(PayType.unionalipay.getCode())) {
                // unionalipay reuses the Alipay click event name and goes straight to the in-app
                // pre-order.
                UMEvent.onEvent(v.getContext(), "PAY_TYPE_clicked_ali");
                getPrepayInfo(v.getContext(), mPayInfos, mPayType);
            }

            // 银联模拟微信
            if (mPayType.equals(PayType.unionweichat.getCode())) {
                UMEvent.onEvent(v.getContext(), "PAY_TYPE_clicked_wx");
                if (!getWxApi().isWXAppInstalled()) {
                    Toast.makeText(v.getContext(), "未安装微信，请使用其他方式支付", Toast.LENGTH_SHORT).show();
                    return;
                }
                getPrepayInfo(v.getContext(), mPayInfos, mPayType);
                // This mode closes the selection dialog right after requesting the pre-order.
                selectModeDialog.dismiss();
            }
            // Runs for every tap that did not return early, including a type that matched no
            // branch above.
            PreferenceUitl.getInstance(v.getContext()).saveString(PREF_KEY_PHONE_PAY_CHANNEL, payType);
        }
    };

    /**
     * On the TV dialog, moving focus onto a channel button requests a new QR pre-order for that
     * channel at once. Each focus gain therefore creates an order and resets the polling timer.
     * Losing focus does nothing. Nothing happens either when no order is stored or when a pay type
     * is preset.
     */
    private static View.OnFocusChangeListener payTypeClicklsn = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            String channel = (String) v.getTag();
            LOG.zz(TAG, "payTypeClicklsn channel = " + channel + ", hasFocus = " + hasFocus);

            if (hasFocus) {
                if (mPayInfos != null && mPayInfos.getCurrentPayType() == null) {
                    LOG.i(TAG, "updateDialogUI2:" + channel);
                    // 非有号主体时，微信、支付宝二维码改用银联通道
                    if (!SubjectManager.getInstance().isYouHao() && ((PayType.tenpay.getCode().equals(channel) || PayType.alipay.getCode().equals(channel)))) {
                        channel = PayType.yinlian.getCode();
                    }

                    updateDialogUI("", v.getContext(), channel, mPayInfos, true);
                }
            }
        }
    };

    /**
     * Back key on the mode-selection dialog. It acts on key-up only, so one press reports -2 once,
     * and it cancels pending status queries. Returning false leaves the event unconsumed, so the
     * dialog's own back handling still runs.
     */
    private static DialogInterface.OnKeyListener selectDialogKeyLsn = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                // 支付取消
                payListener.onStvpayProcessor(-2, "取消支付");
                // 取消轮询循环查询
                if (repeatQuery != null) {
                    repeatQuery.removeMessages(MSG_QUERY_RESULT);
                }
            }
            return false;
        }
    };

    /**
     * 查询支付返回结果
     */
    private static Handler repeatQuery = new Handler() {
        // Each MSG_QUERY_RESULT sends one status query and schedules the next one, unless one is
        // already pending. That check keeps a single chain when repeatQueryOrderResult is called
        // again.
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
            case MSG_QUERY_RESULT:
                queryOrderResult(mPayInfos);
                if (repeatQuery.hasMessages(MSG_QUERY_RESULT)) {
                    return;
                }
                // The delay grows with the time since startQueryTime: 3 s under 90 s, 10 s under
                // 180 s, 30 s up to 5 minutes, then polling stops. Example: a tick at 100 s
                // schedules the next one 10 s later; a tick at 301 s schedules nothing.
                if (System.currentTimeMillis() - startQueryTime > 5 * 60 * 1000) {
                    return;
                } else if (System.currentTimeMillis() - startQueryTime < 90 * 1000) {
                    repeatQuery.sendEmptyMessageDelayed(MSG_QUERY_RESULT, 3 * 1000);
                } else if (System.currentTimeMillis() - startQueryTime < 90 * 2 * 1000) {
                    repeatQuery.sendEmptyMessageDelayed(MSG_QUERY_RESULT, 10 * 1000);
                } else {
                    repeatQuery.sendEmptyMessageDelayed(MSG_QUERY_RESULT, 30 * 1000);
                }
                break;
            }
            super.dispatchMessage(msg);
        }
    };

    /**
     * 初始化支付相关的弹窗和参数
     *
     * @param context
     */
    public static void init(Context context) {

        // 初始化屏幕分辨率参数
        DisplayHelper.initDisplayParams(context);
        // 初始化一些支付参数
        initPayParams(context);
        // The selection dialog and its back-key handler are created once here, and pay() and the
        // listeners reuse this instance.
        selectModeDialog = new PaySelectModeDialog(context);
        selectModeDialog.setSelectModeDialogOnKeyLsn(selectDialogKeyLsn);
        new QRCodeDialog(context);
        new QRCodePortraitDialog(context);
        // init() must run before pay(): qrDialog, phoneQrDialog and selectModeDialog are assigned
        // only here.
        qrDialog = PayViewFactory.getInstance().getPayView();
        // 移动支付 二维码显示
        phoneQrDialog = new PhoneQRDialog(context);
        // With this focus listener registered, focus changes on the TV dialog trigger QR
        // pre-orders.
        qrDialog.setPayTypeFocuslsn(payTypeClicklsn);
    }

    /**
     * Creates the QQ wallet API from the configured app id. Whether mobile QQ supports payment is
     * only logged, not stored. Also creates the wallet SDK handle used by callYPayApi.
     */
    private static void initPayParams(Context context) {
        String pkgName = context.getPackageName();
        LOG.zz(TAG, "pay() initPayParams pkgName = " + pkgName);

        qqAppId = DatConfigManager.getInstance().getQqAppId();
        openApi = OpenApiFactory.getInstance(context, qqAppId);
        if (openApi != null) {
            boolean isSupport = openApi.isMobileQQSupportApi("pay");
            //“pay”为固定值，不能修改
            if (!isSupport) {
                LOG.i(TAG, "不支持手机QQ支付");
            } else {
                LOG.i(TAG, "支持手机QQ支付");
            }
        } else {
            LOG.i(TAG, "手机QQ支付实例化失败");
        }
        // 小悦支付
        ixyapi = XYAPIFactory.createXYAPI(context, null);
    }

    /**
     * Returns true when an installed activity can handle Alipay's app URI scheme, as resolved
     * through the package manager.
     */
    public static boolean isAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * While Launcher.activity is set, creates a new WeChat API object and registers the configured
     * app id on every call. Otherwise it returns the instance from an earlier call, which is null
     * if no earlier call created one.
     */
    private static IWXAPI getWxApi() {
        if (Launcher.activity != null) {
            wxAppId = DatConfigManager.getInstance().getWxAppId();
            msgApi = WXAPIFactory.createWXAPI(Launcher.activity, null);
            // 将该app注册到微信
            msgApi.registerApp(wxAppId);
        }
        return msgApi;
    }

    /**
     * 支付 tvOrPhone == "TV" 则显示电视的二维码
     *
     * @param context 上下文
     * @param infos 信息
     * @param tvOrPhone tv和phone
     * @param payLsn pay监听
     */
    public static void pay(Context context, StvPayInfo infos, final String tvOrPhone, OnStvPayResultListener payLsn) {
        // The API, listener, order and transaction id are stored in statics before any dialog
        // opens, because the listeners and callbacks read them later.
        api = Api.getInstance(context);

        payListener = payLsn;
        mPayInfos = infos;
        LOG.i("sjy", "print StvPayInfo = " + infos.toString());
        transId = UUID.randomUUID().toString();

        LOG.zz("sjy", "pay() tvOrPhone = " + tvOrPhone);
        // 电视端或已指定支付方式时，显示电视二维码支付
        if (!TextUtils.isEmpty(tvOrPhone) && tvOrPhone.equalsIgnoreCase("TV") || infos.getCurrentPayType() != null) {
            // && binds tighter than ||, so the TV flow runs for a TV request and also whenever a
            // pay type is preset, even on a phone request. Default channel: with goods type 1, a
            // closed wallet config or hiding without login, use tenpay for isYouHao and
            // huabeiqrpay otherwise. In all other cases use ypay when yCoinFlag is Y, else the
            // same fallback.
            boolean isOpen = MainConfigManager.getIns().isConfigOpen(Launcher.getInstance().getContext(), "wallet");
            String defaultPay;
            if (infos.getGoodsType() == 1 || !isOpen || DatConfigManager.getInstance().ishidePayWithoutLogin()) {
                // 不开放Y余额支付：有号默认微信二维码，否则默认华贝二维码
                if (SubjectManager.getInstance().isYouHao()) {
                    defaultPay = PayType.tenpay.getCode();
                } else {
                    defaultPay = PayType.huabeiqrpay.getCode();
                }
            } else {
                // 获取是否有Y余额支付  有Y余额支付优先使用
                if ("Y".equalsIgnoreCase(infos.getyCoinFlag())) {
                    // 可以选择Y余额支付方式
                    defaultPay = PayType.ypay.getCode();
                } else {
                    if (SubjectManager.getInstance().isYouHao()) {
                        // 有号首选微信二维码支付
                        defaultPay = PayType.tenpay.getCode();
                    } else {
                        defaultPay = PayType.huabeiqrpay.getCode();
                    }
                }
            }
            // A saved TV channel wins over the default, and a preset pay type wins over both.
            // Example: wallet open, yCoinFlag Y and nothing saved gives ypay; tenpay saved gives
            // tenpay, though startTVPayDialog may still switch it to ypay.
            String lastChannel = PreferenceUitl.getInstance(context).getString(PREF_KEY_TV_PAY_CHANNEL, defaultPay);

            if (infos.getGoodsType() == 1 && PayType.ypay.getCode().equals(lastChannel)) {
                lastChannel = PayType.ypay.getCode();
            }
            if (infos.getCurrentPayType() != null) {
                lastChannel = infos.getCurrentPayType().getCode();//直接使用指定支付方式的
            }
            LOG.zz("sjy", "TV pay() lastChannel = " + lastChannel);
            startTVPayDialog(context, lastChannel, infos);
        } else {
            // 显示手机二维码，有些支付方式需要吊起支付宝，微信等
            startPhoneSelectDialog(context, mPayInfos);
        }
    }

    /**
     * Register this before pay() with a preset pay type to receive the code URL and the success
     * notice.
     */
    public static void setOnStvPayQrListener(OnStvPayQrListener onStvPayQrListener) {
        mOnStvPayQrListener = onStvPayQrListener;
    }

    /**
     * Last tapped pay type. Only phonePayTyeClickLsn writes and reads it.
     */
    private static String mPayType = "";

    /**
     * 调用微信支付
     * 
     * @param appId
     * @param partnerId
     * @param prePayId
     * @param nonceStr
     * @param timeStamp
     * @param sign
     */
    private static void callWxPay(String appId, String partnerId, String prePayId, String nonceStr, String timeStamp, String sign) {
        // Every field, including the signature, comes from the server reply. Sign=WXPay is the
        // fixed package value that WeChat's SDK app pay uses.
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prePayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;

        List<NameValuePair> signParams = new LinkedList<>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

        req.sign = sign;
        // Each getWxApi() call here returns a newly created instance while Launcher.activity is
        // set. registerApp is applied with the appid from the reply before the request is sent.
        getWxApi().registerApp(appId);
        getWxApi().sendReq(req);
    }

    /**
     * 调用支付宝支付
     * 
     * @param context
     * @param infos
     */
    private static void callZfbPay(final Context context, StvPayInfo infos) {
        // The signed order string that getPrepayInfo took from the server's msg and stored on the
        // order.
        final String orderInfo = infos.getPrePayInfo();   // 订单信息

        LOG.zz(TAG, "callZfbPay() orderInfo decode = " + orderInfo);

        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread and its
        // result map is posted to mHandler. The context must be an Activity for the cast to
        // succeed.
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask((Activity)context);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Fills a QQ wallet PayApi from the values getPrepayInfo stored on the order plus the
     * configured app id. The callback scheme is qwallet followed by that id, and the signature
     * type is HMAC-SHA1. If checkParams fails, the failure is only logged; the listener hears
     * nothing, while the polling started by getPrepayInfo carries on.
     */
    private static void callQQPay(Context context, StvPayInfo infos) {
        LOG.zz(TAG, "callQQPay() infos = ");

        PayApi api = new PayApi();

        api.appId = qqAppId;
        api.serialNumber = infos.getSerialNumber();
        api.callbackScheme = "qwallet" + qqAppId;
        api.tokenId = infos.getTokenId();
        api.pubAcc = infos.getPubAcc();
        api.pubAccHint = "更多攻略请关注" + SubjectManager.getInstance().getSubjectName() + "微信公众号:sample-account";
        api.nonce = infos.getNonce();
        api.timeStamp = infos.getTimeStamp();
        api.bargainorId = infos.getBargainorId();
        api.sig = infos.getSig();
        api.sigType = "HMAC-SHA1";

        LOG.zz(TAG, "callQQPay() params api.appId = " + api.appId + ", api.serialNumber = " + api.serialNumber + ", api.tokenId = " + api.tokenId + ", api.pubAcc = " + api.pubAcc + ", api.pubAccHint = " + api.pubAccHint + ", api.nonce = " + api.nonce + ", api.timeStamp = " + api.timeStamp + ", " + "api.bargainorId = " + api.bargainorId + ", api.sig = " + api.sig + ", api.sigType  =" + api.sigType);
        if (api.checkParams()) {
            LOG.zz(TAG, "callQQPay() params valid");
            // 支付
            openApi.execApi(api);
        } else {
            LOG.zz(TAG, "callQQPay() params invalid");
        }
    }

    /**
     * 吊起悠币支付
     * 
     * @param context
     * @param orderNo
     * @param exterOrderNo
     */
    private static void callYPay(final Context context, String orderNo, String exterOrderNo) {
        // Asks for confirmation before charging the wallet. A TV alert is shown when the device is
        // not a phone; otherwise a PayConfirmDialog shows the amount of mPayInfos. Only confirming
        // calls callYPayApi.
        if (!DensityUtil.isPhone(context)) {
            //电视普通弹窗
            final MyAlertDialog alertDialog = MyAlertDialog.getInstance(context);
            alertDialog.setAlertMes("您确认支付吗？");
            alertDialog.setPositiveButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callYPayApi(context, orderNo, exterOrderNo, alertDialog);
                }

            });

            alertDialog.show();
        } else {
            //手机
            final PayConfirmDialog confirmDialog = new PayConfirmDialog(context);
            confirmDialog.setPayInfo(String.valueOf(getCashFee(mPayInfos)), mPayInfos.getCpName(), mPayInfos.getBody());
            confirmDialog.setConfirmCallback(new PayConfirmDialog.PayConfirmCallback() {
                @Override
                public void ok() {
                    callYPayApi(context, orderNo, exterOrderNo, confirmDialog);
                }

                @Override
                public void cancle() {
                    // Cancelling on the phone also closes the mode-selection dialog.
                    if (selectModeDialog != null && selectModeDialog.isShowing()) {
                        selectModeDialog.dismiss();
                    }
                }
            });
            confirmDialog.show();
        }
    }

    /**
     * Sends the wallet order pair through the SDK handle created in initPayParams; this path does
     * not use polling.
     */
    private static void callYPayApi(final Context context, String orderNo, String exterOrderNo, Dialog dialog) {
        XYReq xyReq = new XYReq.Builder().orderNo(orderNo).exterOrderNo(exterOrderNo).callback(new XYReq.PayCallback() {
            @Override
            public void payCallback(int payStatus, String message) {
                LOG.i(TAG, "ypan->payStatus:" + payStatus + " orderNo:" + message);
                // Status 1 reports success, closes the confirm dialog, asks a showing TV dialog to
                // refresh its server info and closes the selection dialog. Status -1 reports
                // failure. Any other status does nothing.
                if (payStatus == 1) {
                    payListener.onStvpayProcessor(0, message);
                    ToastUtil.show(context, "支付成功");
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (qrDialog.isShowDialog()) {
                        qrDialog.getServerInfo();
                    }
                    //关闭支付选择窗口
                    if (selectModeDialog != null && selectModeDialog.isShowing()) {
                        selectModeDialog.dismiss();
                    }
                } else if (payStatus == -1) {
                    payListener.onStvpayProcessor(-1, message);
                }
            }
        }).build();
        ixyapi.sendReq(xyReq);
    }

    /**
     * Shows the phone mode-selection dialog for the order. The amount comes from getAmount. The
     * wallet button is hidden for goods type 1 or a closed wallet config, which are fewer checks
     * than the TV dialog makes.
     */
    private static void startPhoneSelectDialog(Context context, StvPayInfo infos) {

        // The same click listener serves this dialog and the TV dialog's phone buttons.
        selectModeDialog.setPhonePayClickLsn(phonePayTyeClickLsn);
        selectModeDialog.setOnBackClickLsn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payListener.onStvpayProcessor(-2, "取消支付");
                selectModeDialog.dismiss();
                // 通知插件取消订单
                CancelOrder order = new CancelOrder("支付取消", -1);
                // The host learns of the cancel through a JSON-serialised CancelOrder with code
                // -1, separately from the -2 given to the listener.
                Launcher.getInstance().getSdkInterface().onPluginMessage(GsonUtil.bean2Json(order));
            }
        });
        selectModeDialog.showPaySelectWindow();
        selectModeDialog.setProductName(SubjectManager.getInstance().filterYCoin(infos.getDetail()));
        double mon = getAmount(infos);
        selectModeDialog.setMoney(MoneyFormat.formatMoney(mon) + "元");

        boolean isOpen = MainConfigManager.getIns().isConfigOpen(Launcher.getInstance().getContext(), "wallet");
        // 是否展示Y余额支付按钮
        if (infos.getGoodsType() == 1 || !isOpen) {
            selectModeDialog.hideYPayBtn();
        } else {
            selectModeDialog.showYPayBtn();
        }
    }

    /**
     * Creates an in-app pre-order and acts on the reply. payChannel is set by successive ifs, so
     * later ones win: first the configured channel for the type, then a fixed 38 for one host
     * package, then the union codes. Example: unionweichat inside that package ends with
     * payChannel unionweichat.
     */
    private static void getPrepayInfo(final Context context, final StvPayInfo payInfos, final String payType) {
        LOG.zz(TAG, "getPrepayInfo payType = " + payType);
        final Map<String, String> params = new HashMap<>();

        if (payType.equals(PayType.tenphpay.getCode())) {
            params.put("payChannel", DatConfigManager.getInstance().getWxPayChannel());
        }

        if (payType.equals(PayType.aliphpay.getCode())) {
            params.put("payChannel", DatConfigManager.getInstance().getAliPhonePayChannel());

        }
        if (payType.equals(PayType.ypay.getCode())) {
            params.put("payChannel", "150");
        }

        if (payType.equals(PayType.qqphpay.getCode())) {
            params.put("payChannel", DatConfigManager.getInstance().getQQPayChannel());

        }

        if (payType.equals(PayType.hbfqpay.getCode())) {
            params.put("payChannel", DatConfigManager.getInstance().getHBFQPayChannel());
            params.put("stagesNum", String.valueOf(stages));//分期数
        }

        if (payType.equals(PayType.huabeipay.getCode())) {
            params.put("payChannel", DatConfigManager.getInstance().getHBPayChannel());
        }

        String pkgName = context.getPackageName();
        LOG.zz(TAG, "pay() getPrepayInfo pkgName = " + pkgName);
        // This override replaces the configured channel for every pay type except the two union
        // types, which are set after it.
        if (pkgName.equals("com.lordalia.calabash.ph")) {
            params.put("payChannel", "38");
        }

        if (payType.equals(PayType.unionalipay.getCode())) {
            params.put("payChannel", PayType.unionalipay.getCode());
        }

        if (payType.equals(PayType.unionweichat.getCode())) {
            params.put("payChannel", PayType.unionweichat.getCode());
        }

        params.put("corpId", payInfos.getCorpId());
        params.put("appId", payInfos.getAppId());
        params.put("outTradeNo", payInfos.getOutTradeNo());
        params.put("appChannel", payInfos.getAppChannel());
        params.put("notifyUrl", payInfos.getNotifyUrl());
        params.put("transID", transId);
        params.put("sign", payInfos.getSign());
        params.put("payType", payType);
        setPrice(params, payInfos);

        try {
            // Unlike the QR path, body comes from getDetail and payType is sent as well.
            params.put("body", URLEncoder.encode(payInfos.getDetail(), "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        params.put("attach", payInfos.getAttach());

        // extend is chosen from payType here, not from the resolved payChannel.
        setExtend(payType, context, params, payInfos);
        if (payInfos.getGoodsType() == 3) {
            params.put("appIdIndependent", CLOUD_APP_NO);
        }

        LOG.i(TAG, "getPrepayInfo param:" + params.toString());
        Api.getInstance(context).createPreOrder(params, new TaskCallback<String>() {
            @Override
            public void onSuccess(String t) {
                // The resolved payChannel decides between the native and the bank mini-program or
                // H5 flows for WeChat and Alipay. It is empty when no rule above set one.
                String currentPayType = "";
                if (params.get("payChannel") == null) {
                    currentPayType = "";
                } else {
                    currentPayType = params.get("payChannel");
                }
                // An empty reply is ignored: the listener is not called and polling does not
                // start.
                if (!TextUtils.isEmpty(t)) {
                    LOG.i(TAG, "response:" + t);
                    try {
                        JSONObject jsonResult = new JSONObject(t);
                        Log.i("StvPay支付订单", jsonResult.toString());
                        String msg;
                        // WeChat app pay: msg is itself JSON holding prepayid and a nested
                        // callPayParams JSON with the other request fields. This is skipped for
                        // the tenpay_zhaoshang channel, which uses the mini program below.
                        if (payType.equals(PayType.tenphpay.getCode()) && (!currentPayType.equals(PayType.tenpay_zhaoshang.getCode()))) {//微信
                            msg = jsonResult.optString("msg");
                            JSONObject msgJson = new JSONObject(msg);
                            String prepayid = msgJson.optString("prepayid");
                            String callPayParams = msgJson.optString("callPayParams");

                            JSONObject callPayParamsJson = new JSONObject(callPayParams);
                            final String appid = callPayParamsJson.optString("appid");
                            String partnerId = callPayParamsJson.optString("partnerid");
                            String nonceStr = callPayParamsJson.optString("noncestr");
                            String timeStamp = callPayParamsJson.optString("timestamp");
                            String sign = callPayParamsJson.optString("sign");

                            callWxPay(appid, partnerId, prepayid, nonceStr, timeStamp, sign);

                        }
                        // Grouped as (aliphpay without alipay_zhaoshang) or hbfqpay or huabeipay.
                        // Each is handed to the Alipay SDK with msg as the order string, and its
                        // result comes back through mHandler, not through polling.
                        if (payType.equals(PayType.aliphpay.getCode()) && (!currentPayType.equals(PayType.alipay_zhaoshang.getCode())) || payType.equals(PayType.hbfqpay.getCode()) || payType.equals(PayType.huabeipay.getCode())) {//支付宝
                            msg = jsonResult.optString("msg");

                            LOG.zz(TAG, "call alipay before, msg = " + msg);
                            payInfos.setPrePayInfo(msg);
                            callZfbPay(context, payInfos);
                        }

                        // msg carries the mini-program id under appId and the query string under
                        // appInfo.
                        if (currentPayType.equals(PayType.tenpay_zhaoshang.getCode())) {// 招商微信
                            msg = jsonResult.optString("msg");
                            JSONObject msgJson = new JSONObject(msg);
                            String cmbMiniAppId = msgJson.optString("appId");
                            String path = msgJson.optString("appInfo");
                            LOG.zz(TAG, "call tenpay_zhaoshang before, cmbMiniAppId = " + cmbMiniAppId);
                            LOG.zz(TAG, "call tenpay_zhaoshang before, path = " + path);
                            zhaohangTenpay(context, cmbMiniAppId, path);
                        }

                        // The bank Alipay channel loads codeUrl in an invisible H5 dialog and is
                        // then polled.
                        if (currentPayType.equals(PayType.alipay_zhaoshang.getCode())) {//招商支付宝
                            String codeUrl = jsonResult.optString("codeUrl");
                            LOG.zz(TAG, "call alipay_zhaoshang before, codeUrl = " + codeUrl);
                            zhaoshangAliPay(context, codeUrl);
                        }

                        // The QQ token id is used as both serial number and token, and the
                        // timestamp is local time in milliseconds, not a value from the reply.
                        if (payType.equals(PayType.qqphpay.getCode())) {//手机QQ
                            msg = jsonResult.optString("msg");
                            JSONObject msgJson = new JSONObject(msg);

                            String callPayParams = msgJson.optString("callPayParams");

                            JSONObject callPayParamsJson = new JSONObject(callPayParams);
                            String tokenId = callPayParamsJson.optString("tokenId");
                            String pubAcc = callPayParamsJson.optString("pubAcc");
                            String nonce = callPayParamsJson.optString("nonce");
                            String bargainorId = callPayParamsJson.optString("bargainorId");
                            String sig = callPayParamsJson.optString("sign");

                            payInfos.setSerialNumber(tokenId);
                            payInfos.setTokenId(tokenId);
                            payInfos.setPubAcc(pubAcc);
                            payInfos.setNonce(nonce);
                            payInfos.setTimeStamp(System.currentTimeMillis());
                            payInfos.setBargainorId(bargainorId);
                            payInfos.setSig(sig);

                            callQQPay(context, payInfos);
                        }

                        // getString throws when either number is missing. The catch below then
                        // skips the wallet confirmation and every later step.
                        if (payType.equals(PayType.ypay.getCode())) {//悠币
                            String orderNo = jsonResult.getString("thirdTradeNo");
                            String exterOrderNo = jsonResult.getString("xiaoyTradeNo");
                            callYPay(context, orderNo, exterOrderNo);
                        }
                        // Polling starts, after storing xiaoyTradeNo, for WeChat app pay outside
                        // the bank channel, for QQ, for both union types and for bank Alipay.
                        // Native Alipay and the wallet rely on their SDK callbacks.
                        if ((payType.equals(PayType.tenphpay.getCode()) && (!currentPayType.equals(PayType.tenpay_zhaoshang.getCode()))) || payType.equals(PayType.qqphpay.getCode()) || payType.equals(PayType.unionweichat.getCode()) || payType.equals(PayType.unionalipay.getCode()) || currentPayType.equals(PayType.alipay_zhaoshang.getCode())) {// 开启订单轮询
                            xiaoyTradeNo = jsonResult.optString("xiaoyTradeNo");
                            repeatQueryOrderResult();
                        }

                        // The union types pass msg to UnifyPayPlugin, with 01 for WeChat and 02
                        // for Alipay, after polling has been scheduled.
                        if (payType.equals(PayType.unionweichat.getCode())) {
                            unifyPay("01", jsonResult);
                        }

                        if (payType.equals(PayType.unionalipay.getCode())) {
                            unifyPay("02", jsonResult);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        LOG.zz(TAG, "getPrepayInfo exception e = " + e.getMessage());
                    }
                }
            }

            // Failure and error report -1 with the server text or code; no dialog is closed.
            @Override
            public void onFail(String code) {
                LOG.zz(TAG, "getPrepayInfo onFail code= " + code);
                payListener.onStvpayProcessor(-1, code);
            }

            @Override
            public void onError(int code) {
                LOG.zz(TAG, "getPrepayInfo onError code= " + code);
                payListener.onStvpayProcessor(-1, String.valueOf(code));
            }
        });
    }

    /**
     * Shows codeUrl in an H5 dialog on Launcher.activity with alpha 0, so the page loads without
     * being visible.
     */
    private static void zhaoshangAliPay(Context context, String codeUrl) {
        H5CommonDialog h5CommonDialog = new H5CommonDialog(Launcher.activity);
        h5CommonDialog.setH5Url(codeUrl);
        h5CommonDialog.setAlpha(0f);
        h5CommonDialog.show();
    }

    /**
     * Launches a WeChat mini program. userName is the id from the reply, path is a fixed page with
     * appInfo as its query string, and type 0 is the release program in the WeChat SDK. A new API
     * object is made with the configured app id.
     */
    private static void zhaohangTenpay(Context context, String cmbOrderId, String path) {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        String appId = DatConfigManager.getInstance().getWxAppId();
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = cmbOrderId; // 填小程序原始id
        req.path = "pages/pay/index?" + path;         //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = 0;

        api.sendReq(req);
    }

    /**
     * 银联统一支付
     * @param channelPayType
     * @param jsonResult
     */
    private static void unifyPay(String channelPayType, JSONObject jsonResult) {
        // The server's msg is passed as payData. Any Throwable is printed and swallowed, so the
        // listener is not told.
        try {
            String appPayRequest = jsonResult.optString("msg");
            UnifyPayPlugin payPlugin = UnifyPayPlugin.getInstance(Launcher.activity);
            UnifyPayRequest payRequest = new UnifyPayRequest();
            payRequest.payChannel = channelPayType;
            payRequest.payData = appPayRequest;
            payPlugin.sendPayRequest(payRequest);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the start of polling and schedules the first status query 5 seconds later; repeatQuery
     * then reschedules itself.
     */
    private static void repeatQueryOrderResult() {
        startQueryTime = System.currentTimeMillis();
        repeatQuery.sendEmptyMessageDelayed(MSG_QUERY_RESULT, (long) (5 * 1000));
    }

    /**
     * Asks the server for the status of the latest pre-order, using the xiaoyTradeNo and sign from
     * the latest reply. A null order sends nothing, but the schedule in repeatQuery carries on.
     */
    private static void queryOrderResult(final StvPayInfo payInfos) {
        if (payInfos != null) {
            Map<String, String> params = new HashMap<>();
            params.put("outType", "1");
            params.put("corpId", payInfos.getCorpId());
            params.put("appId", payInfos.getAppId());
            params.put("xiaoyTradeNo", xiaoyTradeNo);
            params.put("outTradeNo", payInfos.getOutTradeNo());
            params.put("sign", sign);
            api.queryOrderResult(params, new TaskCallback<String>() {

                @Override
                public void onSuccess(String t) {
                    LOG.zz(TAG, "queryOrderResult t = " + t);
                    try {
                        JSONObject jsonResult = new JSONObject(t);

                        String status = jsonResult.optString("status");
                        String paystatus = jsonResult.optString("payStatus");
                        // Paid means status 0 with payStatus 2 or 10. On that reply the dialogs
                        // close, the QR listener is told and pending queries are removed. Any
                        // other reply leaves polling running until the time limit.
                        if (status.equals("0") && (paystatus.equals("2") || paystatus.equals("10"))) {
                            payListener.onStvpayProcessor(0, t);

                            // 销毁二维码Dialog，选择支付方式Dialog
                            if (qrDialog.isShowDialog()) {
                                qrDialog.dismissDialog();
                            } else if (phoneQrDialog.isShowing()) {
                                phoneQrDialog.dismissQRDialog();
                            }
                            if (selectModeDialog.isShowing()) {
                                selectModeDialog.dismiss();
                            }
                            ToastUtil.show(Launcher.activity, "支付成功");
                            if (mOnStvPayQrListener != null) {
                                mOnStvPayQrListener.paySuccess();
                            }

                            // 取消轮询反复请求查询支付结果
                            repeatQuery.removeMessages(MSG_QUERY_RESULT);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Query errors and failures are only logged, and the next scheduled tick tries
                // again.
                @Override
                public void onError(int code) {
                    LOG.zz(TAG, "queryOrderResult code = " + code, "e");
                }

                @Override
                public void onFail(String t) {
                    LOG.zz(TAG, "queryOrderResult t = " + t, "w");
                }

            });
        }
    }

    /**
     * Returns the same figure as getAmount. The instalment and wallet confirmation dialogs use it.
     */
    public static  double getCashFee(StvPayInfo payInfos) {
        double amount = getAmount(payInfos);
        return amount;
    }

    /**
     * 支付回调
     * @param code 0 成功,其他失败
     * @param message 相关信息
     */
    public static void payCallback(int code,String message){
        // Lets outside code report a result to the current listener. The null check makes it do
        // nothing before pay() has run.
        if (payListener != null){
            payListener.onStvpayProcessor(code,message);
        }
    }

}
