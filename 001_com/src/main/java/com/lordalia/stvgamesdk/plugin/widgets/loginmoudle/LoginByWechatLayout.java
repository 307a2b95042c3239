/*
 * Shows a WeChat login QR code and polls the server with its uuid until a login result arrives.
 * onShow requests the QR info, and showQrCodePic turns its URL into a bitmap on a background
 * thread. Back on the main thread, PollRunnable is scheduled on the handler. Each checkLoginStatus
 * call asks the server once and reposts itself until it succeeds, passes the check limit or loses
 * the network. wxQrInfo, checkLoginCount and duration are shared between these steps, while
 * hideRefresh and showRefresh switch the view between the loading spinner and the refresh state.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.ysdk.business.UMEvent;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.ScrollImageBean;
import com.lordalia.stvgamesdk.plugin.bean.WxQrInfo;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.NetWorkUtil;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.LoadingViewSmall;
import com.lordalia.stvgamesdk.plugin.widgets.PageIndicator;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.SlideShowView;
import com.lordalia.stvgamesdk.plugin.widgets.base.BaseFragmentLayout;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginByWechatLayout extends BaseFragmentLayout implements View.OnClickListener {
    /**
     * Delay in ms before the first check of each code and after each of its first 21 checks.
     */
    private static final int CHECK_LOGIN_DURATION = 3000;
    /**
     * Delay in ms used once more than 20 checks have run for a code.
     */
    private static final int CHECK_LOGIN_DURATION2 = 5000;
    /**
     * Once checkLoginCount exceeds this, polling stops and the refresh state is shown.
     */
    private static final int CHECK_LOGIN_TIMES = 60;
    private Context mContext;
    private PageIndicator page_indicator;

    private SlideShowView slide_show_view;

    private PercentRelativeLayout qr_box;
    private ImageView iv_qr_pic;
    private PercentRelativeLayout rl_qr_root;

    private LoadingViewSmall loading_small;
    private Button btn_refresh;

    /**
     * Created in initView with the no-argument Handler constructor, so it posts to the looper of
     * the thread that builds this view.
     */
    private MyHanlder myHanlder;
    private PollRunnable pollRunnable;

    /**
     * Number of checks made for the current code; reset when a new code is shown or the limit is
     * passed.
     */
    private int checkLoginCount;
    private InitInfo initInfo;
    /**
     * The last QR response, stored even when null; checkLoginStatus reads its uuid.
     */
    private WxQrInfo wxQrInfo;

    private boolean loginSuccess;
    /**
     * The current poll delay in ms, raised from 3000 to 5000 after 20 checks.
     */
    private int duration;

    public LoginByWechatLayout(Context context) {
        this(context, null);
    }

    public LoginByWechatLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginByWechatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Each newly shown code sets the count and duration back, so every code starts at 3 s.
        duration = CHECK_LOGIN_DURATION;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_login_by_wechat, this, false);
        addView(view);
        initView(view);
    }

    private void initView(View rooView) {
        myHanlder = new MyHanlder();
        pollRunnable = new PollRunnable();
        page_indicator = (PageIndicator) rooView.findViewById(R.id.page_indicator);
        rl_qr_root = (PercentRelativeLayout) rooView.findViewById(R.id.rl_qr_root);
        int radius = DisplayHelper.getInstance(mContext).getSizeByMinWidth(6);
        rl_qr_root.setBackgroundDrawable(SelectorUtil.getDrawable(radius, Color.WHITE));
        iv_qr_pic = (ImageView) rooView.findViewById(R.id.iv_qr_pic);
        slide_show_view = (SlideShowView) rooView.findViewById(R.id.slide_show_view);
        loading_small = (LoadingViewSmall) rooView.findViewById(R.id.loading_small);
        btn_refresh = (Button) rooView.findViewById(R.id.btn_refresh);
        qr_box = (PercentRelativeLayout) rooView.findViewById(R.id.qr_box);
        ScoreTopBarLayout back = (ScoreTopBarLayout) rooView.findViewById(R.id.tv_login_by_weichat_tips);
        // The back action reports a failed login to the LoginStatusManager's current status, if
        // one is set.
        back.setTitleAndAction("", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginStatusManager.getInstance().getLoginStatus() != null) {
                    LoginStatusManager.getInstance().getLoginStatus().onComplete(false);
                }
            }
        });
        // Refresh shows the spinner first and then asks for a new code.
        btn_refresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideRefresh();
                getQrInfo();
            }
        });
    }

    @Override
    public void onShow() {
        super.onShow();
        // Each showing starts over: the flag is cleared, init info is reread, the spinner is
        // turned on, a new code is requested, guide images are set and the stay timer is started.
        loginSuccess = false;
        initInfo = Launcher.getInstance().getInitInfo();
        hideRefresh();
        getQrInfo();
        initCarousel();
        onUMEventStart();

    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Removes any pending poll callback, so no scheduled check runs after the view closes.
        endPoll();
        loading_small.stop();
        onUMEventEnd();
    }

    private void hideRefresh() {
        loading_small.setVisibility(VISIBLE);
        loading_small.start();
        // Hidden by alpha only, so the box keeps its current visibility and its layout space while
        // loading.
        qr_box.setAlpha(0f);
    }

    private void showRefresh() {
        loading_small.setVisibility(INVISIBLE);
        loading_small.stop();
        qr_box.setAlpha(1f);
        qr_box.setVisibility(VISIBLE);
        // Clearing the image keeps the old code from being shown together with the refresh state.
        iv_qr_pic.setImageBitmap(null);
    }

    private long stayStart;

    public void onUMEventStart() {
        stayStart = System.currentTimeMillis();
        UMEvent.onEvent(mContext, "PROC_loginUI");
    }

    public void onUMEventEnd() {
        // The cast applies to the millisecond difference before the division, so a stay of 12,345
        // ms is reported as 12 seconds.
        UMEvent.onEvent(mContext, this.getClass().getName(), (int) (System.currentTimeMillis() - stayStart) / 1000);
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * 登录引导图
     */
    private void initCarousel() {
        List<ScrollImageBean> slideShowImageList = new ArrayList<>();

        List<Integer> guideImageList = new ArrayList<>();

        ScrollImageBean bean1 = null;
        ScrollImageBean bean2 = null;
        ScrollImageBean bean3 = null;

        // The same three drawables feed both the slide show and the page indicator, so their
        // counts match; isYouHao picks which set is used.
        if (SubjectManager.getInstance().isYouHao()) {
            bean1 = new ScrollImageBean(R.drawable.jw_wx_help1);
            bean2 = new ScrollImageBean(R.drawable.jw_wx_help2);
            bean3 = new ScrollImageBean(R.drawable.jw_wx_help3);

            guideImageList.add(R.drawable.jw_wx_help1);
            guideImageList.add(R.drawable.jw_wx_help2);
            guideImageList.add(R.drawable.jw_wx_help3);
        } else {
            bean1 = new ScrollImageBean(R.drawable.wx_help1);
            bean2 = new ScrollImageBean(R.drawable.wx_help2);
            bean3 = new ScrollImageBean(R.drawable.wx_help3);
            guideImageList.add(R.drawable.wx_help1);
            guideImageList.add(R.drawable.wx_help2);
            guideImageList.add(R.drawable.wx_help3);
        }

        slideShowImageList.add(bean1);
        slideShowImageList.add(bean2);
        slideShowImageList.add(bean3);


        slide_show_view.setImages(slideShowImageList);
        page_indicator.setGuideImage(guideImageList);
    }

    /**
     * 获取二维码信息
     */
    private void getQrInfo() {
        // Without a network a toast and the refresh button are shown.
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtil.show(mContext, "网络异常,请检查网络后重启游戏");
            showRefresh();
        } else {
            // Any exception or a null response ends in the refresh state; a non-null response goes
            // on to image generation.
            Api.getWxQr(new JsonCallback<WxQrInfo>() {

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    showRefresh();
                }

                @Override
                public void onResponse(WxQrInfo response) {
                    // Stored before the null check, so a null response also clears the uuid source
                    // that polling uses.
                    wxQrInfo = response;
                    if (response != null) {
                        try {
                            showQrCodePic(response.getQrCodeUrl());
                        } catch (Throwable t) {
                            LOG.i("showQrCodePic onResponse", t.getMessage());
                            t.printStackTrace();
                            showRefresh();
                        }

                    } else {
                        showRefresh();
                    }
                }
            });
        }

    }

    /**
     * 展示二维码图片
     */
    private void showQrCodePic(String url) {
        if (TextUtils.isEmpty(url)) {
            LOG.e("Launcher", "二维码地址为空");
            showRefresh();
        } else {
            // The single-argument URLDecoder.decode uses the platform default charset.
            final String decodeUrl = URLDecoder.decode(url);
            LOG.e("showQrCodePic decodeUrl", "" + decodeUrl);
            // A file name built from the current time in ms gives each code its own temporary file
            // in internal storage.
            final String filePath = mContext.getFilesDir() + File.separator + "qr_" + System.currentTimeMillis() + ".jpg";
            LOG.i("showQrCodePic", "获取二维码中间图片");
            // The image from getQrCenterImg is decoded here on the calling thread, before the
            // background work embeds it in the 800x800 code.
            final Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), SubjectManager.getInstance().getQrCenterImg());
            LOG.i("showQrCodePic", "获取二维码中间图片 end");
            // QR generation runs on a new thread and its result is delivered on the main thread,
            // where the views are touched; only onNext is emitted.
            Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    LOG.i("生成二维码图片", "start");
                    boolean result = QRCodeUtil.createQRImage(decodeUrl, 800, 800, bitmap, filePath);
                    LOG.i("生成二维码图片", "end");
                    if (result) {
                        subscriber.onNext(true);
                    } else {
                        subscriber.onNext(false);
                    }
                }
            }).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            showRefresh();
                        }

                        @Override
                        public void onNext(Boolean created) {
                            if (created) {
                                LOG.i("设置二维码bitmap", String.valueOf(created));
                                // The file is decoded into memory and then deleted, so generated
                                // QR files do not pile up in the files directory.
                                iv_qr_pic.setImageBitmap(BitmapFactory.decodeFile(filePath));
                                new File(filePath).delete();
                                loading_small.stop();
                                loading_small.setVisibility(INVISIBLE);
                                qr_box.setVisibility(INVISIBLE);
                                checkLoginCount = 0;
                                duration = CHECK_LOGIN_DURATION;
                                // Polling starts only if the view is still showing when generation
                                // finishes.
                                if (isShowing()) {
                                    myHanlder.postDelayed(pollRunnable, duration);
                                }
                            } else {
                                LOG.e("Launcher", "展示二维码失败！");
                                showRefresh();
                            }
                        }
                    });
        }
    }

    /**
     * 检查登录状态
     */
    private void checkLoginStatus() {
        // A lost network stops polling: a toast and the refresh button are shown.
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtil.show(mContext, "网络异常,请检查网络后重启游戏");
            showRefresh();
        } else {
            // With a limit of 60, the check that finds a count of 61 stops polling. By then 61
            // requests have been sent: the first 21 were followed by 3 s waits and the rest by 5 s
            // waits, about 266 s plus request time after the code appears.
            if (checkLoginCount > CHECK_LOGIN_TIMES) {
                checkLoginCount = 0;
                showRefresh();
            } else {
                if (checkLoginCount > 20) {
                    // From the 22nd check on, the count is above 20 and the longer interval is
                    // used.
                    duration = CHECK_LOGIN_DURATION2;
                }
                checkLoginCount++;
                // Without QR info no request is sent and nothing is reposted, so polling ends
                // here.
                if (wxQrInfo != null) {
                    Api.userWeChatLogin(wxQrInfo.getUuid(), new JsonCallback<LoginResult>() {

                        @Override
                        public void onError(Exception e) {
                            // A failed request is retried after the current interval and still
                            // counts toward the limit.
                            myHanlder.postDelayed(pollRunnable, duration);
                        }

                        @Override
                        public void onResponse(LoginResult response) {
                            if (response != null) {
                                // A non-null result ends polling, reports success to the status,
                                // and passes the result to Launcher.callNativeLogin.
                                loginSuccess = true;
                                endPoll();
                                if (LoginStatusManager.getInstance().getLoginStatus() != null) {
                                    LoginStatusManager.getInstance().getLoginStatus().onComplete(true);
                                }
                                Launcher.getInstance().callNativeLogin(response);

                            } else {
                                myHanlder.postDelayed(pollRunnable, duration);
                            }
                        }
                    });
                }
            }
        }

    }

    @Override
    public boolean needNextFocusView(View focused, int direction) {
        if (direction == FOCUS_LEFT) {
            if (focused == btn_refresh) {
                return true;
            }
        }
        return false;
    }

    /**
     * 结束轮询(轮询登录状态结束)
     */
    private void endPoll() {
        myHanlder.removeCallbacks(pollRunnable);
    }

    private class PollRunnable implements Runnable {
        @Override
        public void run() {
            // Checked again at run time, so a callback that fires after the view stops showing
            // does nothing.
            if (isShowing()) {
                checkLoginStatus();
            }
        }
    }

    /**
     * A static nested class, so the handler holds no reference to the layout, though the
     * PollRunnable posted on it does.
     */
    private static class MyHanlder extends Handler {
    }
}
