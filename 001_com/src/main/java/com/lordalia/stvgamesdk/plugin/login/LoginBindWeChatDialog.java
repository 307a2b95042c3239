/*
 * Dialog that shows a WeChat account-binding QR code and polls the server until the bind succeeds,
 * fails or times out. On show it requests QR data with the stored xyAccount and renders the
 * returned URL into a bitmap on a background thread. It then posts PollRunnable on a Handler, and
 * each poll asks for the bind status by the QR's uuid. A poll then re-posts itself, shows the
 * refresh overlay, or on success saves preferences, dismisses and calls the listener. Dismissing
 * removes queued polls, stops the loader, records stay time and detaches the WeChat OAuth object.
 */
package com.lordalia.stvgamesdk.plugin.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.ysdk.business.UMEvent;
import com.lordalia.stvgamesdk.plugin.bean.AccountBindBean;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.ScrollImageBean;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.ysdk.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.NetWorkUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.LoadingViewSmall;
import com.lordalia.stvgamesdk.plugin.widgets.PageIndicator;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.SlideShowView;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;
import com.lordalia.stvgamesdk.plugin.windows.UserAgreementDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserPrivacyDialog;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Also registered as a WeChat OAuthListener; its callbacks only log or draw the QR bytes they
 * receive.
 */
public class LoginBindWeChatDialog extends BaseDialog implements View.OnClickListener, OAuthListener {

    private static final String TAG = "LoginWeChat";
    /**
     * Invoked after a code-200 bind result, once the dialog is dismissed; may be null.
     */
    private LoginTvDialog.LoginCompleteListener listener;

    private Context mContext;
    private ImageView iv_qr_pic;
    private SlideShowView slide_show_view;
    private PageIndicator page_indicator;
    private TextView tv_left_welfare, tv_account_desc, tv_privacy
            , tv_check_privacy_selected;
    private ScoreTopBarLayout back;
    private PercentLinearLayout ll_toast;
    private LoadingViewSmall loading_small;
    private InitInfo initInfo;
    private PercentRelativeLayout qr_box;
    /**
     * Last QR response; its uuid drives polling, and each response overwrites it, including a null
     * one.
     */
    private AccountBindBean wxQrInfo;
    private PreferenceUitl preferenceUitl;

    /**
     * Poll timing: entries with checkLoginCount 0 to 20 wait 3000 ms before the next poll, entries
     * 21 to 60 wait 5000 ms, and entry 61 stops. With only pending replies that is 3 + 21×3 + 40×5
     * = 266 seconds of delay, not counting request time.
     */
    private static final int CHECK_LOGIN_DURATION = 3000;
    private static final int CHECK_LOGIN_DURATION2 = 5000;
    private static final int CHECK_LOGIN_TIMES = 60;
    /**
     * checkLoginCount counts poll requests for the current QR; duration is the delay used when
     * re-posting the poll.
     */
    private int checkLoginCount, duration;
    /**
     * Created in initView with Handler's no-argument constructor, so posted polls run on the
     * Looper of the thread that builds the view.
     */
    private MyHandler myHandler;

    private CheckBox cb_agree_agreement;

    public LoginBindWeChatDialog(Context context, LoginTvDialog.LoginCompleteListener listener) {
        super(context);
        mContext = context;
        this.listener = listener;
        // duration starts at the short interval and is set back to it whenever a new QR starts
        // polling.
        duration = CHECK_LOGIN_DURATION;
        // Shared preference helper, used to read xyAccount and to write loginType after a bind.
        preferenceUitl = PreferenceUitl.getInstance(getContext());
    }

    @Override
    public int getLayout() {
        // Chooses the portrait layout from the launcher activity's orientation, otherwise the
        // landscape one.
        return DeviceState.getOrientation(Launcher.activity) == Configuration.ORIENTATION_PORTRAIT ?
                R.layout.layout_login_by_wechat_portrait : R.layout.layout_login_by_wechat;
    }

    /**
     * Set in onUMEventStart on each show and read in onUMEventEnd on dismiss.
     */
    private long stayStart;

