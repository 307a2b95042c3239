/*
 * Runs a dialog that logs the user in by scanning a WeChat QR code, along one of two paths chosen
 * by isWxAppQr. On the default path, getQrInfo fetches a QR URL from the server and showQrCodePic
 * renders it to a bitmap on a background thread. checkLoginStatus then polls the server through
 * myHandler and pollRunnable until a LoginResult arrives, the poll count runs out, or the dialog
 * closes. On the other path, getWxAppQrInfo hands signed parameters to the WeChat OpenSDK
 * IDiffDevOAuth, whose listener callbacks deliver the QR image and later an auth code that
 * loginByAppQr exchanges for a LoginResult. The show listener starts whichever path applies, the
 * refresh button restarts it, and the dismiss listener stops polling and detaches the OAuth
 * object.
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
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.ScrollImageBean;
import com.lordalia.stvgamesdk.plugin.bean.WXQrAppLogin;
import com.lordalia.stvgamesdk.plugin.bean.WxQrInfo;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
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
 * The dialog is its own OAuthListener, so the same instance is passed to diffDevOAuth.auth and
 * receives the QR and finish callbacks; onClick is implemented but empty because each view gets
 * its own anonymous listener.
 */
public class LoginByWeChatDialog extends BaseDialog implements View.OnClickListener, OAuthListener {
    private static final String TAG = "LoginWeChat";
    private Context mContext;
    private ImageView iv_qr_pic;
    private TextView tv_qr_error;
    private WxQrInfo wxQrInfo;
    /**
     * Counts server polls since the last QR image was shown; checkLoginStatus compares it with
     * CHECK_LOGIN_TIMES and 20 to decide on expiry and on the slower delay.
     */
    private int checkLoginCount;
    /**
     * Traced from a freshly shown image: the first poll runs after 3 s, checks with count 0 to 20
     * repost after 3 s (21 polls), and checks with count 21 to 60 repost after 5 s (40 polls). The
     * check that sees count 61 expires the code, about 3 + 63 + 200 = 266 s plus request time.
     */
    private static final int CHECK_LOGIN_TIMES = 60;//轮询次数
    private static final int CHECK_LOGIN_DURATION = 3 * 1000;
    private static final int CHECK_LOGIN_DURATION2 = 5 * 1000;
    /**
     * Delay in milliseconds before the next poll; it starts at CHECK_LOGIN_DURATION and only grows
     * to CHECK_LOGIN_DURATION2 after more than 20 polls.
     */
    private int duration;
    /**
     * Set by onUMEventStart on each show and read by onUMEventEnd to report how long the dialog
     * stayed open.
     */
    private long stayStart;
    /**
     * Built with the no-argument Handler constructor in initView, so it posts to the looper of the
     * thread that ran initView.
     */
    private MyHandler myHandler;
    /**
     * A single shared instance, so the removeCallbacks call in endPoll cancels whichever poll is
     * pending.
     */
    private PollRunnable pollRunnable;
    private SlideShowView slide_show_view;
    private PageIndicator page_indicator;
    private TextView tv_left_welfare;
    private PercentLinearLayout ll_toast;
    private CheckBox cb_agree_agreement;
    private TextView tv_privacy;
    private TextView tv_check_privacy_selected;
    private LoadingViewSmall loading_small;
    private PercentRelativeLayout qr_box;
    private LoginTvDialog.LoginCompleteListener listener;
    private IDiffDevOAuth diffDevOAuth;//第三方微信登录方
    private ImageView xy_logo;
    private InitInfo initInfo;

    /**
     * True only when Launcher.mChannel equals one fixed channel string; that case uses the OpenSDK
     * path, hides the welfare text and toast row, and drops the QR image margins to zero.
     */
    public static boolean isWxAppQr(){
        return "tengxunjiwan".equals(Launcher.mChannel);
    }

    /**
     * Only stores the context and listener and sets the first poll delay; views are looked up
     * later in initView.
     */
    public LoginByWeChatDialog(Context context, LoginTvDialog.LoginCompleteListener listener) {
        super(context);
        this.mContext = context;
        this.listener = listener;
        this.duration = CHECK_LOGIN_DURATION;
    }