    @Override
    public void initView(View rooView) {
        // Both must exist before the show listener runs, because getQrInfo leads to
        // myHandler.postDelayed(pollRunnable, ...).
        myHandler = new MyHandler();
        pollRunnable = new PollRunnable();
        page_indicator = (PageIndicator) rooView.findViewById(R.id.page_indicator);
        PercentRelativeLayout rl_qr_root = (PercentRelativeLayout) rooView.findViewById(R.id.rl_qr_root);
        rl_qr_root.setBackgroundDrawable(SelectorUtil.getDrawable(
                DisplayHelper.getInstance(mContext).getSizeByMinWidth(6), Color.WHITE));
        iv_qr_pic = (ImageView) rooView.findViewById(R.id.iv_qr_pic);
        setQrViewMargin();
        slide_show_view = (SlideShowView) rooView.findViewById(R.id.slide_show_view);
        tv_left_welfare = (TextView) rooView.findViewById(R.id.tv_left_welfare);
        tv_account_desc = (TextView) rooView.findViewById(R.id.tv_account_desc);

        tv_account_desc.setText(SubjectManager.getInstance().getLoginTips());

        ll_toast = (PercentLinearLayout) rooView.findViewById(R.id.ll_toast);
        loading_small = (LoadingViewSmall) rooView.findViewById(R.id.loading_small);
        Button btn_refresh = (Button) rooView.findViewById(R.id.btn_refresh);
        tv_privacy = (TextView) rooView.findViewById(R.id.tv_privacy);
        tv_check_privacy_selected = (TextView) rooView.findViewById(R.id.tv_check_privacy_selected);
        TextView tv_company_name = (TextView) rooView.findViewById(R.id.tv_company_name);
        tv_company_name.setText(String.format(
                rooView.getContext().getResources().getString(R.string.user_privacy), SubjectManager.getInstance().getSubjectName()));
        cb_agree_agreement = (CheckBox) rooView.findViewById(R.id.cb_agree_agreement);
        // The privacy hint stays visible only while the agreement box is unchecked.
        cb_agree_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                tv_check_privacy_selected.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            }
        });
        qr_box = (PercentRelativeLayout) rooView.findViewById(R.id.qr_box);

        // The top bar's back action just dismisses, so the dismiss listener performs all cleanup.
        back = (ScoreTopBarLayout) rooView.findViewById(R.id.tv_login_by_weichat_tips);
        back.setTitleAndAction("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        back.setTitle("微信绑定");

        // Refresh covers the QR with the loader and then fetches a new QR, which restarts polling
        // with reset counters.
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideRefresh();
                getQrInfo();
            }
        });

        // Each show re-reads init info and fetches a fresh QR; hideRefresh runs first so the
        // loader is visible while the request is in flight.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                initInfo = Launcher.getInstance().getInitInfo();

                hideRefresh();
                getQrInfo();//请求微信绑定二维码
                initCarousel();//轮播图
                onUMEventStart();
            }
        });
        // Removing queued polls stops further requests. A request already sent may still call back
        // and re-post, but PollRunnable checks isShowing before polling again.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //停止二维码轮询
                endPoll();
                loading_small.stop();
                onUMEventEnd();
                // 停止扫描
                diffDevOAuth.detach();
            }
        });
        tv_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UserPrivacyDialog(getContext()).show();
            }
        });
        rooView.findViewById(R.id.tv_user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UserAgreementDialog(getContext()).show();
            }
        });
        diffDevOAuth = DiffDevOAuthFactory.getDiffDevOAuth();
        // Restores the checkbox from the preference that is written only after a successful bind.
        checkUserSelectedPrivacy(rooView.getContext());
    }

    private void checkUserSelectedPrivacy(Context context) {
        boolean has_checked_privacy = PreferenceUitl.getInstance(context).getBoolean(
                "has_checked_privacy", false);
        cb_agree_agreement.setChecked(has_checked_privacy);
    }

    private void setQrViewMargin() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_qr_pic.getLayoutParams();
        // The same margin on all four sides insets the QR from the white background.
        int margin = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(10);
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        layoutParams.topMargin = margin;
        layoutParams.bottomMargin = margin;
        iv_qr_pic.setLayoutParams(layoutParams);
    }

    /**
     * Loading state: the spinner runs and qr_box becomes fully transparent, while its visibility
     * is left unchanged.
     */
    private void hideRefresh() {
        loading_small.setVisibility(View.VISIBLE);
        loading_small.start();
        qr_box.setAlpha(0f);
    }

    /**
     * Refresh state: the spinner is hidden and stopped, qr_box is visible and opaque, and the old
     * QR bitmap is cleared.
     */
    private void showRefresh() {
        loading_small.setVisibility(View.INVISIBLE);
        loading_small.stop();
        qr_box.setAlpha(1f);
        qr_box.setVisibility(View.VISIBLE);
        iv_qr_pic.setImageBitmap(null);
    }

    @Override
    public void onUMEventStart() {
        stayStart = System.currentTimeMillis();
        UMEvent.onEvent(mContext, "PROC_loginUI");
    }

    @Override
    public void onUMEventEnd() {
        // The elapsed milliseconds are cast to int before dividing, giving whole seconds: 12,345
        // ms reports 12.
        UMEvent.onEvent(mContext, this.getClass().getName(), (int) (System.currentTimeMillis() - stayStart) / 1000);
    }

    @Override
    public void onClick(View v) {}

    private void initCarousel() {
        // 图片资源ID
        List<Integer> imageIds = new ArrayList<>();
        List<ScrollImageBean> data = new ArrayList<>();
        ScrollImageBean bean1;
        ScrollImageBean bean2;
        ScrollImageBean bean3;
        // Picks one of two three-image help sets; the same ids feed both the slideshow and the
        // page indicator, so their counts match.
        if (SubjectManager.getInstance().isYouHao()) {
            bean1 = new ScrollImageBean(R.drawable.jw_wx_help1);
            bean2 = new ScrollImageBean(R.drawable.jw_wx_help2);
            bean3 = new ScrollImageBean(R.drawable.jw_wx_help3);
            imageIds.add(R.drawable.jw_wx_help1);
            imageIds.add(R.drawable.jw_wx_help2);
            imageIds.add(R.drawable.jw_wx_help3);
        } else {
            bean1 = new ScrollImageBean(R.drawable.wx_help1);
            bean2 = new ScrollImageBean(R.drawable.wx_help2);
            bean3 = new ScrollImageBean(R.drawable.wx_help3);
            imageIds.add(R.drawable.wx_help1);
            imageIds.add(R.drawable.wx_help2);
            imageIds.add(R.drawable.wx_help3);
        }
        data.add(bean1);
        data.add(bean2);
        data.add(bean3);
        slide_show_view.setImages(data);
        page_indicator.setGuideImage(imageIds);
    }

    /**
     * Offline, it toasts and shows the refresh overlay without sending a request. Otherwise an
     * error, a null response or a drawing failure also ends in showRefresh, and only a drawn QR
     * starts polling.
     */
    private void getQrInfo() {
        // Offline shows a toast and the refresh box.
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            // 请检查网络~
            ToastUtil.show(mContext, "网络异常,请检查网络后重启游戏");
            showRefresh();
        } else {
            // xyAccount falls back to null when it was never saved and is sent as is.
            String xyAccount = preferenceUitl.getString("xyAccount", null);
            Map<String, String> params = new HashMap<>();
            params.put("xyAccount", xyAccount);
            Api.getWeiChatBindQr(params, new JsonCallback<AccountBindBean>() {
                @Override
                public void onError(Exception e) {
                    LOG.i("JsonCallback", "onError: get wei chat bind faid  = " + e.getMessage());
                    showRefresh();
                }

                @Override
                public void onResponse(AccountBindBean response) {
                    LOG.i("JsonCallback", "onResponse: get wei chat bind qr success  = " + String.valueOf(response));
                    wxQrInfo = response;
                    if (response != null) {
                        // Catching Throwable routes any failure raised before the background work
                        // starts, such as decoding the center image, to the refresh overlay.
                        try {
                            showQrCodePic(response.getCodeUrl());
                        } catch (Throwable e) {
                            LOG.i("showQrCodePic onResponse", e.getMessage());
                            e.printStackTrace();
                            showRefresh();
                        }
                    } else {
                        showRefresh();
                    }
                }
            });
        }
    }

    private void showQrCodePic(String url) {
        if (TextUtils.isEmpty(url)) {
            LOG.e("Launcher", "二维码地址为空");
            showRefresh();
        } else {
            // The one-argument URLDecoder.decode uses the platform default charset.
            final String decodeUrl = URLDecoder.decode(url);
            LOG.e("showQrCodePic decodeUrl", decodeUrl);
            // A timestamped name in the app files directory gives each generated image its own
            // file, which is deleted after it is read back.
            final String filePath = mContext.getFilesDir() +
                    File.separator + "qr_" + System.currentTimeMillis() + ".jpg";
            LOG.i("showQrCodePic", "获取二维码中间图片");
            final Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),
                    SubjectManager.getInstance().getQrCenterImg());
            LOG.i("showQrCodePic", "获取二维码中间图片 end");
            // QR generation runs on a new thread and its result is observed on the main thread,
            // because onNext touches views and the Handler. createQRImage is asked for an 800 by
            // 800 image and is passed the center bitmap.
            Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    LOG.i("生成二维码图片", "start");
                    boolean success = QRCodeUtil.createQRImage(decodeUrl, 800, 800, bitmap, filePath);
                    LOG.i("生成二维码图片", "end");
                    if (success) {
                        subscriber.onNext(true);
                    } else {
                        subscriber.onNext(false);
                    }
                }
            }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    new Observer<Boolean>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            showRefresh();
                        }

                        @Override
                        public void onNext(Boolean success) {
                            // On success the image is loaded from disk, the file is deleted, the
                            // overlay is hidden and the poll counters are reset. Polling starts
                            // after 3000 ms, but only if the dialog is still showing.
                            if (success) {
                                LOG.i("设置二维码bitmap", String.valueOf(success));
                                iv_qr_pic.setImageBitmap(BitmapFactory.decodeFile(filePath));
                                new File(filePath).delete();
                                loading_small.stop();
                                loading_small.setVisibility(View.INVISIBLE);
                                qr_box.setVisibility(View.INVISIBLE);
                                // 展示二维码之后，开始轮询
                                checkLoginCount = 0;
                                duration = CHECK_LOGIN_DURATION;
                                if (isShowing()) {
                                    myHandler.postDelayed(pollRunnable, duration);
                                }
                            } else {
                                LOG.e("Launcher", "展示二维码失败！");
                                new File(filePath).delete();
                                showRefresh();
                            }
                        }
                    }
            );
        }

    }


    @Override
    public void onBackPressed() {
        dismiss();
    }

    private PollRunnable pollRunnable;

    /**
     * Called only from PollRunnable. Offline or past 60 polls, it shows the refresh overlay and
     * does not re-post, so polling ends; otherwise it counts this poll and requests the bind
     * status.
     */
    private void checkLoginStatus() {
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            // 请检查网络~
            ToastUtil.show(mContext, "网络异常,请检查网络后重启游戏");
            showRefresh();
        } else if (checkLoginCount > CHECK_LOGIN_TIMES) {
            checkLoginCount = 0;
            //显示二维码失效，点击刷新
            showRefresh();
        } else {
            // After 20 polls the delay grows: on the entry with checkLoginCount 21, duration
            // becomes 5000 ms and stays there until a new QR resets it.
            if (checkLoginCount > (CHECK_LOGIN_TIMES / 3)) {
                duration = CHECK_LOGIN_DURATION2;
            }
            checkLoginCount++;
            // Without QR data no request is made and nothing is re-posted, which also ends
            // polling.
            if (wxQrInfo != null) {
                //根据uuid轮询绑定状态
                Api.getWeiChatBind(wxQrInfo.getUuid(), new JsonCallback<AccountBindBean>() {
                    @Override
                    public void onError(Exception e) {
                        myHandler.postDelayed(pollRunnable, duration);
                    }

                    @Override
                    public void onResponse(AccountBindBean response) {
                        LOG.i("wxbind","onResponse  weichat data: 查询接口返回的数据 = " + String.valueOf(response));
                            if (response != null) {
                                // Success order: stop polls, dismiss (which detaches OAuth and
                                // logs stay time), toast, mark visitor status, and persist the
                                // checkbox state and login type 1. Only then is the listener
                                // notified.
                                if (response.getCode() == 200) {
                                    //绑定成功
                                    endPoll();
                                    //关闭绑定页面
                                    dismiss();
                                    ToastUtil.show(getContext(), response.getMessage());
                                    RecordStatusUtil.getInstance().setVisitorStatus(true);
                                    //保存隐私政策的勾选状态
                                    PreferenceUitl.getInstance(getContext()).saveBoolean("has_checked_privacy", cb_agree_agreement.isChecked());
                                    preferenceUitl.saveInt("loginType", 1);
                                    if (listener != null) {
                                        listener.onComplete();
                                    }
                                } else if (response.getCode() == 201) {
                                    showRefresh();
                                    endPoll();
                                } else if (response.getCode() == 202) {
                                    myHandler.postDelayed(pollRunnable, duration);
                                } else if (response.getCode() == 204) {
                                    ToastUtil.show(getContext(), response.getMessage());
                                    showRefresh();
                                    endPoll();
                                } else {
                                    showRefresh();
                                    endPoll();
                                }
                            } else {
                                myHandler.postDelayed(pollRunnable, duration);
                            }
                        }
                });
            }
        }
    }

    /**
     * 结束轮询
     */
    private void endPoll() {
        // Removes only queued runs; a status request already sent still delivers its callback.
        myHandler.removeCallbacks(pollRunnable);
    }

    @Override
    public void onAuthGotQrcode(String s, byte[] bytes) {
        LOG.i("WxAppQr", "s:" + s);
        // Decodes the QR bytes delivered by the WeChat SDK into the same image view used for the
        // bind QR.
        Bitmap qr = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        iv_qr_pic.setImageBitmap(qr);
    }

    @Override
    public void onQrcodeScanned() {
        LOG.i("WxAppQr", "onQrcodeScanned");
    }

    @Override
    public void onAuthFinish(OAuthErrCode oAuthErrCode, String code) {
        LOG.i("WxAppQr", "onAuthFinish: " + code + " errorCode:" + oAuthErrCode.getCode());
    }

    /**
     * Obtained from DiffDevOAuthFactory at the end of initView and detached in the dismiss
     * listener.
     */
    private IDiffDevOAuth diffDevOAuth;


    //UI线程Handler
    private static class MyHandler extends Handler {}

    /**
     * Polls only while the dialog is showing, so a run left over after dismiss makes no request.
     */
    private class PollRunnable implements Runnable {
        @Override
        public void run() {
            if (isShowing()) checkLoginStatus();
        }
    }
}