    @Override
    public int getLayout() {
        // Reads the current orientation of Launcher.activity on each call; initView checks it the
        // same way and looks up xy_logo only in portrait.
        int orientation = DeviceState.getOrientation(Launcher.activity);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_login_by_wechat_portrait;
        } else {
            return R.layout.layout_login_by_wechat;
        }
    }

    @Override
    public void initView(View rooView) {

        // The handler and runnable exist before the show listener is registered, so any poll
        // posted later has both ready.
        myHandler = new MyHandler();
        pollRunnable = new PollRunnable();

        page_indicator = (PageIndicator) rooView.findViewById(R.id.page_indicator);
        tv_qr_error = (TextView) rooView.findViewById(R.id.tv_qr_error);
        PercentRelativeLayout rl_qr_root = (PercentRelativeLayout) rooView.findViewById(R.id.rl_qr_root);

        rl_qr_root.setBackgroundDrawable(SelectorUtil.getDrawable(DisplayHelper.getInstance(mContext).getSizeByMinWidth(6), Color.WHITE));
        iv_qr_pic = (ImageView) rooView.findViewById(R.id.iv_qr_pic);
        // Needs iv_qr_pic looked up first, since it edits that view's RelativeLayout params.
        setQrViewMargin();
        slide_show_view = (SlideShowView) rooView.findViewById(R.id.slide_show_view);
        tv_left_welfare = (TextView) rooView.findViewById(R.id.tv_left_welfare);
        ll_toast = (PercentLinearLayout) rooView.findViewById(R.id.ll_toast);

        if (isWxAppQr()){
            tv_left_welfare.setVisibility(View.INVISIBLE);
            ll_toast.setVisibility(View.GONE);
        }

        int orientation = DeviceState.getOrientation(Launcher.activity);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            xy_logo = (ImageView) rooView.findViewById(R.id.xy_logo);
            xy_logo.setImageResource(SubjectManager.getInstance().getXyLogo());
        }
        loading_small = (LoadingViewSmall) rooView.findViewById(R.id.loading_small);
        Button btn_refresh = (Button) rooView.findViewById(R.id.btn_refresh);
        qr_box = (PercentRelativeLayout) rooView.findViewById(R.id.qr_box);
        ScoreTopBarLayout back = (ScoreTopBarLayout) rooView.findViewById(R.id.tv_login_by_weichat_tips);
        // The top bar's action only dismisses, which runs the dismiss listener and its cleanup.
        back.setTitleAndAction("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner shows first; if the refetch fails, either path calls showRefresh and
                // brings the error box back.
                hideRefresh();
                if (isWxAppQr()){
                    getWxAppQrInfo();
                }else{
                    getQrInfo();
                }

            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // initInfo is reloaded from Launcher on every show, not only once when the views
                // are built.
                initInfo = Launcher.getInstance().getInitInfo();
                hideRefresh();
                if (isWxAppQr()){
                    // Repeats the zero margins set by setQrViewMargin for the OpenSDK path before
                    // requesting its QR image.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_qr_pic.getLayoutParams();
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                    layoutParams.topMargin = 0;
                    layoutParams.bottomMargin = 0;
                    iv_qr_pic.setLayoutParams(layoutParams);
                    getWxAppQrInfo();
                }else{
                    getQrInfo();
                }
                // The carousel and the stay timer start on every show; onUMEventEnd in the dismiss
                // listener closes the timer.
                initCarousel();
                onUMEventStart();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // endPoll removes any pending poll; PollRunnable also checks isShowing, so a poll
                // already running does nothing once the dialog is gone.
                endPoll();
                loading_small.stop();
                onUMEventEnd();
                // Detaches the OpenSDK object obtained in initView; the show and dismiss listeners
                // are only set up in initView, so this field is assigned by the time they run.
                diffDevOAuth.detach();
            }
        });
        tv_privacy = (TextView) rooView.findViewById(R.id.tv_privacy);
        tv_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UserPrivacyDialog(getContext()).show();
            }
        });

        tv_check_privacy_selected = (TextView) rooView.findViewById(R.id.tv_check_privacy_selected);
        TextView tv_company_name = (TextView) rooView.findViewById(R.id.tv_company_name);
        // Fills the user_privacy format string with the current subject name from SubjectManager.
        tv_company_name.setText(
                String.format(rooView.getContext().getResources().
                                getString(R.string.user_privacy),
                        SubjectManager.getInstance().getSubjectName()));
        cb_agree_agreement = (CheckBox) rooView.findViewById(R.id.cb_agree_agreement);
        cb_agree_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The "please tick the box" hint is visible exactly while the agreement box is
                // unchecked.
                tv_check_privacy_selected.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            }
        });
        rooView.findViewById(R.id.tv_user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UserAgreementDialog(getContext()).show();
            }
        });
        diffDevOAuth = DiffDevOAuthFactory.getDiffDevOAuth();
        // Runs after the checked-change listener is set, so the stored state also updates the
        // hint's visibility.
        checkUserSelectedPrivacy(rooView.getContext());
    }

    private void checkUserSelectedPrivacy(Context context) {
        // The box defaults to unchecked until a login has succeeded with it ticked.
        boolean has_checked_privacy = PreferenceUitl.getInstance(context).getBoolean("has_checked_privacy", false);
        cb_agree_agreement.setChecked(has_checked_privacy);
    }


    private void setQrViewMargin() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_qr_pic.getLayoutParams();
        // On the default path the QR image gets a margin of 10 units scaled by DisplayHelper's
        // min-width helper on every side.
        int margin = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(10);
        if (isWxAppQr()){
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = 0;
        }else{
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
            layoutParams.topMargin = margin;
            layoutParams.bottomMargin = margin;
        }
        iv_qr_pic.setLayoutParams(layoutParams);
    }

    /**
     * Shows the running spinner and makes qr_box fully transparent, so the error text is hidden
     * while a QR code loads.
     */
    private void hideRefresh() {
        loading_small.setVisibility(View.VISIBLE);
        loading_small.start();
        qr_box.setAlpha(0);
    }

    private void showRefresh() {
        showRefresh("网络异常，请手动刷新");
    }

    /**
     * Stops the spinner, makes qr_box fully visible with the given message, and clears the QR
     * image so an old code is no longer shown.
     */
    private void showRefresh(String content) {
        loading_small.setVisibility(View.INVISIBLE);
        loading_small.stop();
        qr_box.setAlpha(1);
        qr_box.setVisibility(View.VISIBLE);
        tv_qr_error.setText(content);
        iv_qr_pic.setImageBitmap(null);
    }

    @Override
    public void onUMEventStart() {
        stayStart = System.currentTimeMillis();
        UMEvent.onEvent(mContext, "PROC_loginUI");
    }

    @Override
    public void onUMEventEnd() {
        // The cast binds to the millisecond difference before dividing, so 125,400 ms becomes 125
        // seconds.
        UMEvent.onEvent(mContext, getClass().getName(), (int) (System.currentTimeMillis() - stayStart) / 1000);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Builds two lists with the same three drawables, one for the slide view and one for the page
     * indicator, so their page counts match; SubjectManager.isYouHao picks which set is used.
     */
    private void initCarousel() {
        List<Integer> imageIds = new ArrayList<>();
        //初始化轮播图
        List<ScrollImageBean> data = new ArrayList<>();
        ScrollImageBean data1;
        ScrollImageBean data2;
        ScrollImageBean data3;
        if (SubjectManager.getInstance().isYouHao()) {
            data1 = new ScrollImageBean(R.drawable.jw_wx_help1);
            data2 = new ScrollImageBean(R.drawable.jw_wx_help2);
            data3 = new ScrollImageBean(R.drawable.jw_wx_help3);
            imageIds.add(R.drawable.jw_wx_help1);
            imageIds.add(R.drawable.jw_wx_help2);
            imageIds.add(R.drawable.jw_wx_help3);
        } else {
            data1 = new ScrollImageBean(R.drawable.wx_help1);
            data2 = new ScrollImageBean(R.drawable.wx_help2);
            data3 = new ScrollImageBean(R.drawable.wx_help3);
            imageIds.add(R.drawable.wx_help1);
            imageIds.add(R.drawable.wx_help2);
            imageIds.add(R.drawable.wx_help3);
        }
        data.add(data1);
        data.add(data2);
        data.add(data3);
        slide_show_view.setImages(data);
        page_indicator.setGuideImage(imageIds);
    }

    /**
     * 获取二维码
     */

    private void getQrInfo() {
        // Without a network connection no request is made; the user sees a toast and the refresh
        // box.
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtil.show(mContext, "网络异常,请检查网络后重启游戏");
            showRefresh();
        } else {
            Api.getWxQr(new JsonCallback<WxQrInfo>() {
                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    showRefresh();
                }

                @Override
                public void onResponse(WxQrInfo response) {
                    // The response is stored even when it is null; checkLoginStatus only queries
                    // the server when wxQrInfo is not null.
                    wxQrInfo = response;
                    if (response == null) {
                        showRefresh();
                    } else {
                        // Catches Throwable because showQrCodePic decodes a bitmap and starts the
                        // background job on this thread, and any failure there should still end
                        // with the refresh box.
                        try {
                            showQrCodePic(response.getQrCodeUrl());
                        } catch (Throwable e) {
                            LOG.i("showQrCodePic onResponse", e.getMessage());
                            e.printStackTrace();
                            showRefresh();
                        }
                    }
                }
            });
        }

    }

    private void getWxAppQrInfo() {
        // Unlike getQrInfo there is no network check here; a failed request reaches onError and
        // shows the refresh box.
        Api.wxAppQrLogin(new JsonCallback<WXQrAppLogin>() {
            @Override
            public void onError(Exception e) {
                showRefresh();
            }

            @Override
            public void onResponse(WXQrAppLogin response) {
                if (response != null){
                    // Passes the server-signed app id, scope, nonce, timestamp and signature to
                    // the OpenSDK, with this dialog receiving the QR and finish callbacks.
                    diffDevOAuth.auth(response.getWeChatAppId(),response.getScope(),response.getNoncestr(),response.getTimestamp(),response.getSignature(),LoginByWeChatDialog.this);
                } else {
                    showRefresh();
                }
            }
        });
    }

    /**
     * Decodes the URL, names a file in the app files directory after the current millisecond so
     * each render gets a new name, and decodes the centre image on the calling thread. It then
     * builds an 800 by 800 QR image on a new thread and loads it on the main thread.
     */
    private void showQrCodePic(String url) {
        if (TextUtils.isEmpty(url)) {
            LOG.e("Launcher", "二维码地址为空");
            showRefresh();
            return;
        }
        String decodeUrl = URLDecoder.decode(url);
        LOG.e("showQrCodePic decodeUrl", decodeUrl);

        String filePath = mContext.getFilesDir() + File.separator + "qr_" + System.currentTimeMillis() + ".jpg";


        LOG.i("showQrCodePic", "获取二维码中间图片");
        final Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), SubjectManager.getInstance().getQrCenterImg());
        LOG.i("showQrCodePic", "获取二维码中间图片 end");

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
        }).subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showRefresh();
                    }

                    @Override
                    public void onNext(Boolean success) {
                        if (success) {
                            // hideRefresh and the following lines together leave the spinner
                            // stopped and qr_box transparent and invisible, with only the new QR
                            // image shown.
                            hideRefresh();
                            LOG.i("设置二维码bitmap", String.valueOf(success));
                            iv_qr_pic.setImageBitmap(BitmapFactory.decodeFile(filePath));
                            // The file is only a hand-off between threads; once the bitmap is in
                            // memory it is deleted.
                            new File(filePath).delete();
                            loading_small.stop();
                            loading_small.setVisibility(View.INVISIBLE);
                            qr_box.setVisibility(View.INVISIBLE);
                            // A new image restarts the count and the 3-second delay, so every
                            // refreshed code gets the full polling window.
                            checkLoginCount = 0;
                            duration = CHECK_LOGIN_DURATION;
                            // If the dialog was dismissed while the image was being built, no poll
                            // is scheduled.
                            if (isShowing()) {
                                myHandler.postDelayed(pollRunnable, duration);
                            }
                        } else {
                            LOG.e("Launcher", "展示二维码失败！");
                            showRefresh();
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        //关闭页面
        this.dismiss();
    }

    private boolean isInvalid() {
        return true;
    }

    private class PollRunnable implements Runnable {

        @Override
        public void run() {
            // Guards against a poll that was already queued when the dialog closed.
            if (isShowing()) {
                checkLoginStatus();
            }
        }
    }

    private static class MyHandler extends Handler {
    }

    /**
     * 轮询登录状态，超过轮询次数后提示二维码失效
     */
    private void checkLoginStatus() {
        // Returning here posts no further poll, so polling stays stopped until the user presses
        // refresh.
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtil.show(mContext, "网络异常,请检查网络后重启游戏");
            showRefresh();
            return;
        }
        if (checkLoginCount > CHECK_LOGIN_TIMES) {
            // The count and delay are reset here and whenever a new QR image is shown.
            checkLoginCount = 0;
            duration = CHECK_LOGIN_DURATION;
            showRefresh("二维码已失效，请手动刷新");
        } else {//说明轮询未结束
            // The slower delay only applies to posts made after this check; the count is raised
            // afterwards, so the check that sees 21 is the first to use 5 s.
            if (checkLoginCount > 20) {
                duration = CHECK_LOGIN_DURATION2;
            }
            checkLoginCount++;
            // With no stored QR info no request is sent and nothing is reposted, so the chain
            // stops at this point.
            if (wxQrInfo != null) {
                Api.userWeChatLogin(wxQrInfo.getUuid(), new JsonCallback<LoginResult>() {
                    @Override
                    public void onError(Exception e) {
                        // A failed request is treated like "not scanned yet" and retried after the
                        // current delay.
                        myHandler.postDelayed(pollRunnable, duration);
                    }

                    @Override
                    public void onResponse(LoginResult response) {
                        // A non-null result means the scan was confirmed; a null one means keep
                        // waiting.
                        if (response != null) {
                            if (listener != null) {
                                listener.onComplete();
                            }
                            //login success
                            endPoll();
                            // dismiss runs the dismiss listener, which calls endPoll again and
                            // detaches the OAuth object, before the native login is started.
                            LoginByWeChatDialog.this.dismiss();
                            Launcher.getInstance().callNativeLogin(response);
                            // Only this polling path records loginType 1; the OpenSDK path does
                            // not write it.
                            PreferenceUitl.getInstance(getContext()).saveInt("loginType", 1);
                            RecordStatusUtil.getInstance().setVisitorStatus(true);//更新应用内存的游客标志
                            // Either login path records the agreement box, so it starts as the user
                            // left it on the next show.
                            PreferenceUitl.getInstance(getContext()).saveBoolean("has_checked_privacy", cb_agree_agreement.isChecked());
                        } else {
                            myHandler.postDelayed(pollRunnable, duration);
                        }
                    }
                });
            }
        }
    }

    private void endPoll() {
        // Removes only pending posts of pollRunnable; a request already in flight can still repost
        // from its callback.
        myHandler.removeCallbacks(pollRunnable);
    }
    //====================以下为微信扫码登录第三方==========


    @Override
    public void onAuthGotQrcode(String s, byte[] bytes) {
        // Prefers the raw image bytes; if they are null it falls back to treating s as a file
        // path, and if both are missing it only shows a toast.
        LOG.i("WxAppQr", "s:" + s);
        if (bytes != null){
            Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            iv_qr_pic.setImageBitmap(bmp);
        }else{
            if (!TextUtils.isEmpty(s)){
                iv_qr_pic.setImageBitmap(BitmapFactory.decodeFile(s));
            }else{
                ToastUtil.getInstance(mContext).makeText("微信二维码为空");
            }
        }
        // The spinner stops in every case, including when no image could be set.
        loading_small.stop();
        loading_small.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onQrcodeScanned() {
        // Only logged; login waits for onAuthFinish and the code it carries.
        LOG.i("WxAppQr", "onQrcodeScanned");
    }

    @Override
    public void onAuthFinish(OAuthErrCode oAuthErrCode, String code) {
        // On success, code is the one-time WeChat auth code that loginByAppQr sends to the server.
        LOG.i("WxAppQr", "onAuthFinish: " + code + " errorCode:" + oAuthErrCode.getCode());
        // A failed auth (no WeChat QR, timeout, cancel) brings no code to log in with.
        if (oAuthErrCode == OAuthErrCode.WechatAuth_Err_OK) {
            loginByAppQr(code);
        } else {
            showRefresh();
        }
    }

    /**
     * Sends the auth code and the configured app name to the server; a non-null LoginResult
     * completes the login, and any error shows a toast and the refresh box.
     */
    private void loginByAppQr(String code) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("code", code);
        params.put("appName", DatConfigManager.getInstance().getAppName());
        Api.wxPhoneLoginNew(params, new JsonCallback<LoginResult>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.show(getContext(), "微信登录失败");
                LOG.e("wxPhoneLogin", "error:" + e.toString());
                showRefresh();
            }

            @Override
            public void onResponse(LoginResult response) {
                try {
                    // A null response is only logged, so the dialog stays open with no refresh
                    // prompt.
                    if (response != null) {
                        //登录成功
                        if (listener != null) {
                            listener.onComplete();
                        }
                        // The dialog closes before the account name, nickname and native login are
                        // set, the same order as the polling path.
                        LoginByWeChatDialog.this.dismiss();
                        UserLogin.setXYAccountName(response.getXyAccount());
                        UserLogin.setUserNickName(response.getGameNickName());
                        InitInfo.saveAotuLoginname(mContext, response.getGameNickName());//将游戏昵称保存，用于游客登录后系统返回时，游戏昵称显示
                        Launcher.getInstance().callNativeLogin(response);
                        // This path sets the in-memory flag through setVisitor, while the polling
                        // path calls setVisitorStatus.
                        RecordStatusUtil.getInstance().setVisitor(true);//更新应用内存的游客标志
                        PreferenceUitl.getInstance(getContext()).saveBoolean("has_checked_privacy", cb_agree_agreement.isChecked());
                    } else {
                        LOG.i("", "微信登录失败：requsetWxLoginInfo");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }
}
